/*
 * Loads and shows the details of one model, chosen by the "modelId" extra and an optional
 * "messageId". initView reads the extras and inflates a header view into the ListView. bindEvent
 * then attaches an adapter to the shared Dydesigners list and posts the request. On success,
 * procressData fills the header (avatar, name, status icon, relative time, picture, description)
 * and replaces the list entries. Tapping a designer image first rebuilds picList and message
 * through resetPic and then opens DyCompareActivity. onDestroy cancels a request that has not
 * finished.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.view.RoundedImageView;
import com.evnenor.phone.designer.adapter.DynamicDesignerAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.DynamicDesigners;
import com.evnenor.phone.designer.domain.DynamicDetailsBean;
import com.evnenor.phone.designer.utils.AbDateUtil;
import com.evnenor.phone.designer.view.SquareCenterImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailsActivity extends Activity implements View.OnClickListener {
    public static int RESULT_OK = 1;
    private String modelId;
    private String messageId;
    private ImageButton ib_dynamicdetails_back;// 返回按钮
    private TextView tv_title;// 标题
    private ListView lv_dynamic_details;// ListView
    /**
     * Holds the latest request so onDestroy can cancel it; each refresh replaces it.
     */
    private HttpHandler<String> httpHandler = null;
    private View error_dynamic_details;// 错误布局
    private Button btn_refresh;// 刷新按钮
    private View loaing_dynamic_details;// 加载布局

	private RoundedImageView iv_dynamic_photo;
	private TextView tv_dynamic_name;
	private SquareCenterImageView sciv_dynamic;
	private TextView tv_dynamic_chat;
	private TextView tv_dynamic_time;
	private ImageView tv_dynamic_isdesi;

	private String message;// 描述
	/**
	 * Rebuilt by resetPic on every image tap with the non-empty photos of one designer entry, in
	 * the order photo 1, 2, 3.
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	/**
	 * Passed to DyCompareActivity as "orig". It stays "" until a response brings a non-empty
	 * userPhoto and keeps that value if a later response has none.
	 */
	private String orign="";

	
	private  LinearLayout ll_dynamicdetail_chat;
	/**
	 * Used for the avatar only. It shows icon_pic while loading, for an empty URI and on failure,
	 * caches in memory and on disk, and decodes in RGB_565, which takes half the memory per pixel
	 * of ARGB_8888.
	 */
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.icon_pic)
	.showImageOnLoading(R.drawable.icon_pic)
	.showImageOnFail(R.drawable.icon_pic).cacheInMemory(true)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565) 
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_details);
        // 加入Activity管理
        MyApplication.getInstance().addActivity(this);
        // initView must run before bindEvent, because bindEvent uses the views and the request
        // reads modelId.
        initView();//初始化View
         
        bindEvent();//绑定监听事件
    }

	private void bindEvent() {
		   ib_dynamicdetails_back.setOnClickListener(this);
	       btn_refresh.setOnClickListener(this);
		   // The list is created once and the same instance goes to the adapter, so the clear and
		   // addAll in procressData change what the adapter holds.
		   if(Dydesigners==null){
			   Dydesigners = new ArrayList<DynamicDesigners>();
		   }
	       dynamicDesignerAdapter = new DynamicDesignerAdapter(DynamicDetailsActivity.this, Dydesigners, callBack );
	       lv_dynamic_details.setAdapter(dynamicDesignerAdapter );
		    //获取网络数据，显示到View上
		   getDataFromNet();
	       
	}
	  
	 

	private void getDataFromNet() {
        //1.联网(使用xutils框架)
		HttpUtils httpUtils = new HttpUtils();
		//创建pairs封装参数
		RequestParams  params = new RequestParams();
		// modelId is always sent, while messageId is added only when it is non-empty.
		params.addBodyParameter("modelId", modelId);
		if(!TextUtils.isEmpty(messageId)){
			params.addBodyParameter("messageId", messageId);
		}
		//联网获取数据
		String dynamicdetails_url = "http://api.designer.example/evnenor/MyModel/getMyModelDetailsByModelId";
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, dynamicdetails_url, params, new RequestCallBack<String>() {
			//联网加载数据开始，显示加载布局
				@Override
			    public void onStart() {
					// The error layout is not touched here, so after a failure it stays visible
					// until a successful response hides it.
					loaing_dynamic_details.setVisibility(View.VISIBLE);
					lv_dynamic_details.setVisibility(View.GONE);
					super.onStart();
				}
			//联网加载数据失败，显示错误页面
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					loaing_dynamic_details.setVisibility(View.GONE);
					lv_dynamic_details.setVisibility(View.GONE);
					error_dynamic_details.setVisibility(View.VISIBLE);
				}
				//联网加载数据成功，显示成功页面
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//隐藏加载布局
					loaing_dynamic_details.setVisibility(View.GONE);
					// 解析数据
					procressData(responseInfo.result);
				}
		});
	} 
	
	/**
	 * Positions passed to the adapter callbacks are used as indexes into this list.
	 */
	private List<DynamicDesigners> Dydesigners;
	private DynamicDesignerAdapter dynamicDesignerAdapter;
	/**
	 * 解析数据
	 * 
	 * @param result
	 */
	protected void procressData(String result) {
		// A body that is not valid JSON ends in the catch below. By then onSuccess has already
		// hidden the loading layout.
		try {
			JSONObject obt = new JSONObject(result);
			// 获取请求响应码
			int status = obt.optInt("status");
			// "status" is a field in the JSON body, not the HTTP code. Any value other than 200,
			// like a body that is not JSON, shows the error layout.
			if (status == 200) {
				// 获取json数据
				String data = obt.optString("data");
				// 把json数据解析成一个javabean类
				DynamicDetailsBean detailsBean= FastJsonTools.getBean(data, DynamicDetailsBean.class);
		        //联网加载数据成功，显示成功页面
				lv_dynamic_details.setVisibility(View.VISIBLE);
				error_dynamic_details.setVisibility(View.GONE);
				//显示的是listview,现在再把listview上一个view显示出来
				if(!TextUtils.isEmpty(detailsBean.photo)){
					ImageLoader.getInstance().displayImage(detailsBean.photo, iv_dynamic_photo, mOptions);
				}else{
					iv_dynamic_photo.setImageResource(R.drawable.icon_pic);
				}
				//显示用户名
				tv_dynamic_name.setText(detailsBean.name);
				//显示是否设计
				if(detailsBean.status==1){
					tv_dynamic_isdesi.setImageResource(R.drawable.btn_daisheji_xuanzhong);
				}else if(detailsBean.status==2){
					tv_dynamic_isdesi.setImageResource(R.drawable.btn_yishouji);
					tv_dynamic_time.setVisibility(View.GONE);
				}else{
					tv_dynamic_isdesi.setImageResource(R.drawable.btn_system_close);
					tv_dynamic_time.setVisibility(View.GONE);
				}
				
		        //时间处理
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String start=detailsBean.addTime;
				String end= AbDateUtil.getCurrentTime();
				
				long timeEnd=0;
				long timeStart=0;
				try {
					if(TextUtils.isEmpty(start)){
						start="";
					}
					
					timeStart = sdf.parse(start).getTime();
					timeEnd= sdf.parse(end).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				//时间
				int offMin = AbDateUtil.getOffectMinutes(timeEnd, timeStart);
				
				// Buckets: under 60 minutes shows "刚刚", 1–24 hours shows the hour count, 25–47
				// hours shows "1天", and 48 hours and above the whole days.
				if(offMin<60){
					tv_dynamic_time.setText("刚刚");
				}else if(offMin>=60){
					
					int offHour = AbDateUtil.getOffectHour(timeEnd, timeStart);
					
					if(offHour>0&&offHour<=24){
						tv_dynamic_time.setText(offHour+"小时");
					}else if(offHour>24&&offHour<48){
						tv_dynamic_time.setText("1天");
					}else{
						// Integer division truncates: 71 hours gives "2天" and 72 hours gives "3天".
						tv_dynamic_time.setText(offHour / 24 + "天");
					}
				}
				
				//显示图片
				if(!TextUtils.isEmpty(detailsBean.userPhoto)){
					// No options are passed, so the loader's default display options apply to this
					// picture instead of mOptions.
					ImageLoader.getInstance().displayImage(detailsBean.userPhoto,sciv_dynamic);
					orign=detailsBean.userPhoto;
				}else{
					sciv_dynamic.setImageResource(R.drawable.icon_pic);
				}
				//隐藏描述
				if(TextUtils.isEmpty(detailsBean.message)){
					ll_dynamicdetail_chat.setVisibility(View.GONE);
				}else{
					ll_dynamicdetail_chat.setVisibility(View.VISIBLE);
					tv_dynamic_chat.setText(detailsBean.message);
				}
				
				//显示其他listitem
				if(detailsBean.designList!=null && detailsBean.designList.size()>0){
					Dydesigners.clear();
					Dydesigners.addAll(detailsBean.designList);
					dynamicDesignerAdapter.updateDate(Dydesigners );
				}
				
				
			} else {
				// 联网加载数据失败，显示错误页面
				loaing_dynamic_details.setVisibility(View.GONE);
				lv_dynamic_details.setVisibility(View.GONE);
				error_dynamic_details.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// The loading layout was already hidden by onSuccess, so only the list and error
			// layouts change here.
			lv_dynamic_details.setVisibility(View.GONE);
			error_dynamic_details.setVisibility(View.VISIBLE);
		} 
				
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		// Both extras can be null when the caller does not supply them.
		modelId = getIntent().getStringExtra("modelId");
		messageId = getIntent().getStringExtra("messageId");
		ib_dynamicdetails_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ib_dynamicdetails_back.setVisibility(View.VISIBLE);
		//设置标题文本
		tv_title.setText("图片详情页");
		
		lv_dynamic_details = (ListView) findViewById(R.id.lv_dynamic_details);
		// 错误布局
		error_dynamic_details = findViewById(R.id.error_dynamic_details);
		// 刷新按钮
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		// 加载布局
		loaing_dynamic_details = findViewById(R.id.loaing_dynamic_details);
		
		// The header is added here, before bindEvent sets the adapter, which older ListView
		// versions require.
		View headView = LayoutInflater.from(this).inflate(R.layout.item_dynamic, null, false);
	     lv_dynamic_details.addHeaderView(headView);
	     //找到headView的控件
	     iv_dynamic_photo= (RoundedImageView) headView.findViewById(R.id.iv_dynamic_photo);//用户头像
	     tv_dynamic_name = (TextView) headView.findViewById(R.id.tv_dynamic_name);//用户名
		 tv_dynamic_time = (TextView) headView.findViewById(R.id.tv_dynamic_time);// 时间
		 tv_dynamic_isdesi = (ImageView) headView.findViewById(R.id.tv_dynamic_isdesi);//设计状态
	     sciv_dynamic= (SquareCenterImageView) headView.findViewById(R.id.sciv_dynamic);//图片
		 tv_dynamic_chat = (TextView) headView.findViewById(R.id.tv_dynamic_chat);//图片描述
		 ll_dynamicdetail_chat=(LinearLayout) headView.findViewById(R.id.ll_dynamic_chat);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		
		// The back button is found under btn_back, so this id and not ib_dynamicdetails_back is
		// the one matched.
		case R.id.btn_back:
				finish();
			break;	
				//点击刷新
		case R.id.btn_refresh:
				// Sends the request again; onStart shows the loading layout and hides the list.
				getDataFromNet();
			break;
		

		default:
			break;
		}

	}
	
	 
	/***
	 * 列表项的点击事件
	 */
	DynamicDesignerAdapter.DynamicDesignerAdapterCallBack callBack = new DynamicDesignerAdapter.DynamicDesignerAdapterCallBack(){

		@Override
		public void goClick(int position) {
			
		}

		@Override
		public void branchClick(int position) {
			Intent intent = new Intent(DynamicDetailsActivity.this,BranchDetailActivity.class);
			intent.putExtra("branchId", Dydesigners.get(position).getBranchId());
			intent.putExtra("name", Dydesigners.get(position).getBranchName());
			startActivity(intent);
		}

	    @Override
		public void talkClick(int position) {
			
		}

		@Override
		public void bookClick(int position) {
			
		}

		@Override
		public void image1Click(int position) {
			// resetPic must run first so that picList and message belong to the tapped entry
			// before they go into the intent.
			resetPic(position);
			Intent intent = new Intent(DynamicDetailsActivity.this, DyCompareActivity.class);
			intent.putStringArrayListExtra("picUrls", picList);
			// The index refers to picList after empty photos were dropped; a shown first photo is
			// always at 0, the others are looked up.
			intent.putExtra("position", 0);
			intent.putExtra("message", message);
			intent.putExtra("orig", orign);
			DynamicDetailsActivity.this.startActivity(intent);
			overridePendingTransition(R.anim.activity_fade,
					R.anim.activity_holder);
			
		}

		@Override
		public void image2Click(int position) {
			resetPic(position);
			Intent intent = new Intent(DynamicDetailsActivity.this, DyCompareActivity.class);
			intent.putStringArrayListExtra("picUrls", picList);
			// The index is looked up after empty photos are dropped. Example: with photo 1 empty
			// and photos 2 and 3 set, picList is [p2, p3] and photo 2 maps to 0. When two photos
			// share a URL, indexOf returns the first.
			intent.putExtra("position", picList.indexOf(Dydesigners.get(position).getDesignerModelingPhoto2()));
			intent.putExtra("message", message);
			intent.putExtra("orig", orign);

			DynamicDetailsActivity.this.startActivity(intent);
			overridePendingTransition(R.anim.activity_fade,
					R.anim.activity_holder);
			
			
		}

		@Override
		public void image3Click(int position) {
			resetPic(position);
			Intent intent = new Intent(DynamicDetailsActivity.this, DyCompareActivity.class);
			intent.putStringArrayListExtra("picUrls", picList);
			// With all three photos set, picList has three entries and photo 3 maps to 2.
			intent.putExtra("position", picList.indexOf(Dydesigners.get(position).getDesignerModelingPhoto3()));
			intent.putExtra("message", message);
			intent.putExtra("orig", orign);

			DynamicDetailsActivity.this.startActivity(intent);
			overridePendingTransition(R.anim.activity_fade,
					R.anim.activity_holder);
		}
		
	};
	/**
	 * Fills picList and message for the entry at position. The entry is read from Dydesigners each
	 * time, so position must be a valid index into that list.
	 */
	protected void resetPic(int position) {
		picList.clear();
	    if(!TextUtils.isEmpty(Dydesigners.get(position).getDesignerModelingPhoto1())){
	    	picList.add(Dydesigners.get(position).getDesignerModelingPhoto1());
	    }
	    
	    if(!TextUtils.isEmpty(Dydesigners.get(position).getDesignerModelingPhoto2())){
	    	picList.add(Dydesigners.get(position).getDesignerModelingPhoto2());
	    }
	    
	    if(!TextUtils.isEmpty(Dydesigners.get(position).getDesignerModelingPhoto3())){
	    	picList.add(Dydesigners.get(position).getDesignerModelingPhoto3());
	    }
	    
	    // A null or empty description becomes "", so the intent never carries null for "message".
	    message = Dydesigners.get(position).getDesignerMassage();
			if (TextUtils.isEmpty(message)) {
				message = "";
			}
		
	}
	@Override
	protected void onDestroy() {
		// 联网请求尚未结束时取消请求
		if (httpHandler != null
				&& httpHandler.getState() != HttpHandler.State.FAILURE
				&& httpHandler.getState() != HttpHandler.State.SUCCESS
				&& httpHandler.getState() != HttpHandler.State.CANCELLED) {
			// Only a request still in progress is cancelled; one that already succeeded, failed or
			// was cancelled is left alone.
			httpHandler.cancel();
		}
		super.onDestroy();
	}

}
