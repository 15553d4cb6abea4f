/*
 * Shows the details of one rating entry whose id arrives in the "remarkID" intent extra. onCreate
 * binds the views, then fillData wires the back button and calls getDataFromNet, which POSTs that
 * id and the stored user id. The request callback hides the progress dialog and passes the body to
 * processData. processData reads the status and either fills the title, avatar, date, four rating
 * bars, text and image grid, or shows the server's error. Both the back button and the back key
 * finish with result code 1002, and onDestroy cancels the request if it has not reached a final
 * state.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.myEvaluteDetailData;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评价页面详情页面
 */
public class MyevaluteDetailsActivity extends Activity {

	private ImageButton ib_myevalute_detail_back;
	private ImageView iv_myevalute_detail_photo;
	private TextView tv_myevalute_detail_name;
	private TextView tv_myevalute_detail_time;
	private RatingBar rb_myevalute_detail_branch;
	private RatingBar rb_myevalute_detail_environment;
	private RatingBar rb_myevalute_detail_service;
	private RatingBar rb_myevalute_detail_designer;
	private TextView tv_myevalute_detail_miaoshu;
	/**
	 * Read once in onCreate and sent as the request's "remarkId"; a missing "remarkID" key reads
	 * as 0.
	 */
	private int remarkId;
	private GridView gv_myevalute_detail_pingjia;
	private TextView tv_evalute_detail_title;
	/**
	 * Stays null until getDataFromNet sends a request; kept so onDestroy can cancel an unfinished
	 * one.
	 */
	private HttpHandler<String> httpHandler = null;
	private LinearLayout ll_evalutedetail_wenzi;
	private LinearLayout ll_evalutedetail_tupian;
	/**
	 * Created in fillData before the request starts, because the callbacks call show and dismiss
	 * on it.
	 */
	private Dialog dialog;
	/**
	 * Applied only to the avatar; grid cells load with the image loader's default options.
	 */
	private DisplayImageOptions mOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalutedetail);
		MyApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		// The launching intent must carry extras, since getExtras() is dereferenced directly.
		remarkId = intent.getExtras().getInt("remarkID");
		// 初始化视图
		initView();
		// Must follow initView: fillData sets a listener on the back button, and the response
		// fills the views that initView looks up.
		fillData();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// The same placeholder drawable covers an empty URI, loading and failure; RGB_565 and
		// in-sample scaling lower bitmap memory.
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_pic) 
				.showImageOnLoading(R.drawable.icon_pic)
				.showImageOnFail(R.drawable.icon_pic).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		ib_myevalute_detail_back = (ImageButton) findViewById(R.id.btn_back);
		ib_myevalute_detail_back.setVisibility(View.VISIBLE);

		iv_myevalute_detail_photo = (ImageView) findViewById(R.id.iv_myevalute_detail_photo);
		tv_myevalute_detail_name = (TextView) findViewById(R.id.tv_myevalute_detail_name);
		tv_myevalute_detail_time = (TextView) findViewById(R.id.tv_myevalute_detail_time);
		rb_myevalute_detail_branch = (RatingBar) findViewById(R.id.rb_myevalute_detail_branch);
		rb_myevalute_detail_environment = (RatingBar) findViewById(R.id.rb_myevalute_detail_environment);
		rb_myevalute_detail_service = (RatingBar) findViewById(R.id.rb_myevalute_detail_service);
		rb_myevalute_detail_designer = (RatingBar) findViewById(R.id.rb_myevalute_detail_designer);
		tv_myevalute_detail_miaoshu = (TextView) findViewById(R.id.tv_myevalute_detail_miaoshu);
		tv_evalute_detail_title = (TextView) findViewById(R.id.tv_title);
		gv_myevalute_detail_pingjia = (GridView) findViewById(R.id.gv_myevalute_detail_pingjia);
		ll_evalutedetail_wenzi = (LinearLayout) findViewById(R.id.ll_evalutedetail_wenzi);
		ll_evalutedetail_tupian = (LinearLayout) findViewById(R.id.ll_evalutedetail_tupian);

	}

	/**
	 * 给视图填充数据
	 */
	private void fillData() {

		// Built before getDataFromNet so onStart has a dialog to show.
		dialog = DialogUtils.alertProgress(this);
		// 返回
		ib_myevalute_detail_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same result code as the back key in onKeyDown, so the caller sees one outcome
				// either way.
				setResult(1002);
				finish();

			}
		});
		// 从网络获取数据
		getDataFromNet();
	}

	/**
	 * 从网络获取数据
	 */

	private void getDataFromNet() {
		// Without a network only a toast appears: no request is sent, the dialog is never shown,
		// and the views keep their layout defaults.
		if (NetUtils.hasNetwork(getApplicationContext())) {
			String evalute_detail_url = "https://api.backend.example/evnenor/RemarkInfo/findDetail";
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// The id is sent as a decimal string, and the user id is read from the preference key
			// "userUsreid".
			params.addBodyParameter("remarkId", String.valueOf(remarkId));
			params.addBodyParameter("userId", SPUtils.getSharePreStr(this,
					"userUsreid"));
			// The handler is stored so onDestroy can check its state and cancel it.
			httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, evalute_detail_url,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							dialog.show();
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							// 隐藏加载框
							dialog.dismiss();
							ToastUtils.showShort(getApplicationContext(),
									R.string.error_link);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dialog.dismiss();
							String result = responseInfo.result;
							processData(result);
						}

					});

		} else {
			ToastUtils.showShort(getApplicationContext(), "当前无网络连接，请检查网络");
		}

	}

	/**
	 * 解析数据
	 * 
	 * @param result
	 */
	protected void processData(String result) {
		try {
			JSONObject obt = new JSONObject(result);
			// optInt yields 0 when "status" is missing or not numeric, so such replies go to the
			// error branch.
			int status = obt.optInt("status");
			if (status == 200) {
				String data = obt.optString("data");
				myEvaluteDetailData evaluteItem = FastJsonTools.getBean(data,
						myEvaluteDetailData.class);

				// String concatenation turns a null name into the text "null" followed by the
				// suffix.
				tv_evalute_detail_title.setText(evaluteItem.name + "的评价");

				// An empty or null photo skips the loader and sets the placeholder as the
				// background instead.
				if (!TextUtils.isEmpty(evaluteItem.photo)) {
					ImageLoader.getInstance().displayImage(evaluteItem.photo,
							iv_myevalute_detail_photo, mOptions);
				} else {
					iv_myevalute_detail_photo
							.setBackgroundResource(R.drawable.icon_pic);
				}
				tv_myevalute_detail_name.setText(evaluteItem.name);
				// Times longer than 10 characters are cut to their first 10; for example, a
				// 19-character value keeps characters 0–9. A null or shorter value is shown as is.
				if (!TextUtils.isEmpty(evaluteItem.remarkTime)
						&& evaluteItem.remarkTime.length() > 10) {
					tv_myevalute_detail_time.setText(evaluteItem.remarkTime
							.subSequence(0, 10));
				} else {
					tv_myevalute_detail_time.setText(evaluteItem.remarkTime);
				}

				// Branch and designer scores go to the bars unchanged, unlike the halved
				// environment and service scores.
				rb_myevalute_detail_branch.setRating(evaluteItem.comRemark);
				// Environment and service scores are halved as floats before display, so 9 shows as
				// 4.5 stars. Branch and designer scores are shown as received.
				rb_myevalute_detail_environment
						.setRating(evaluteItem.envRemark / 2f);
				rb_myevalute_detail_service.setRating(evaluteItem.serRemark / 2f);
				rb_myevalute_detail_designer
						.setRating(evaluteItem.designerRemark);

				// The label container and the text view are hidden or shown together. Shown text
				// gets a two-space prefix.
				if (!TextUtils.isEmpty(evaluteItem.content)) {
					ll_evalutedetail_wenzi.setVisibility(View.VISIBLE);
					tv_myevalute_detail_miaoshu.setVisibility(View.VISIBLE);
					tv_myevalute_detail_miaoshu.setText("  "
							+ evaluteItem.content);
				} else {
					ll_evalutedetail_wenzi.setVisibility(View.GONE);
					tv_myevalute_detail_miaoshu.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(evaluteItem.images)) {
					ll_evalutedetail_tupian.setVisibility(View.VISIBLE);
					gv_myevalute_detail_pingjia.setVisibility(View.VISIBLE);
					// Images arrive as one comma-separated string: "a.jpg,b.jpg" gives two grid
					// cells. Trailing empty pieces are dropped by split, but an empty piece
					// between commas still makes a cell.
					String[] ImgStrs = evaluteItem.images.split(",");
					MyPingAdapter myPingAdapter = new MyPingAdapter(ImgStrs);
					gv_myevalute_detail_pingjia.setAdapter(myPingAdapter);
				} else {
					ll_evalutedetail_tupian.setVisibility(View.GONE);
					gv_myevalute_detail_pingjia.setVisibility(View.GONE);
				}

			} else {
				// The "error" object is optional; when it or its "errorMsg" is absent or empty, a
				// generic failure toast is shown.
				JSONObject error = obt.optJSONObject("error");
				String errorMsg = error == null ? "" : error.optString("errorMsg");
				if (TextUtils.isEmpty(errorMsg)) {
					ToastUtils.showShort(getApplicationContext(), "获取数据失败");
				} else {
					ToastUtils.showShort(getApplicationContext(), errorMsg);
				}
			}

		} catch (JSONException e) {
			// Reached when the body is not a JSON object; the user sees the same generic toast as
			// an empty error message.
			e.printStackTrace();
			ToastUtils.showShort(getApplicationContext(), "获取数据失败");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled. Other keys and auto-repeats return false
		// without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			setResult(1002);
			finish();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Supplies one grid cell per image URL. getItem returns null and getItemId returns 0, so the
	 * grid serves only for display.
	 */
	class MyPingAdapter extends BaseAdapter {
		String[] imgs;

		public MyPingAdapter(String[] imgStrs) {
			this.imgs = imgStrs;
		}

		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			EvaluteImageHolder evaluteImageHolder;
			// A new cell is inflated only when the grid gives no recycled view; the holder in the
			// tag avoids repeating findViewById on reuse.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_evalute_image, null);
				evaluteImageHolder = new EvaluteImageHolder();
				evaluteImageHolder.iv_evalute_image = (ImageView) convertView
						.findViewById(R.id.iv_evalute_image);
				convertView.setTag(evaluteImageHolder);
			} else {
				evaluteImageHolder = (EvaluteImageHolder) convertView.getTag();
			}

			ImageLoader imageLoader = ImageLoader.getInstance();
			// The URL is reloaded on every bind, so a recycled cell gets the image for its new
			// position.
			imageLoader.displayImage(imgs[position],
					evaluteImageHolder.iv_evalute_image);
			return convertView;
		}
	}

	class EvaluteImageHolder {
		ImageView iv_evalute_image;
	}
	@Override
	protected void onDestroy() {
		// Cancel is called only while the request is in a non-final state; a finished, failed or
		// already cancelled request is left alone.
		if (httpHandler != null
				&& httpHandler.getState() != HttpHandler.State.FAILURE
				&& httpHandler.getState() != HttpHandler.State.SUCCESS
				&& httpHandler.getState() != HttpHandler.State.CANCELLED) {
			httpHandler.cancel();
		}

		super.onDestroy();
	}
}
