/*
 * Switches this screen between two fragments, StyleingFragment and StyleedFragment, which share
 * the dynamic_content container. onCreate calls initUI and then bindEvent, and bindEvent opens tab
 * 0, so the fragment manager and views must already be set. Each selection greys both tab labels,
 * hides any existing fragment, then shows, adds or rebuilds the chosen one in a single
 * transaction. Selecting the same tab twice within 500 ms replaces its fragment with a new
 * instance, and for tab 0 so does a new intent carrying "fromUpload". The MJJ button opens another
 * activity with a slide animation.
 */
package com.evnenor.phone.designer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaocloud.library.activity.BaseActivity;
import com.miaocloud.library.mjj.ui.MJJHomeActivity;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.fragment.StyleedFragment;
import com.evnenor.phone.designer.fragment.StyleingFragment;

/**
 * 招标页面(招标中，招标完)
 */
public class DynamicActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ib_istyle_back;
	private TextView tv_istyle_ing;
	private TextView tv_istyle_ed;

	private FragmentManager fragmentManager;
	private StyleedFragment styleedFragment;
	private StyleingFragment styleingFragment;
	private ImageView btn_mjj;
	/**
	 * Set from each new intent in onNewIntent and read only by tab 0, which resets it to false
	 * after rebuilding.
	 */
	private boolean fromUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);

		// 加入Activity管理
		MyApplication.getInstance().addActivity(this);

		initUI();// 初始化UI
		bindEvent();// 绑定点击事件
	}

	// 根据标签选中不同的Fragment界面
	private void setTabSelection(int index) {
		// 每次选中不同标签就将所有的标签都设置为未选中状态
		// 然后再根据点击ID修改字体颜色,并且显示相应的Fragment

		// 重置按钮的视觉效果
		resetBtn();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// 控制对所在的Fragment隐藏
		hideFragments(transaction);

		// Index 0 is the in-progress tab and 1 the finished tab; any other value leaves both
		// labels grey and only hides the fragments before committing.
		switch (index) {

		case 0:
			tv_istyle_ing.setTextColor(Color.parseColor("#ffffff"));
			tv_istyle_ing.setBackgroundResource(R.drawable.bg_select_left);
			if (styleedFragment != null) {
				transaction.hide(styleedFragment);
			}

			// mHits holds the last two selection times of this tab, and this shifts them left and
			// appends now. The other tab keeps its own times in mHits1.
			System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
			mHits[mHits.length - 1] = SystemClock.uptimeMillis();
			// The current tab selection counts as a second consecutive one when the previous one
			// happened within 500 ms. That case, or returning from an upload, discards the
			// fragment and builds a fresh one. fromUpload is cleared once it has been used.
			if (fromUpload || mHits[0] >= (SystemClock.uptimeMillis() - 500)) {// 连续两次点击或上传后返回，重建Fragment
				// The old instance is removed in the same transaction so the container never holds
				// two StyleingFragments after a rebuild.
				if (styleingFragment != null) {
					transaction.remove(styleingFragment);
				}
				styleingFragment = new StyleingFragment();
				transaction.add(R.id.dynamic_content, styleingFragment);
				fromUpload = false;
			} else {
				if (styleingFragment == null) {// 先判断这个Fragment实例
												// 是否获取过去，如果没有，则新建一个将其加入transaction
					styleingFragment = new StyleingFragment();
					transaction.add(R.id.dynamic_content, styleingFragment);
				} else {// 如果获取过，则继续显示该fragment
					transaction.show(styleingFragment);
				}
			}
			break;

		case 1:
			tv_istyle_ed.setTextColor(Color.parseColor("#ffffff"));
			tv_istyle_ed.setBackgroundResource(R.drawable.bg_select_right);

			if (styleingFragment != null) {
				transaction.hide(styleingFragment);
			}
			System.arraycopy(mHits1, 1, mHits1, 0, mHits1.length - 1);
			mHits1[mHits1.length - 1] = SystemClock.uptimeMillis();
			// Unlike tab 0, fromUpload plays no part here. Example: selections at 1000 and 1300 ms
			// leave mHits1 = {1000, 1300}, and 1000 >= 1300 - 500, so the fragment is rebuilt.
			if (mHits1[0] >= (SystemClock.uptimeMillis() - 500)) {// 连续两次点击，重建Fragment
				if (styleedFragment != null) {
					transaction.remove(styleedFragment);
				}
				styleedFragment = new StyleedFragment();
				transaction.add(R.id.dynamic_content, styleedFragment);
			} else {
				if (styleedFragment == null) {// 先判断这个Fragment实例
												// 是否获取过去，如果没有，则新建一个将其加入transaction
					styleedFragment = new StyleedFragment();
					transaction.add(R.id.dynamic_content, styleedFragment);
				} else {// 如果获取过，则继续显示该fragment
					transaction.show(styleedFragment);
				}

			}
			break;
		}
		transaction.commit();// 必须要commit
	}

	/**
	 * A null fragment has never been added, so only existing ones are hidden.
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (styleingFragment != null) {
			transaction.hide(styleingFragment);
		}
		if (styleedFragment != null) {
			transaction.hide(styleedFragment);
		}
	}

	/**
	 * Both tabs go back to grey text and unselected backgrounds, so only the tab styled afterwards
	 * looks selected.
	 */
	private void resetBtn() {

		tv_istyle_ing.setTextColor(Color.parseColor("#696969"));
		tv_istyle_ing.setBackgroundResource(R.drawable.bg_noselect_left);
		tv_istyle_ed.setTextColor(Color.parseColor("#696969"));
		tv_istyle_ed.setBackgroundResource(R.drawable.bg_noselect_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ib_istyle_back:// 返回
			finish();
			break;
		case R.id.tv_istyle_ing:// 招标中
			setTabSelection(0);

			break;
		case R.id.tv_istyle_ed:// 招标完
			setTabSelection(1);
			break;
		case R.id.btn_mjj:// 进入MJJ首页
			Intent intent = new Intent(this, MJJHomeActivity.class);
			startActivity(intent);
			 overridePendingTransition(R.anim.in_from_right,
                     R.anim.out_to_left);
			break;

		default:
			break;
		}
	}

	// 两个标签各自最近两次选中的时间，用于判断连续点击
	long[] mHits = new long[2];
	/**
	 * Both arrays start at zero, so the first selection of a tab is normally not taken as a
	 * repeat.
	 */
	long[] mHits1 = new long[2];

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This runs when the existing instance receives a new intent. A missing extra reads as
		// false, and tab 0 is reselected, so it rebuilds when the flag is set.
		fromUpload = intent.getBooleanExtra("fromUpload", false);
		setTabSelection(0);

	}

	@Override
	protected void initUI() {
		fragmentManager = getSupportFragmentManager();
		ib_istyle_back = (ImageButton) findViewById(R.id.ib_istyle_back);
		tv_istyle_ing = (TextView) findViewById(R.id.tv_istyle_ing);
		tv_istyle_ed = (TextView) findViewById(R.id.tv_istyle_ed);
		btn_mjj = (ImageView) findViewById(R.id.btn_mjj);
	}

	@Override
	protected void bindEvent() {
		ib_istyle_back.setOnClickListener(this);
		tv_istyle_ing.setOnClickListener(this);
		tv_istyle_ed.setOnClickListener(this);
		// MJJ按钮监听
		btn_mjj.setOnClickListener(this);
		// Opening tab 0 here needs the fragmentManager and tab views that initUI assigned.
		setTabSelection(0);

	}

}
