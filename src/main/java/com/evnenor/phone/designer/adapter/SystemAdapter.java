/*
 * Shows system notification messages in a ListView, each row a SystemItem with a text line, an
 * unread marker and a shortened timestamp. getView reuses a cached ViewHolder and then runs three
 * binders in turn: setText builds the message from the type and nickname, setBrowseStatus toggles
 * the marker, and setAddTime reformats the add time through getDate. updateList replaces the data
 * and triggers a rebind.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.notification.bean.SystemBean.SystemItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemAdapter extends BaseAdapter {
	private Context mCopntext;
	private List<SystemItem> mList;
	
	public SystemAdapter(Context context,List<SystemItem> list){
		mCopntext = context;
		mList = list;
	}
	
	/**
	 * Null is ignored, keeping the current list.
	 */
	public void updateList(List<SystemItem> list){
		if(list != null){
			mList = list;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mList.size();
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
		ViewHolder vHolder;
		if(convertView==null){
			vHolder = new ViewHolder();
			// Inflating against parent with attachToRoot false gives the row layout params from
			// the ListView without adding it to the parent yet.
			convertView =LayoutInflater.from(mCopntext).inflate(R.layout.newmjj_zxs_item_system, parent,false);
			vHolder.tvNewMessage = (TextView) convertView.findViewById(R.id.sn_item_newMessage);
			vHolder.tvText = (TextView) convertView.findViewById(R.id.sn_item_newMessage_Text);
			vHolder.tvTime = (TextView) convertView.findViewById(R.id.sn_item_newMessage_Time);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		setText(position,vHolder);//设置文本显示
		setBrowseStatus(position,vHolder);//设置文本浏览状态
		setAddTime(position,vHolder);//设置添加时间
		
		return convertView;
	}

	private void setAddTime(int position, ViewHolder vHolder) {
		String addTime = mList.get(position).getAddTime();
		vHolder.tvTime.setText(getDate(addTime));
	}

	private void setText(int position, final ViewHolder vHolder) {
		int type = mList.get(position).getType();
		String name = mList.get(position).getNickName();
		// Type 3 means a booking was made and type 4 that a booking was cancelled, with the
		// nickname prefixed when present; other types leave the text view as it was.
		switch (type) {
		
		case 3:
			// A nickname equal to the literal text "null" is treated like a missing one, so the
			// message is shown without a name.
			if(name != null && !"".equals(name) && !"null".equals(name)){
				vHolder.tvText.setText(name + "成功预约");
			}else{
				vHolder.tvText.setText("成功预约");
			}
			
			break;
		case 4:
			if(name != null && !"".equals(name) && !"null".equals(name)){
				vHolder.tvText.setText(name + "取消预约");
			}else{
				vHolder.tvText.setText("取消预约");
			}
			break;
		}
		
	}

	private void setBrowseStatus(int position, final ViewHolder vHolder) {
		int browseStatus = mList.get(position).getBrowseStatus();
		// Browse status 0 shows the new-message marker and 1 hides it; other values leave the
		// recycled view's marker unchanged.
		switch (browseStatus) {
		case 0:
			vHolder.tvNewMessage.setVisibility(View.VISIBLE);
			break;
		case 1:
			vHolder.tvNewMessage.setVisibility(View.GONE);
			break;
			default:
		}
		
	}
	
	class ViewHolder{
		TextView tvNewMessage;
		TextView tvText;
		TextView tvTime;
	}

	/**
	 * 格式化日期，解析失败时原样返回
	 */
	public String getDate(String d) {
		// A value in yyyy-MM-dd HH:mm:ss form is parsed and re-rendered as MM-dd HH:mm, dropping
		// the year and the seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		Date date = null;
		try {
			date = sdf.parse(d);
			sdf = new SimpleDateFormat("MM-dd HH:mm",Locale.CHINESE);
			d = sdf.format(date);
		}catch (android.net.ParseException e) {
			return d;
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
}
