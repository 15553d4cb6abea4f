/*
 * Shows the current user's uploaded pictures in a pull-to-refresh list, loaded page by page from a
 * server endpoint, and lets the user open, delete or add pictures. fillData builds the adapter and
 * starts the first load; getDataFromNet posts userId, pageNo and pageSize, and procressData merges
 * the reply into picturesInfos, which backs the adapter and the click and long-click handlers.
 * Every reload path (pull down, retry button, upload result, refresh broadcast) sets pageNo to 0
 * before calling getDataFromNet, so the list is replaced rather than appended. noDate then decides
 * whether the list, the empty text or the error view is visible.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.PageUtil;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.adapter.UploadPicturesAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.PictureBean;
import com.evnenor.phone.designer.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传详情
 */
public class UploadPicActivity extends Activity implements View.OnClickListener{

	private ImageButton ib_uploadpic_back;
	private TextView tv_title;
	private TextView tv_uploadpic;
	private PullToRefreshListView ptrg_uploadpic;
	private TextView tv_uploadpic_no;

	/**
	 * Blocks double taps on the upload button: set when SwitchPhotoActivity is started and cleared
	 * again in onResume when this screen returns.
	 */
	private boolean isClick;
	private UploadPicturesAdapter mAdapter;
	/**
	 * Backing list for the adapter; list view positions are one higher than indices here, so the
	 * item handlers subtract 1.
	 */
	private List<PictureBean> picturesInfos;
	/**
	 * Zero-based page index sent to the server; 0 means a fresh load that clears picturesInfos
	 * before adding the reply.
	 */
	private int pageNo = 0;
	private int pageSize = 12;
	/**
	 * Page count from the last successful reply; pull-up loading stops once pageNo is greater than
	 * totalPage - 1.
	 */
	private int totalPage = 1;
	private View uploadpic_error;
	private Button btn_refresh;
	private ListView listView;
	private View progress;

