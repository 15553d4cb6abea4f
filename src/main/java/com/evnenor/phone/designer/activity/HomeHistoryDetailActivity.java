/*
 * Shows the details of one salon appointment. The id and a flag come from the intent extras, the
 * views are looked up, then a GET request fetches the appointment and its JSON reply is parsed
 * into a DetailStateBean. processData sets the views from the appointment's status code (0 to 6).
 * It also fills the fields common to every status, such as number, arrival time, customer,
 * designer and message. A failure shows the error view, whose refresh button runs the same fetch
 * again. onCreate must call initUI before bindEvent, because bindEvent starts the request whose
 * callbacks use the view fields that initUI assigns.
 */
package com.evnenor.phone.designer.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaocloud.library.activity.BaseActivity;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.DetailStateBean;
import com.evnenor.phone.designer.domain.serviceDetails;
import com.evnenor.phone.designer.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeHistoryDetailActivity extends BaseActivity{
	
	private ImageButton btn_back;
	private TextView tv_title;
	
	private TextView tv_detail_book_state;
	private TextView tv_detail_book_number;
	private TextView tv_detail_book_arrivetime;
	private TextView tv_detail_book_customer_name;
	private TextView tv_detail_book_customer_phone;
	private TextView tv_detail_book_designer_name;
	private TextView tv_detail_book_service_item;
	private TextView tv_detail_custom_money;
	private TextView tv_detail_custom_style;
	
	
	
	private LinearLayout ll_custom_money;
	private LinearLayout ll_custom_style;
	private LinearLayout ll_detail_bill;
	private LinearLayout ll_detail_call;
	private TextView tv_detail_bill;
	private LinearLayout ll_detail_done;
	private Button btn_detail_call;
	private Button btn_detail_call_confirm;
	private LinearLayout ll_detail_all;
	private View history_error;
	private Button btn_refresh;
	private View progress;
	private ImageView progress_image;
	//预约详情中的留言
	private TextView tv_detail_book_service_message;
	private LinearLayout ll_home_message;
	private View ll_home_view_message;

	//服务项目
	private MyListView lv_detail_book_service_item;
	private int mappointId;
	private boolean hisIsShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_detailui);
		MyApplication.getInstance().addActivity(this);
		// 获取预约号码
		Bundle bundle = getIntent().getExtras();
		String id = bundle.getString("history_item_number");
		// The appointment id travels as a string extra and is parsed here, e.g. "1024" becomes
		// 1024. A missing or non-numeric extra makes parseInt throw and the activity fails to
		// start.
		mappointId=Integer.parseInt(id);
		// getBoolean returns false for a missing key, so the call buttons stay hidden unless the
		// caller passes HisIsShow as true.
		hisIsShow = bundle.getBoolean("HisIsShow");
		initUI();
		bindEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	/**
	 * Without a network connection no request is made: the spinner is stopped and the error view
	 * replaces the content.
	 */
	private void getDataFromNet() {
		// 检查网络是否可用，没有网络显示错误界面
		if (!NetUtils.hasNetwork(getApplicationContext())) {
			hideLoading(progress, progress_image);
			history_error.setVisibility(View.VISIBLE);
			ll_detail_all.setVisibility(View.GONE);
			return;
		}
		String url="http://api.booking.example/salon/Appointment/queryDetail";
		RequestParams params=new RequestParams(url);
		// The int id is sent as its decimal string, so 1024 goes out as "1024".
		params.addBodyParameter("appointmentId", mappointId+"");
		// On success the spinner is hidden and the body is parsed; onFinished hides it again.
		// onError swaps the content for the error view. onCancelled only stops the spinner and
		// leaves the visible views as they were.
		x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
				hideLoading(progress,progress_image);
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				hideLoading(progress,progress_image);
				history_error.setVisibility(View.VISIBLE);
				ll_detail_all.setVisibility(View.GONE);
			}

			@Override
			public void onFinished() {
				hideLoading(progress,progress_image);
			}

			@Override
			public void onSuccess(String result) {
				hideLoading(progress,progress_image);
				processData(result);
			}
		});
		
		
		
	}
	
	protected void processData(String result) {
		// 解析数据
		try {
			JSONObject obt = new JSONObject(result);
			// optInt yields 0 when "status" is absent or not numeric, so such a reply takes the
			// error branch below.
			int code = obt.optInt("status");
			if (code == 200) {
				String data = obt.optString("data");
				final DetailStateBean detailStateBean = FastJsonTools.getBean(data, DetailStateBean.class);
				List<serviceDetails> serviceItemList = detailStateBean.consumptonDetails;
				// 根据预约的不同状态设置控件数据
				switch (detailStateBean.status) {
				case 0:
					tv_detail_book_state.setText("已预约");
					ll_detail_done.setVisibility(View.GONE);
					if (hisIsShow) {
						ll_detail_call.setVisibility(View.VISIBLE);
						btn_detail_call_confirm.setVisibility(View.VISIBLE);
						// With status 0 and HisIsShow true, the call button text becomes the
						// repeat-call label. For example, a bean with status 0 shows the booked
						// label, the call row and this relabelled button.
						btn_detail_call.setText("再次叫号");
					} else {
						ll_detail_call.setVisibility(View.GONE);
					}
					lv_detail_book_service_item.setVisibility(View.GONE);
					tv_detail_book_service_item.setVisibility(View.VISIBLE);
					tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					break;

				case 1:
					tv_detail_book_state.setText("已预约");
					ll_detail_done.setVisibility(View.GONE);
					lv_detail_book_service_item.setVisibility(View.GONE);
					tv_detail_book_service_item.setVisibility(View.VISIBLE);
					tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					if (hisIsShow) {
						ll_detail_call.setVisibility(View.VISIBLE);
						btn_detail_call_confirm.setVisibility(View.VISIBLE);
					} else {
						ll_detail_call.setVisibility(View.GONE);
					}
					break;

				case 2:
					tv_detail_book_state.setText("服务中");
					ll_detail_call.setVisibility(View.GONE);
					ll_detail_done.setVisibility(View.GONE);
					// The itemised list is used only when the server sent at least one consumption
					// entry. An empty or null list falls back to the plain serviceItem text, so
					// exactly one of the two service views is visible.
					if (serviceItemList != null && serviceItemList.size() > 0) {
						lv_detail_book_service_item.setVisibility(View.VISIBLE);
						tv_detail_book_service_item.setVisibility(View.GONE);
						MyServiceAdapter myServiceAdapter = new MyServiceAdapter(serviceItemList);
						lv_detail_book_service_item.setAdapter(myServiceAdapter);
					} else {
						lv_detail_book_service_item.setVisibility(View.GONE);
						tv_detail_book_service_item.setVisibility(View.VISIBLE);
						tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					}
					
					break;
				case 3:
					tv_detail_book_state.setText("已完成");
					// Only the finished statuses 3 to 6 grey the state text. Statuses 0 to 2 keep
					// whatever colour the layout gives it.
					tv_detail_book_state.setTextColor(Color.parseColor("#7a7a78"));
					btn_detail_call.setVisibility(View.GONE);
					ll_custom_money.setVisibility(View.VISIBLE);
					// monetary is shown as its raw string form with no currency formatting, unlike
					// the adapter rows.
					tv_detail_custom_money.setText(detailStateBean.monetary+"");
					ll_custom_style.setVisibility(View.VISIBLE);
					// accountType 0, 1 and 2 map to stored value, cash and card. Any other value
					// leaves the text view with its layout default.
					if (detailStateBean.accountType == 0) {
						tv_detail_custom_style.setText("储值");
					} else if (detailStateBean.accountType == 1) {
						tv_detail_custom_style.setText("现金");
					}else if (detailStateBean.accountType == 2) {
						tv_detail_custom_style.setText("刷卡");
					}
					ll_detail_bill.setVisibility(View.VISIBLE);
					// The bill row shows the appointment id, not the reservation number shown in
					// the header.
					tv_detail_bill.setText(detailStateBean.appointmentId+"");
					if (serviceItemList != null && serviceItemList.size() > 0) {
						lv_detail_book_service_item.setVisibility(View.VISIBLE);
						tv_detail_book_service_item.setVisibility(View.GONE);
						MyServiceAdapter myServiceAdapter = new MyServiceAdapter(serviceItemList);
						lv_detail_book_service_item.setAdapter(myServiceAdapter);
					} else {
						lv_detail_book_service_item.setVisibility(View.GONE);
						tv_detail_book_service_item.setVisibility(View.VISIBLE);
						tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					}
					
					break;

				case 4:
					tv_detail_book_state.setText("已过期");
					tv_detail_book_state.setTextColor(Color.parseColor("#7a7a78"));
					ll_detail_call.setVisibility(View.GONE);
					ll_detail_done.setVisibility(View.GONE);
					lv_detail_book_service_item.setVisibility(View.GONE);
					tv_detail_book_service_item.setVisibility(View.VISIBLE);
					tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					break;

				case 5:
					tv_detail_book_state.setText("已取消");
					tv_detail_book_state.setTextColor(Color.parseColor("#7a7a78"));
					ll_detail_call.setVisibility(View.GONE);
					ll_detail_done.setVisibility(View.GONE);
					lv_detail_book_service_item.setVisibility(View.GONE);
					tv_detail_book_service_item.setVisibility(View.VISIBLE);
					tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					break;
				case 6:
					tv_detail_book_state.setText("造型师无效");
					tv_detail_book_state.setTextColor(Color.parseColor("#7a7a78"));
					ll_detail_call.setVisibility(View.GONE);
					ll_detail_done.setVisibility(View.GONE);
					lv_detail_book_service_item.setVisibility(View.GONE);
					tv_detail_book_service_item.setVisibility(View.VISIBLE);
					tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					break;
				}
				tv_detail_book_number.setText("预约号码:" + detailStateBean.reservationNumber);
				tv_detail_book_number.setTextColor(Color.parseColor("#ffffff"));
				tv_detail_book_arrivetime.setText(detailStateBean.arriveTime);
				tv_detail_book_customer_name.setText(detailStateBean.userNick);
				tv_detail_book_customer_phone.setText(detailStateBean.telephone);
				tv_detail_book_designer_name.setText(detailStateBean.designerName);
				
				// The message row and its separator are shown only for a non-null, non-empty
				// message, and both are hidden otherwise.
				if (detailStateBean.reservationMessage!=null&&!detailStateBean.reservationMessage.equals("")) {
					ll_home_message.setVisibility(View.VISIBLE);
					ll_home_view_message.setVisibility(View.VISIBLE);
					tv_detail_book_service_message.setText(detailStateBean.reservationMessage);
				}else {
					ll_home_message.setVisibility(View.GONE);
					ll_home_view_message.setVisibility(View.GONE);
				}
				
				// The content container is revealed only after every field has been filled, so a
				// reply that reaches this point never shows half-empty views.
				ll_detail_all.setVisibility(View.VISIBLE);

			} else {
				// A non-200 status is treated like a network failure: content hidden, error view
				// with refresh shown.
				history_error.setVisibility(View.VISIBLE);
				ll_detail_all.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			// A body that is not valid JSON shows the error view, as a failed request does.
			e.printStackTrace();
			history_error.setVisibility(View.VISIBLE);
			ll_detail_all.setVisibility(View.GONE);
		}
		
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void initUI() {
		
		btn_back =(ImageButton) findViewById(R.id.btn_back);
		tv_title =(TextView) findViewById(R.id.tv_title);
		
		// The back button is made visible here. Its click handler is attached later in bindEvent.
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("预约详情");
		tv_detail_book_state = (TextView) findViewById(R.id.tv_detail_book_state);
		tv_detail_book_number = (TextView) findViewById(R.id.tv_detail_book_number);
		tv_detail_book_arrivetime = (TextView) findViewById(R.id.tv_detail_book_arrivetime);
		tv_detail_book_customer_name = (TextView) findViewById(R.id.tv_detail_book_customer_name);
		tv_detail_book_customer_phone = (TextView) findViewById(R.id.tv_detail_book_customer_phone);
		tv_detail_book_designer_name = (TextView) findViewById(R.id.tv_detail_book_designer_name);
		tv_detail_book_service_item = (TextView) findViewById(R.id.tv_detail_book_service_item);
		tv_detail_custom_money = (TextView) findViewById(R.id.tv_detail_custom_money);
		tv_detail_custom_style = (TextView) findViewById(R.id.tv_detail_custom_style);
		
		ll_custom_money = (LinearLayout) findViewById(R.id.ll_custom_money);
		ll_custom_style = (LinearLayout) findViewById(R.id.ll_custom_style);
		ll_detail_bill = (LinearLayout) findViewById(R.id.ll_detail_bill);
		
		ll_detail_call = (LinearLayout) findViewById(R.id.ll_detail_call);
		tv_detail_bill = (TextView) findViewById(R.id.tv_detail_bill);
		ll_detail_done = (LinearLayout) findViewById(R.id.ll_detail_done);
		btn_detail_call = (Button) findViewById(R.id.btn_detail_call);
		btn_detail_call_confirm = (Button) findViewById(R.id.btn_detail_call_confirm);
		ll_detail_all = (LinearLayout) findViewById(R.id.ll_detail_all);
		
		history_error = findViewById(R.id.history_error);
		// The refresh button is looked up inside the error view, so it exists only as part of that
		// included layout.
		btn_refresh = (Button) history_error.findViewById(R.id.btn_refresh);
		progress = findViewById(R.id.home_details_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		//预约详情中的留言
				tv_detail_book_service_message = (TextView) findViewById(R.id.tv_detail_book_service_message);
				ll_home_message = (LinearLayout) findViewById(R.id.ll_home_message);
				ll_home_view_message = findViewById(R.id.ll_home_view_message);
		    	lv_detail_book_service_item = (MyListView) findViewById(R.id.lv_detail_book_service_item);
		    	
		btn_detail_call.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});	
		    	
		    	btn_detail_call_confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});	
		 
	}

	@Override
	protected void bindEvent() {
		
		// Back simply finishes the activity. Nothing is saved or returned to the caller.
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Refresh hides the error view and shows the spinner before refetching. The content stays
		// hidden until a successful reply makes it visible in processData.
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				history_error.setVisibility(View.GONE);
				// 显示progress
				showLoading(progress, progress_image);
				getDataFromNet();
			}
		});
		
		// The first load starts here, after every listener is attached. The spinner is shown
		// first, because every callback path of getDataFromNet hides it.
		showLoading(progress, progress_image);
		getDataFromNet();
	}
	
	//服务项目
	public class MyServiceAdapter extends BaseAdapter {

		/**
		 * The empty list is replaced by the constructor argument. A null argument would make
		 * getCount throw, but processData only passes non-empty lists.
		 */
		List<serviceDetails> serviceItemList = new ArrayList<serviceDetails>();

		public MyServiceAdapter(List<serviceDetails> mserviceItemList) {
			serviceItemList = mserviceItemList;
		}

		@Override
		public int getCount() {

			return serviceItemList.size();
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
			ServiceHolder serviceHolder;
			// A new row is inflated only when there is no recycled view. The holder stored as its
			// tag then lets reused rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(HomeHistoryDetailActivity.this,R.layout.item_serviceitem, null);
				
				serviceHolder = new ServiceHolder();
				serviceHolder.tv_service_item_name = (TextView) convertView.findViewById(R.id.tv_service_item_name);
				serviceHolder.tv_service_item_price = (TextView) convertView.findViewById(R.id.tv_service_item_price);

				convertView.setTag(serviceHolder);
			}  else {
				serviceHolder = (ServiceHolder) convertView.getTag();
			}
			//设置每个item的值
			serviceHolder.tv_service_item_name.setText(serviceItemList.get(position).itemName);
			// The price is wrapped in a currency sign and unit, so a price of 88 displays as
			// "￥88元".
			serviceHolder.tv_service_item_price.setText("￥" + serviceItemList.get(position).price + "元");
			return convertView;
		}

	}

	/**
	 * Caches the two text views of one service row so that getView can refill a recycled row
	 * directly.
	 */
	public class ServiceHolder {
		TextView tv_service_item_name;
		TextView tv_service_item_price;
	}


}
