/*
 * Shows the details of one appointment and lets staff act on it. The appointment id, a state code
 * and a call-button flag come from the launching intent. A GET request fetches the detail, which
 * is parsed into a DetailStateBean, and the layout is switched on the state code. Two buttons post
 * to the server: one re-sends the call notice and sets the held status to 0, the other marks the
 * appointment in service and sets it to 2. Leaving through the back key or the back button returns
 * that status with result code 1001, and an inner adapter lists the bean's service items.
 */
package com.evnenor.phone.designer.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewHomeDetailActivity extends BaseActivity {

	private ImageButton btn_back;
	private Button btn_refresh;
	private TextView tv_title;
	
	private TextView tv_detail_book_state;    //预约状态
	private TextView tv_detail_book_number;   //预约号码
	private TextView tv_detail_book_arrivetime; //预约时间
	private TextView tv_detail_book_customer_name; //客户名称
    private TextView tv_detail_book_customer_phone; //电话
    private TextView tv_detail_book_designer_name; //设计师名字
    private TextView tv_detail_book_service_item;  //服务项目
    private TextView tv_detail_book_service_message; //服务留言
    private TextView tv_detail_custom_money;  //实际消费钱数
    private TextView tv_detail_custom_style; //实际客户要的效果图
    private TextView tv_detail_bill;//服务单号
    
    private Button btn_detail_call;
    private Button btn_detail_call_confirm; //确认服务按钮
    private ImageView progress_image;  //加载

    private LinearLayout ll_detail_all;
    private LinearLayout ll_detail_done;
    private LinearLayout ll_custom_money;
    private LinearLayout ll_custom_style;
    private LinearLayout ll_detail_call;
    private LinearLayout ll_detail_bill;
    private LinearLayout ll_home_message;
    
    private View history_error;
    private View progress; 
    private View ll_home_view_message;
    
    /**
     * Parsed from the intent's "item_number" string in initUI and sent as the query key by
     * getDataFromNet.
     */
    private int appointmentId; //预约标号
    /**
     * State code taken from the intent; processData writes it over the status in the response, so
     * the layout follows the caller's state, not the server's.
     */
    private int serviceState;//预约状态
    /**
     * Only read in states 0 and 1, where it decides whether the call and confirm buttons appear.
     */
    private boolean isShowCall; //是否显示召唤按钮

	private MyListView lv_detail_book_service_item;
	private View view_service_project;
    //引入原先的数据源
    private DetailStateBean detailStateBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI must run before bindEvent, since bindEvent attaches listeners to views that
		// initUI looks up and then starts the first load.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_detailui);
		MyApplication.getInstance().addActivity(this);
		initUI();
		bindEvent();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the analytics onResume call in onResume so the agent can time the session on
		// this screen.
		MobclickAgent.onPause(this);
	}
	
	private void getDataFromNet() {
		// Without a network the spinner is hidden and a toast shown, but the error view is not, so
		// the previous screen contents stay as they were.
		if (!NetUtils.hasNetwork(getApplicationContext())) {
			hideLoading(progress, progress_image);
			ToastUtils.showShort(getApplicationContext(),R.string.no_net);
			return;
		}
		String url = "http://api.server.example/evnenor/Appointment/queryDetail";
		RequestParams params=new RequestParams(url);
		// The only parameter is the appointment id taken from the intent; the response body is
		// handed to processData as a raw string.
		params.addBodyParameter("appointmentId", String.valueOf(appointmentId));
    	x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// On failure the error view with its refresh button replaces the content; the
				// spinner is hidden separately by onFinished, which runs after success, error or
				// cancel.
				history_error.setVisibility(View.VISIBLE);
				ll_detail_all.setVisibility(View.GONE);
			}

			@Override
			public void onFinished() {
				hideLoading(progress, progress_image);
			}

			@Override
			public void onSuccess(String obt) {
				processData(obt);
			}
		});
	}

	protected void processData(String result) {
		// Only status 200 fills the screen; any other status shows the error view, and a JSON
		// parse failure is just printed, leaving the screen unchanged apart from the spinner,
		// which onFinished hides.
		try {
			JSONObject obt=new JSONObject(result);
			int status= obt.optInt("status");
			if (status==200) {
				String data=obt.optString("data");
				final DetailStateBean detailStateBean=FastJsonTools.getBean(data, DetailStateBean.class);
				history_error.setVisibility(View.GONE);
				// Replaces the server's status with serviceState, so for example an intent state
				// of 3 shows the completed layout even if the response says otherwise.
				detailStateBean.status=serviceState;
				/*服务项目模块*/
				final List<serviceDetails> serviceItemList=detailStateBean.consumptonDetails;
				/*更新UI 控件操作*/
				switch (detailStateBean.status) {
				// States 0 and 1 build the same layout, except that state 0 also relabels the call
				// button with the repeat-call text.
				case 0:
					//根据后台，已预约，召唤按钮可触发
					tv_detail_book_state.setText("已预约");
					tv_detail_book_state.setTextColor(Color.parseColor("#ff80ab"));
					if (isShowCall) {
						
						ll_detail_done.setVisibility(View.GONE);
						btn_detail_call.setVisibility(View.VISIBLE);
						btn_detail_call.setText("再次叫号");
						btn_detail_call_confirm.setVisibility(View.VISIBLE);
					}else{
						ll_detail_done.setVisibility(View.GONE);
						btn_detail_call.setVisibility(View.GONE);
						btn_detail_call_confirm.setVisibility(View.GONE);
					}
					/*根据服务项目数估计显示出来*/
					lv_detail_book_service_item.setVisibility(View.GONE);
					tv_detail_book_service_item.setVisibility(View.VISIBLE);
					tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					break;
				case 1:
					//根据后台，已预约，召唤按钮可触发
					tv_detail_book_state.setText("已预约");
					tv_detail_book_state.setTextColor(Color.parseColor("#ff80ab"));
					if (isShowCall) {
						ll_detail_done.setVisibility(View.GONE);
						btn_detail_call.setVisibility(View.VISIBLE);
						btn_detail_call_confirm.setVisibility(View.VISIBLE);
					}else{
						ll_detail_done.setVisibility(View.GONE);
						btn_detail_call.setVisibility(View.GONE);
						btn_detail_call_confirm.setVisibility(View.GONE);
					}
					/*根据服务项目数估计显示出来*/
					lv_detail_book_service_item.setVisibility(View.GONE);
					tv_detail_book_service_item.setVisibility(View.VISIBLE);
					tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					break;
				// In-service state: the done and call rows are hidden, and service items are
				// listed when the response has any, else the plain serviceItem text is shown.
				case 2:
					tv_detail_book_state.setText("服务中");
					tv_detail_book_state.setTextColor(Color.parseColor("#ff80ab"));
					ll_detail_done.setVisibility(View.GONE);
					ll_detail_call.setVisibility(View.GONE);
					/*根据服务项目数估计显示出来*/
					//如果后台有服务项赋值
					if (serviceItemList!=null&&serviceItemList.size()>0) {
						lv_detail_book_service_item.setVisibility(View.VISIBLE);
						tv_detail_book_service_item.setVisibility(View.GONE);
						MyServiceAdapter myServiceAdapter = new MyServiceAdapter(serviceItemList);
						lv_detail_book_service_item.setAdapter(myServiceAdapter);
					}else{
						lv_detail_book_service_item.setVisibility(View.GONE);
						tv_detail_book_service_item.setVisibility(View.VISIBLE);
						tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					}
					break;
				// Completed state shows the amount spent and uses the appointment id as the bill
				// number.
				case 3:
					tv_detail_book_state.setText("已完成");
					tv_detail_book_state.setTextColor(Color.parseColor("#ff80ab"));
					btn_detail_call.setVisibility(View.GONE);
					ll_custom_money.setVisibility(View.VISIBLE);
					tv_detail_custom_money.setText(""+detailStateBean.monetary);
					ll_custom_style.setVisibility(View.GONE);
					ll_detail_bill.setVisibility(View.VISIBLE);
					tv_detail_bill.setText(""+detailStateBean.appointmentId);
					/*恢复"服务项目"位置在自定义的位置显示*/
					lv_detail_book_service_item.setVisibility(View.VISIBLE);
					tv_detail_book_service_item.setVisibility(View.GONE);
					if (serviceItemList!=null&&serviceItemList.size()>0) {
						lv_detail_book_service_item.setVisibility(View.VISIBLE);
						tv_detail_book_service_item.setVisibility(View.GONE);
						MyServiceAdapter myServiceAdapter = new MyServiceAdapter(serviceItemList);
						lv_detail_book_service_item.setAdapter(myServiceAdapter);
					}else{
						lv_detail_book_service_item.setVisibility(View.GONE);
						tv_detail_book_service_item.setVisibility(View.VISIBLE);
						tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					}
					// This divider setting does not last, because the message check below sets
					// view_service_project again for every state.
					view_service_project.setVisibility(View.VISIBLE);
					break;
				case 4: 
					tv_detail_book_state.setText("已过期");
					tv_detail_book_state.setTextColor(Color.parseColor("#ff80ab"));
					ll_detail_done.setVisibility(View.GONE);
					btn_detail_call.setVisibility(View.GONE);
					/*根据服务项目数估计显示出来*/
					lv_detail_book_service_item.setVisibility(View.GONE);
					tv_detail_book_service_item.setVisibility(View.VISIBLE);
					tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					break;
				case 5:
					tv_detail_book_state.setText("已取消");
					tv_detail_book_state.setTextColor(Color.parseColor("#ff80ab"));
					tv_detail_book_number.setVisibility(View.GONE);
					btn_detail_call.setVisibility(View.GONE);
					ll_detail_done.setVisibility(View.GONE);
					/*根据服务项目数估计显示出来*/
					lv_detail_book_service_item.setVisibility(View.GONE);
					tv_detail_book_service_item.setVisibility(View.VISIBLE);
					tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					break;
				case 6:
					tv_detail_book_state.setText("造型师无效");
					tv_detail_book_state.setTextColor(Color.parseColor("#ff80ab"));
					ll_detail_done.setVisibility(View.GONE);
					btn_detail_call.setVisibility(View.GONE);
					/*根据服务项目数估计显示出来*/
					lv_detail_book_service_item.setVisibility(View.GONE);
					tv_detail_book_service_item.setVisibility(View.VISIBLE);
					tv_detail_book_service_item.setText(detailStateBean.serviceItem);
					break;
				// An unknown state only shows a toast; the common fields below are still filled
				// and the content is still made visible.
				default:
					 ToastUtils.showShort(getApplicationContext(),"状态出错，请联系有关人士");
				     break;
				}
				// Runs for every state code, so number, time, customer, phone and designer are
				// always shown from the response.
				tv_detail_book_number.setText("预约号码:"+detailStateBean.reservationNumber);
				tv_detail_book_arrivetime.setText(detailStateBean.arriveTime);
				tv_detail_book_customer_name.setText(detailStateBean.userNick);
				tv_detail_book_customer_phone.setText(detailStateBean.telephone);
				tv_detail_book_designer_name.setText(detailStateBean.designerName);
				//服务留言
				if (!TextUtils.isEmpty(detailStateBean.reservationMessage)) {
					ll_home_message.setVisibility(View.VISIBLE);
					tv_detail_book_service_message.setText(detailStateBean.reservationMessage);
					view_service_project.setVisibility(View.VISIBLE);
					ll_home_view_message.setVisibility(View.GONE);

				}else
				{
					view_service_project.setVisibility(View.GONE);
					ll_home_message.setVisibility(View.GONE);
					ll_home_view_message.setVisibility(View.GONE);
				}
				
				//用方便全局控制状态
				this.detailStateBean=detailStateBean;
				
				// Listeners are attached only after a successful load, so before that the buttons
				// do nothing and doCallNumber never runs with the field unset; each refresh
				// replaces them.
				btn_detail_call.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showLoading(progress, progress_image);
						doCallNumber();
					}
				});
				btn_detail_call_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showLoading(progress, progress_image);
						// Uses the id from the bean just parsed, captured by this listener, rather
						// than the id from the intent.
						DoConfirmCall(detailStateBean.appointmentId);
					}
				});
				
				// Content becomes visible only here, after all fields are set, so a partly filled
				// layout is never shown.
				ll_detail_all.setVisibility(View.VISIBLE);
			}else{
			    history_error.setVisibility(View.VISIBLE);
			    ll_detail_all.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Posts the appointment id, the user id stored in shared preferences under "userUsreid" and
	 * status "2" to move the appointment into service.
	 */
	protected void DoConfirmCall(int appointmentId) {
		if (NetUtils.hasNetwork(getApplicationContext())) {
			String url ="http://api.server.example/evnenor/Appointment/editAppoint";
			RequestParams params=new RequestParams(url);
			params.addBodyParameter("appointmentId", String.valueOf(appointmentId));
			params.addBodyParameter("userId", SPUtils.getSharePreStr(NewHomeDetailActivity.this,"userUsreid"));
			params.addBodyParameter("status","2");
			x.http().post(params,new CommonCallback<JSONObject>() {
						@Override
						public void onCancelled(CancelledException arg0) {
							hideLoading(progress, progress_image);
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							hideLoading(progress, progress_image);
							ToastUtils.showShort(getApplicationContext(),R.string.error_link);
						}

						@Override
						public void onFinished() {
							hideLoading(progress, progress_image);
						}

						@Override
						public void onSuccess(JSONObject obt) {
							// The spinner is hidden here and again in onFinished, which follows
							// every outcome.
							hideLoading(progress, progress_image);
							if (obt.optInt("status")==200) {
								ToastUtils.showShort(NewHomeDetailActivity.this,"服务中");
								tv_detail_book_state.setText("服务中");
								// INVISIBLE rather than GONE keeps the buttons' space, so the
								// layout does not shift after confirming.
								btn_detail_call.setVisibility(View.INVISIBLE);
								btn_detail_call_confirm.setVisibility(View.INVISIBLE);
								// Updates the held bean so leaving the screen reports status 2 to
								// the caller.
								NewHomeDetailActivity.this.detailStateBean.status=2;
							}else{
								ToastUtils.showShort(getApplicationContext(),R.string.no_limit);
							}
						}
					});
		} else {
			// Unlike doCallNumber, a missing network here swaps the whole content for the error
			// view instead of only showing a toast.
			hideLoading(progress, progress_image);
			history_error.setVisibility(View.VISIBLE);
			ll_detail_all.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Re-sends the call for the loaded appointment; it reads the detailStateBean field, which is
	 * only set once processData has succeeded.
	 */
	protected void doCallNumber() {
		if (NetUtils.hasNetwork(getApplicationContext())) {
			String url ="http://api.server.example/evnenor/Appointment/pushAppointment";
			RequestParams params=new RequestParams(url);
			params.addBodyParameter("appointmentId", String.valueOf(detailStateBean.appointmentId));
			x.http().post(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {
					hideLoading(progress, progress_image);
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					hideLoading(progress, progress_image);
					ToastUtils.showShort(getApplicationContext(),R.string.error_link);
				}

				@Override
				public void onFinished() {
					hideLoading(progress, progress_image);
				}

				@Override
				public void onSuccess(JSONObject obt) {
					hideLoading(progress, progress_image);
					if (obt.optInt("status")==200) {
						ToastUtils.showShort(NewHomeDetailActivity.this,"成功呼叫");
						// After a successful call the confirm button is shown, so staff can then
						// move the appointment into service.
						btn_detail_call.setText("再次叫号");
						btn_detail_call_confirm.setVisibility(View.VISIBLE);
						// Sets the held status to 0, which the back handlers then return to the
						// caller.
						NewHomeDetailActivity.this.detailStateBean.status=0;
					}else{
						ToastUtils.showShort(getApplicationContext(),R.string.error_call);
					}
				}
			});
		} else {
			hideLoading(progress, progress_image);
			ToastUtils.showShort(getApplicationContext(),R.string.no_net);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press acts, since held-key repeats have a repeat count
		// above zero.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
			if (detailStateBean!=null) {
				Intent intent = new Intent();
				// 添加要返回给页面一的数据
			    intent.putExtra("status", detailStateBean.status);
				// Result code 1001 carries the current status back to the caller; with no bean
				// loaded the screen just finishes without a result.
				setResult(1001, intent);
			    finish();
			}else{
			    finish();	
			}
			// False is returned for every key, the back key included, after the screen has been
			// finished.
			return false;
		}
		return false;
	}

     @Override
     public Resources getResources() {  
         // Each call resets the shared Resources to a default configuration, so for example a user
         // font scale of 1.3 becomes 1.0 and text keeps its designed size.
         Resources res = super.getResources();    
         Configuration config=new Configuration();    
         config.setToDefaults();    
         res.updateConfiguration(config,res.getDisplayMetrics() );      
         return res;  
     }
     
	@Override
	protected void onResume() {
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		// Showing this screen clears every notification this app has posted.
		notificationManager.cancelAll();
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void initUI() {
        // Precondition: the intent must carry extras, and "item_number" must be a numeric string
        // such as "1024", which becomes 1024; a missing or non-numeric value makes parseInt throw.
        Bundle bundle=getIntent().getExtras();
    	String mAppointmentId = bundle.getString("item_number");
    	// Missing keys fall back to the Bundle defaults: state 0 and no call buttons.
    	serviceState  = bundle.getInt("service_state");
    	isShowCall=bundle.getBoolean("isShowCall");
    	appointmentId=Integer.parseInt(mAppointmentId);
		
    	btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("预约详情");
		
		tv_detail_book_state = (TextView) findViewById(R.id.tv_detail_book_state);
		tv_detail_book_number = (TextView) findViewById(R.id.tv_detail_book_number);
		tv_detail_book_arrivetime = (TextView) findViewById(R.id.tv_detail_book_arrivetime);
		tv_detail_book_customer_name = (TextView) findViewById(R.id.tv_detail_book_customer_name);
		tv_detail_book_customer_phone = (TextView) findViewById(R.id.tv_detail_book_customer_phone);
		tv_detail_book_designer_name = (TextView) findViewById(R.id.tv_detail_book_designer_name);
		tv_detail_book_service_item = (TextView) findViewById(R.id.tv_detail_book_service_item);
		tv_detail_book_service_message = (TextView) findViewById(R.id.tv_detail_book_service_message);
		btn_detail_call = (Button) findViewById(R.id.btn_detail_call);
		tv_detail_custom_money = (TextView) findViewById(R.id.tv_detail_custom_money);
		tv_detail_custom_style = (TextView) findViewById(R.id.tv_detail_custom_style);
		ll_detail_done = (LinearLayout) findViewById(R.id.ll_detail_done);
		ll_custom_money = (LinearLayout) findViewById(R.id.ll_custom_money);
		ll_custom_style = (LinearLayout) findViewById(R.id.ll_custom_style);
		ll_detail_bill = (LinearLayout) findViewById(R.id.ll_detail_bill);
		tv_detail_bill = (TextView) findViewById(R.id.tv_detail_bill);
		btn_detail_call_confirm=(Button) findViewById(R.id.btn_detail_call_confirm);
		ll_detail_call=(LinearLayout) findViewById(R.id.ll_detail_call);
		ll_detail_all=(LinearLayout) findViewById(R.id.ll_detail_all);
		history_error = findViewById(R.id.history_error);
		// The refresh button is looked up inside the error view, so it is only reachable while
		// that view is shown.
		btn_refresh = (Button) history_error.findViewById(R.id.btn_refresh);
		progress = findViewById(R.id.home_details_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		ll_home_message=(LinearLayout) findViewById(R.id.ll_home_message);
		ll_home_view_message = findViewById(R.id.ll_home_view_message);
		lv_detail_book_service_item= (MyListView) findViewById(R.id.lv_detail_book_service_item);
		view_service_project=findViewById(R.id.view_service_project);
	}

	@Override
	protected void bindEvent() {
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same result logic as the back key in onKeyDown: the current status goes back
				// with code 1001 once a bean is loaded.
				if (detailStateBean!=null) {
					Intent intent = new Intent();
					// 添加要返回给页面一的数据
				    intent.putExtra("status", detailStateBean.status);
					setResult(1001, intent);
				    finish();
				}else{
				    finish();	
				}
			}
		});
		btn_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh hides the error view and reloads; the content reappears only if
				// processData succeeds.
				showLoading(progress, progress_image);
				history_error.setVisibility(View.GONE);
				getDataFromNet();
			}
		});
		showLoading(progress, progress_image);
		getDataFromNet();
	}

	/*服务项目的Adapter*/
	public class MyServiceAdapter extends BaseAdapter
	{
		List<serviceDetails> serviceItemList = new ArrayList<serviceDetails>();
		public MyServiceAdapter(List<serviceDetails> mserviceItemList) {
			// The list passed in replaces the empty initial list and is kept by reference, so the
			// row count follows that list.
			this.serviceItemList=mserviceItemList;
		}
		@Override
		public int getCount() {
			// Row count is the list size; processData only builds this adapter for a non-empty
			// list.
			return serviceItemList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem always returns null and getItemId always returns 0, so rows can only be read
			// through getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the view-holder pattern: a new row is inflated once and its two text views are
			// stored in the tag, and recycled rows reuse them without new lookups.
			ServiceHolder serviceHolder=null;
			if (convertView == null){
				convertView = View.inflate(NewHomeDetailActivity.this,R.layout.item_serviceitem, null);
				serviceHolder = new ServiceHolder();
				serviceHolder.tv_service_item_name = (TextView) convertView.findViewById(R.id.tv_service_item_name);
				serviceHolder.tv_service_item_price = (TextView) convertView.findViewById(R.id.tv_service_item_price);
				convertView.setTag(serviceHolder);
			}else{
				serviceHolder = (ServiceHolder) convertView.getTag();
		     }
			serviceHolder.tv_service_item_name.setText(serviceItemList.get(position).itemName);
			// The price row is hidden on every row, while its text is still set from the item's
			// price.
			serviceHolder.tv_service_item_price.setVisibility(View.GONE);
			serviceHolder.tv_service_item_price.setText("￥"+serviceItemList.get(position).price+"元");
			return convertView;
		}	
	}	
	
	/**
	 * Holds the name and price views of one inflated row so getView can refill a recycled row
	 * without searching it again.
	 */
	public class ServiceHolder
	{
		TextView tv_service_item_name;
		TextView tv_service_item_price;
	}
}