	/**
	 * Latest request, whether list or delete, kept so an unfinished one can be cancelled before a
	 * new list load and in onDestroy.
	 */
	private HttpHandler<String> httpHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_uploadpic);
		initView();
		fillData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isClick = false;
		
		//开启广播
		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast with this action makes receiver reload the list from page 0.
		intentFilter.addAction("com.evnenor.designer.uploadpic.refresh");
		registerReceiver(receiver, intentFilter);
	}

	private void fillData() {
		pageNo = 0;
		ib_uploadpic_back.setOnClickListener(this);
		tv_uploadpic.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		
		picturesInfos = new ArrayList<PictureBean>();
		mAdapter = new UploadPicturesAdapter(this);
		ptrg_uploadpic.setAdapter(mAdapter);
		progress.setVisibility(View.VISIBLE);
		getDataFromNet();
	}

	private void getDataFromNet() {
		// Only a request still running is cancelled; one already in FAILURE, SUCCESS or CANCELLED
		// state needs nothing.
		if (httpHandler != null
				&& (httpHandler.getState() != HttpHandler.State.FAILURE)
				&& (httpHandler.getState() != HttpHandler.State.SUCCESS)
				&& (httpHandler.getState() != HttpHandler.State.CANCELLED)) {
			httpHandler.cancel();
		}
		HttpUtils httpUtils = new HttpUtils();
		String url = "http://api.app.example/hair/HairMobileImgInfo/list";
		RequestParams params = new RequestParams();
		// The user id is read from shared preferences under the key "userUsreid".
		params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
		params.addBodyParameter("pageNo", String.valueOf(pageNo));
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network failure the list and empty text are hidden and the error view with
				// its retry button is shown.
				progress.setVisibility(View.GONE);
				ptrg_uploadpic.setVisibility(View.GONE);
				tv_uploadpic_no.setVisibility(View.GONE);
				uploadpic_error.setVisibility(View.VISIBLE);
				// onRefreshComplete ends the pull indicator in both the failure and success paths.
				ptrg_uploadpic.onRefreshComplete();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progress.setVisibility(View.GONE);
				procressData(responseInfo.result);
				ptrg_uploadpic.onRefreshComplete();
			}
		});
	}
	
	protected void procressData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// Only status 200 is parsed into items; any other status shows the error view, and a
			// JSON parse error is only printed, leaving the views as they were.
			if (object.optInt("status") == 200) {
				JSONObject data = object.optJSONObject("data");
				totalPage = data.optInt("totalPage");
				String pageItems = data.optString("pageItems");
				
				List<PictureBean> pis = FastJsonTools.getBeans(pageItems, PictureBean.class);
				// Example: pageNo 0 clears the list and fills it with the returned items; pageNo 2
				// with an empty page shows "no more data" and leaves the list unchanged.
				if (pageNo == 0) {
					picturesInfos.clear();
				}else if(pis.size() == 0){
					ToastUtils.showShort(UploadPicActivity.this, "暂无更多数据");
				}
				picturesInfos.addAll(pis);
				mAdapter.updateToList(picturesInfos);
				
				// Run after every merge so a first page with zero items switches to the empty-data
				// text.
				noDate();//没有数据则显示无数据界面
			}else {
				ptrg_uploadpic.setVisibility(View.GONE);
				uploadpic_error.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void noDate() {
		//没有数据则显示无数据界面
		if (picturesInfos.size()<1) {
			ptrg_uploadpic.setVisibility(View.GONE);
			tv_uploadpic_no.setVisibility(View.VISIBLE);
			uploadpic_error.setVisibility(View.GONE);
		}else {
			ptrg_uploadpic.setVisibility(View.VISIBLE);
			tv_uploadpic_no.setVisibility(View.GONE);
			uploadpic_error.setVisibility(View.GONE);
		}
	}

	private void initView() {
		ib_uploadpic_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_uploadpic = (TextView) findViewById(R.id.tv_right);
		
		ib_uploadpic_back.setVisibility(View.VISIBLE);
		tv_title.setText("上传图片");
		tv_uploadpic.setText("上传");
		tv_uploadpic.setVisibility(View.VISIBLE);
		
		ptrg_uploadpic = (PullToRefreshListView) findViewById(R.id.ptrg_uploadpic);
		tv_uploadpic_no = (TextView) findViewById(R.id.tv_uploadpic_no);
		
		uploadpic_error = findViewById(R.id.uploadpic_error);
		// The retry button lives inside the error view, so it is looked up there.
		btn_refresh = (Button) uploadpic_error.findViewById(R.id.btn_refresh);
		progress = findViewById(R.id.uploadpic_progress);
		
		ptrg_uploadpic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 0;
				getDataFromNet();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page index is derived by PageUtil from the count already loaded and
				// pageSize; past the last zero-based page, message 0 goes to mHandler instead of a
				// request.
				pageNo = PageUtil.getPage(picturesInfos.size(), pageSize);
				if (pageNo > totalPage-1) {
					mHandler.sendEmptyMessage(0);
				}else {
					getDataFromNet();
				}
			}
		});
		listView = ptrg_uploadpic.getRefreshableView();
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				BaseDialogs.showTwoBtnDialog(UploadPicActivity.this, "温馨提示", "确认删除该记录", new BaseDialogs.DialogClickListener() {
					@Override
					public void confirm() {
						// position-1 turns the list row into a picturesInfos index; an entry with
						// a null or empty id is not sent for deletion.
						String mobileImgId = picturesInfos.get(position-1).getMobileImgId();
						if (mobileImgId != null && !mobileImgId.equals("")) {
							deleteImage(position-1,mobileImgId);
						} else {
							ToastUtils.showShort(getApplicationContext(), "删除失败");
						}
					}
					@Override
					public void cancel() {}
				});
				// Returning true consumes the long press, so the item click that opens the viewer
				// does not also fire.
				return true;
			}
		});
		ptrg_uploadpic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(UploadPicActivity.this,ImagePagerActivity.class);
				// The viewer gets a one-element array holding this picture's image, plus the
				// FromUpload flag.
				String[] imageUrls = new String[]{picturesInfos.get(position-1).getMobileImg()};
				intent.putExtra(Constants.Extra.IMAGES, imageUrls);
				intent.putExtra("FromUpload", true);
				startActivity(intent);
			}
		});
	}

	/**
	 *     删除指定图片
	 */
	private void deleteImage(final int index,String mobileImgId) {
		// Without a network the delete request is never built and only a toast is shown.
		if (NetUtils.hasNetwork(this)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobileImgId", mobileImgId);
			String delete_url = "http://api.app.example/hair/HairMobileImgInfo/delete";
			httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, delete_url, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							progress.setVisibility(View.VISIBLE);
							super.onStart();
						}
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							progress.setVisibility(View.GONE);
							ToastUtils.showShort(UploadPicActivity.this, R.string.error_link);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							progress.setVisibility(View.GONE);
							try {
								JSONObject obt = new JSONObject(responseInfo.result);
								if(obt.optInt("status") == 200){
									// On success the entry at the index captured when the dialog
									// was confirmed is removed locally, with no reload from the
									// server.
									picturesInfos.remove(index);
									mAdapter.updateToList(picturesInfos);
									noDate();
								}else{
									JSONObject error = obt.optJSONObject("error");
									// The server's errorMsg is shown when present; a missing error
									// object or empty message falls back to a generic text.
									String errorMsg = error == null ? "" : error.optString("errorMsg");
									if(TextUtils.isEmpty(errorMsg)){
										ToastUtils.showShort(getApplicationContext(), "提交数据失败");
									}else{
										ToastUtils.showShort(getApplicationContext(), errorMsg);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			ToastUtils.showShort(this, R.string.no_net);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_right:
			if(!isClick){
				isClick = true;
				Intent intent = new Intent(this,SwitchPhotoActivity.class);
				// Opens the photo picker with flag 2 under request code 999, which
				// onActivityResult checks before reloading.
				intent.putExtra("flag", 2);
				startActivityForResult(intent, 999);
			}
			break;
		case R.id.btn_refresh:
			pageNo = 0;
			progress.setVisibility(View.VISIBLE);
			uploadpic_error.setVisibility(View.GONE);
			getDataFromNet();
			break;
		default :
			break;
		}
	}
	
	/**
	 *  接收返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 999 reloads page 0; any other result sets this activity's own
		// result to RESULT_CANCELED for its caller.
		if (resultCode == RESULT_OK && requestCode == 999) {
			if (progress != null) {
				progress.setVisibility(View.VISIBLE);
			}
			pageNo = 0;
			getDataFromNet();
		}else {
			setResult(RESULT_CANCELED);
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (progress != null) {
				progress.setVisibility(View.VISIBLE);
			}
			pageNo = 0;
			getDataFromNet();
		}
	};
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from the pull-up handler when no pages remain; it tells the user and
			// ends the pull indicator.
			if (msg.what == 0) {
				ToastUtils.showShort(UploadPicActivity.this, "暂无更多数据");
				ptrg_uploadpic.onRefreshComplete();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消未完成的请求
		if(httpHandler != null && (httpHandler.getState() != HttpHandler.State.FAILURE) && (httpHandler.getState() != HttpHandler.State.SUCCESS) && (httpHandler.getState() != HttpHandler.State.CANCELLED)){
			httpHandler.cancel();
		}
		// Unregisters the receiver that onResume registers for the refresh broadcast.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
	
}
