/*
 * Builds a ListView of style groups, each a StyleItem title with a TagFlowLayout of its AttrItem
 * tags for the user to pick from. Selecting a tag writes that attribute's id back into the
 * StyleItem, and getAttid later collects the ids picked across all groups into one comma-separated
 * string. getView creates the tag adapter and listeners anew on each bind, so they close over that
 * call's position and attribute list.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.AttrItem;
import com.evnenor.phone.designer.domain.StyleItem;
import com.evnenor.phone.designer.tagview.FlowLayout;
import com.evnenor.phone.designer.tagview.TagAdapter;
import com.evnenor.phone.designer.tagview.TagFlowLayout;

import java.util.List;
import java.util.Set;

public class ProductionAdapter2 extends BaseAdapter {

	private Context mContext;
	private List<StyleItem> mList;

	public ProductionAdapter2(Context context, List<StyleItem> list) {
		this.mContext = context;
		this.mList = list;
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

	/**
	 * Holder of the row being bound, kept as a field and reassigned on every getView call.
	 */
	private ViewHolder holder = null;
	
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// Inflater for the individual tag TextViews inside the flow layout.
		final LayoutInflater mInflater = LayoutInflater.from(mContext);
		if (contentView == null) {
			contentView = View.inflate(mContext, R.layout.item_production_style2, null);
			holder = new ViewHolder();
			holder.tv_production_title = (TextView) contentView.findViewById(R.id.tv_production_title);
			holder.id_flowlayout = (TagFlowLayout) contentView.findViewById(R.id.id_flowlayout);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		holder.tv_production_title.setText(mList.get(position).getParentName());
		final List<AttrItem> sonList = mList.get(position).getAttrList();
		// Groups without an attribute list hide the flow layout entirely.
		if(sonList != null){
			holder.id_flowlayout.setVisibility(View.VISIBLE);
			holder.id_flowlayout.setAdapter(new TagAdapter<AttrItem>(sonList) {

				@Override
				public View getView(FlowLayout parent, int position,
						AttrItem t) {
					TextView tv = (TextView) mInflater.inflate(R.layout.tv,
							holder.id_flowlayout, false);
					tv.setText(sonList.get(position).getAttrName());
					return tv;
				}

			});
			
			holder.id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
				@Override
				public boolean onTagClick(View view, int position,
						FlowLayout parent) {

					return true;
				}
			});

			holder.id_flowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
				@Override
				public void onSelected(Set<Integer> selectPosSet) {
					// The selected set is turned into a single index by stripping its brackets:
					// {2} prints as "[2]" and becomes "2", picking sonList element 2; an empty set
					// gives "" and clears the id to an empty string.
					String selected = selectPosSet.toString().replace("[", "").replace("]", "");
					if(!TextUtils.isEmpty(selected)){
						mList.get(position).setAttrId(sonList.get(Integer.valueOf(selected)).getAttrId());
					}else{
						mList.get(position).setAttrId("");
					}
				}
			});
		}else{
			holder.id_flowlayout.setVisibility(View.GONE);
		}
		return contentView;
	}

	/**
	 * Joins the non-empty attribute ids of all groups with commas and drops the trailing comma;
	 * ids "5", "" and "9" give "5,9", and null is returned when no group has an id.
	 */
	public String getAttid() {
		
		StringBuffer sb = new StringBuffer();
		for(int i =0 ;i<mList.size();i++){
			if(TextUtils.isEmpty(mList.get(i).getAttrId())){
				continue;
			}else{
				sb.append(mList.get(i).getAttrId()+",");
			}
		}
		if(sb != null&& sb.toString().length() >1){
			return sb.toString().substring(0,sb.toString().length()-1);
		}else{
			return null;
		}
	}

	public class ViewHolder {
        TextView tv_production_title;
		TagFlowLayout id_flowlayout;
	}
}
