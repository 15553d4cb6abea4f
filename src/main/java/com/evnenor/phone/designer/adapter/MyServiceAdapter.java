/*
 * Lists the service items of a booking, one row per BookStateItems.ServiceItem showing its name
 * and price. The list is fixed at construction with no method to replace it, and getView binds
 * each item into a ServiceHolder cached on the recycled row.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.BookStateItems;

import java.util.List;

/**
 * <p>服务项目ListView适配器</p>
 * 
 */
public class MyServiceAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Read by position; must be non-null because getCount calls size on it.
	 */
	private List<BookStateItems.ServiceItem> serviceItemList;
	
	public MyServiceAdapter(Context context, List<BookStateItems.ServiceItem> mserviceItemList){
		this.mContext = context;
		this.serviceItemList = mserviceItemList;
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
		
		ServiceHolder serviceHolder = null;
		// The row layout is inflated and its two text views looked up only when no recycled view
		// is offered.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_serviceitem_now, null);
			serviceHolder = new  ServiceHolder();
			serviceHolder.tv_service_item_name = (TextView) convertView.findViewById(R.id.tv_service_item_name);
			serviceHolder.tv_service_item_price = (TextView) convertView.findViewById(R.id.tv_service_item_price);
			convertView.setTag(serviceHolder);
		}else{
			serviceHolder = (ServiceHolder) convertView.getTag();
		}
		serviceHolder.tv_service_item_name.setText(serviceItemList.get(position).itemName);
		// The price gets a yuan sign in front and the yuan character after it, so a price of 120
		// shows as "￥120元".
		serviceHolder.tv_service_item_price.setText("￥" + serviceItemList.get(position).price + "元");
		return convertView;
	}
	
	
	public class ServiceHolder{
		TextView tv_service_item_name;
		TextView tv_service_item_price;
	}
}
