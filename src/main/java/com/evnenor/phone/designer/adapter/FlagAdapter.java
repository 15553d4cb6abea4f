/*
 * Shows a list of attribute labels whose selection is tracked by the flag on each AttrItem, with 1
 * for selected and 0 for not selected. Tapping a label toggles it and, when selecting, first
 * clears every other flag, so the tap logic keeps at most one selected. It then redraws the list
 * and reports the adapter's fixed index with the tapped item's attribute id to
 * FlagAdapterCallBack.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.AttrItem;

import java.util.List;

public class FlagAdapter extends BaseAdapter {

	private Context mcontext;
	/**
	 * Holds the holder of the last bound row; it is reassigned on every getView call.
	 */
	private FlagViewHolder flagViewHolder;
	/**
	 * Passed unchanged to the callback, so a listener shared by several adapters can tell them
	 * apart.
	 */
	private int index;
	private FlagAdapterCallBack callBack;
	private List<AttrItem> mlist;

	public FlagAdapter(Context context,int index,List<AttrItem> list,FlagAdapterCallBack callBack){
		this.mcontext = context;
		this.index = index;
		this.mlist = list;
		this.callBack = callBack;
	}

	public interface FlagAdapterCallBack{
		void onClickButton(int index,String id);
	}

	@Override
	public int getCount() {
		return mlist.size();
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
		if(convertView == null){
			convertView = View.inflate(mcontext, R.layout.item_flag, null);			
			flagViewHolder = new FlagViewHolder();
			flagViewHolder.tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
			convertView.setTag(flagViewHolder);
		}else{
			flagViewHolder = (FlagViewHolder) convertView.getTag();
		}
		// The position is stored on the view so the click handler reads the row currently bound
		// rather than a captured value.
		flagViewHolder.tv_flag.setTag(position);
		flagViewHolder.tv_flag.setText(mlist.get(position).getAttrName());
		// Flags other than 0 and 1 leave the style from whatever row this view showed before.
		if(mlist.get(position).getFlag() == 0){
			flagViewHolder.tv_flag.setBackgroundResource(R.drawable.btn_defing_bg1);
			flagViewHolder.tv_flag.setTextColor(Color.parseColor("#000000"));
		}else if(mlist.get(position).getFlag() == 1){
			flagViewHolder.tv_flag.setBackgroundResource(R.drawable.btn_defing_bg6);
			flagViewHolder.tv_flag.setTextColor(Color.parseColor("#ffffff"));
		}
		flagViewHolder.tv_flag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				// Example with flags [0,1,0]: tapping position 2 clears all flags and gives
				// [0,0,1], while tapping position 1 gives [0,0,0]. In both cases the callback gets
				// the id of the tapped item, whether it is now selected or not.
				if(mlist.get(position).getFlag() == 0){
					for(int i=0;i<mlist.size();i++){
						mlist.get(i).setFlag(0);
					}
					mlist.get(position).setFlag(1);
				}else{
					mlist.get(position).setFlag(0);
				}				
				notifyDataSetChanged();
				callBack.onClickButton(index,mlist.get(position).getAttrId());
			}
		});
		return convertView;
	}

	class FlagViewHolder{
		TextView tv_flag;
	}

}
