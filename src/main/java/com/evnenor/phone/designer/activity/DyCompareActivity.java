/*
 * Shows the pictures from the picUrls extra as square pages with up to three indicator dots, plus
 * an optional message. While iv_dycompare is held down, the image from the orig extra is overlaid.
 * onCreate finds the views, then reads the extras, then builds the pages and listeners, because
 * initItems uses the data that initData reads. The page list mViews is built once, and the pager
 * adapter only attaches and detaches those same views. Tapping any page closes the screen.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 图片对比
 */

public class DyCompareActivity extends Activity {
	private ImageView iv_dycompare;
	private ViewPager id_viewpager;
	private SquareCenterImageView iv_dycompare_orig;
	private TextView tv_dycompare_message;

	private ImageView iv_point1;
	private ImageView iv_point2;
	private ImageView iv_point3;
	
	/**
	 * URLs from the picUrls extra. One page is built per entry.
	 */
	private ArrayList<String> mDatas;// 数据
	/**
	 * Page to open at, from the position extra, with 0 as the default. The dots respond only to 0,
	 * 1 and 2.
	 */
	private int position;
	/**
	 * Prebuilt page views, one per URL, which the adapter reuses.
	 */
	private List<ImageView> mViews;// 轮流显示
	private String message;
	/**
	 * Image shown in the overlay while iv_dycompare is pressed.
	 */
	private String orign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dycompare);
		initView();
		initData();
		bindEvent();
	}

	private void initData() {
		mDatas = getIntent().getStringArrayListExtra("picUrls");
		position = getIntent().getIntExtra("position", 0);
		message = getIntent().getStringExtra("message");
		orign = getIntent().getStringExtra("orig");
		// 设置文字
		if (TextUtils.isEmpty(message)) {
			tv_dycompare_message.setVisibility(View.GONE);
		} else {
			tv_dycompare_message.setVisibility(View.VISIBLE);
		}

	}

	private void initView() {
		// 图片
		iv_dycompare = (ImageView) findViewById(R.id.iv_dycompare);
		id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
		// 重置大小
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) id_viewpager.getLayoutParams();
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		lParams.width = dm.widthPixels;
		lParams.height = dm.widthPixels;
		id_viewpager.setLayoutParams(lParams);

		iv_point1 = (ImageView) findViewById(R.id.iv_point1);
		iv_point2 = (ImageView) findViewById(R.id.iv_point2);
		iv_point3 = (ImageView) findViewById(R.id.iv_point3);

		iv_dycompare_orig = (SquareCenterImageView) findViewById(R.id.iv_dycompare_orig);
		// 文字
		tv_dycompare_message = (TextView) findViewById(R.id.tv_dycompare_message);
	}

	private void bindEvent() {
		// The pages must exist before the adapter is set, since getCount reads mViews.
		initItems();// 初始化点和图片
		resetPoint();
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
		id_viewpager.setAdapter(myViewPagerAdapter);
		// 选中指定位置
		setdefaultPoint(position);
		id_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				// Highlights the dot for the selected page. Pages past 2 leave the dots as they
				// were.
				switch (page) {
				case 0:
					iv_point1.setImageResource(R.drawable.icon_dian_xuanzhong);
					iv_point2.setImageResource(R.drawable.icon_dian_);
					iv_point3.setImageResource(R.drawable.icon_dian_);
					break;
				case 1:
					iv_point1.setImageResource(R.drawable.icon_dian_);
					iv_point2.setImageResource(R.drawable.icon_dian_xuanzhong);
					iv_point3.setImageResource(R.drawable.icon_dian_);
					break;
				case 2:
					iv_point1.setImageResource(R.drawable.icon_dian_);
					iv_point2.setImageResource(R.drawable.icon_dian_);
					iv_point3.setImageResource(R.drawable.icon_dian_xuanzhong);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 原图ontouch状态
		iv_dycompare.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning true claims the gesture from ACTION_DOWN onward, so this view keeps
				// receiving the UP or CANCEL that hides the overlay. A cancelled gesture hides it
				// too.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下显示原图
					iv_dycompare_orig.setVisibility(View.VISIBLE);
					break;

				case MotionEvent.ACTION_UP:// 抬起隐藏原图
				case MotionEvent.ACTION_CANCEL:
					iv_dycompare_orig.setVisibility(View.GONE);
					break;
				}
				return true;
			}

		});

	}
	
	/**
	 * 选中指定位置
	 * @param position:0,1,2
	 */
	private void setdefaultPoint(int position) {
		id_viewpager.setCurrentItem(position, true);// true 具有滚动动画 false没有
		
		// Highlights the matching dot. A position outside 0 to 2 changes none, leaving all dots
		// unselected from resetPoint.
		switch (position) {
		case 0:
			iv_point1.setImageResource(R.drawable.icon_dian_xuanzhong);
			iv_point2.setImageResource(R.drawable.icon_dian_);
			iv_point3.setImageResource(R.drawable.icon_dian_);
			break;
		case 1:
			iv_point1.setImageResource(R.drawable.icon_dian_);
			iv_point2.setImageResource(R.drawable.icon_dian_xuanzhong);
			iv_point3.setImageResource(R.drawable.icon_dian_);
			break;
		case 2:
			iv_point1.setImageResource(R.drawable.icon_dian_);
			iv_point2.setImageResource(R.drawable.icon_dian_);
			iv_point3.setImageResource(R.drawable.icon_dian_xuanzhong);
			break;
		}
		
	}

	/** 重置点 */
	protected void resetPoint() {
		iv_point1.setImageResource(R.drawable.icon_dian_);
		iv_point2.setImageResource(R.drawable.icon_dian_);
		iv_point3.setImageResource(R.drawable.icon_dian_);
	}

	// 初始化设置点和图片
	private void initItems() {

		// 加载图片
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_moren_picture_small_shibai)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(R.drawable.img_moren_picture_small)
				.showImageOnFail(R.drawable.img_moren_picture_small_shibai).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		
		// The options above use RGB_565 bitmaps, memory and disk caching, and integer sample-size
		// downscaling for every page and for the overlay.
		mViews = new ArrayList<ImageView>();
		for (int i = 0; i < mDatas.size(); i++) {
			ImageView imageView = new ImageView(this);
			// An empty URL gets a placeholder background instead of a load.
			if (!TextUtils.isEmpty(mDatas.get(i))) {
				ImageLoader.getInstance().displayImage(mDatas.get(i), imageView, mOptions);
			} else {
				imageView.setBackgroundResource(R.drawable.icon_pic);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DyCompareActivity.this.finish();
				}
			});
			mViews.add(imageView);
		}

		// 设置点
		if (mDatas.size() == 1) {
			iv_point1.setVisibility(View.VISIBLE);
			iv_point2.setVisibility(View.GONE);
			iv_point3.setVisibility(View.GONE);
		} else if (mDatas.size() == 2) {
			iv_point1.setVisibility(View.VISIBLE);
			iv_point2.setVisibility(View.VISIBLE);
			iv_point3.setVisibility(View.GONE);
		}
		
		// 设置原图
		if (!TextUtils.isEmpty(orign)) {
			ImageLoader.getInstance().displayImage(orign, iv_dycompare_orig,mOptions);
		} else {
			iv_dycompare_orig.setImageResource(R.drawable.img_moren_picture_big);
		}
		
		// 设置文字
		if (TextUtils.isEmpty(message)) {
			tv_dycompare_message.setVisibility(View.GONE);
		} else {
			tv_dycompare_message.setVisibility(View.VISIBLE);
			tv_dycompare_message.setText(message);
		}

	}

	/**
	 * @描述 viewpager 适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// destroyItem removes this view again, so it has no parent when the pager asks for it
			// once more.
			container.addView(mViews.get(position), 0);
			return mViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
		}

	}

}
