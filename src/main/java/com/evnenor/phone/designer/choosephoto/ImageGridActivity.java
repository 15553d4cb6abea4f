package com.evnenor.phone.designer.choosephoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid picker that caps the total at 9 images, counting the "count" images the caller says are
 * already chosen. The ImageItem list arrives as a serializable extra and is shown through
 * ImageGridAdapter. Clicking an item toggles its selected flag, updates the path map and refreshes
 * the done button's total. Done returns the newly chosen paths as the "result" string list with
 * RESULT_OK. Hitting the limit sends message 0 to mHandler, which shows a toast.
 */
@SuppressLint("HandlerLeak")
public class ImageGridActivity extends Activity implements View.OnClickListener {

	public static final String EXTRA_IMAGE_LIST = "imagelist";

	private List<ImageItem> dataList;
	private GridView gridView;
	private ImageGridAdapter adapter;
	private ImageButton btn_left;
	private TextView tv_title;
	private TextView btn_right;
	/**
	 * Images picked before this screen opened; 0 when the caller passes none.
	 */
	private int count = 0;

	/**
	 * 选择的图片的路径
	 */
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		Intent intent = getIntent();
		count = intent.getIntExtra("count", 0);
		dataList = (List<ImageItem>) intent.getSerializableExtra(EXTRA_IMAGE_LIST);
		// Keyed by path, so a path is counted once.
		map = new HashMap<String, String>();
		initView();
		bindEvent();
	}

	private void initView() {
		btn_left = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (TextView) findViewById(R.id.tv_right);
		btn_left.setVisibility(View.VISIBLE);
		tv_title.setText("选择图片");
		btn_right.setText("完成");
		btn_right.setVisibility(View.VISIBLE);
		gridView = (GridView) findViewById(R.id.gridview);
	}

	private void bindEvent() {
		// The map is still empty here, so the button first shows only the earlier count.
		btn_right.setText("完成(" + count + ")");
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (dataList.get(position).isSelected()) {
					dataList.get(position).setSelected(false);
					map.remove(dataList.get(position).getImagePath());
					int totle = count + map.size();
					btn_right.setText("完成(" + totle + ")");

				} else {
					// With count 7 and 1 picked, 8 < 9 allows a pick for a total of 9; with 2
					// picked, 9 is not below 9 and the limit toast is shown instead.
					if ((count + map.size()) < 9) {
						String path = dataList.get(position).getImagePath();
						// A path whose file no longer exists gets a toast and stays unselected.
						if (!FileUtil.fileIsExists(path)) {
							ToastUtils.showShort(ImageGridActivity.this, "您所选择的图片为空,请重新选择");
							return;
						}
						dataList.get(position).setSelected(true);
						map.put(dataList.get(position).getImagePath(),
								dataList.get(position).getImagePath());
						int totle = count + map.size();
						btn_right.setText("完成(" + totle + ")");
					} else {
						mHandler.sendEmptyMessage(0);
						return;
					}
				}

				// Redraws the grid so the changed selected flag is shown; the early returns skip
				// it because nothing changed.
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_right:
			// Only this screen's picks are checked, so with count above 0 and nothing new picked
			// the toast still shows.
			if (map.size() == 0) {
				ToastUtils.showShort(this, "请选择照片");
			} else {
				ArrayList<String> paths = new ArrayList<String>();
				// Paths come out in HashMap order, not in the order they were tapped.
				for (String value : map.values()) {
					paths.add(value);
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra("result", paths);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and the toast can be shown directly.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showShort(ImageGridActivity.this, "最多选择9张图片");
				break;
			}
		}
	};

}
