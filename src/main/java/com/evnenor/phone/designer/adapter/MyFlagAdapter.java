/*
 * Shows a list of FlagItem labels as a single-choice group. The item whose flag is 1 is drawn with
 * the selected background and white text, and items with flag 0 get the plain background and black
 * text. Tapping an item with flag 0 clears every flag in the list to 0, sets the tapped one to 1
 * and redraws, so exactly one item ends up selected. Tapping an item whose flag is not 0 changes
 * no flags.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.FlagItem;

import java.util.List;

public class MyFlagAdapter extends BaseAdapter {
    private Context mcontext;
    private List<FlagItem> mlist;
    /**
     * Holds the holder of the row bound most recently; getView uses it only as scratch space.
     */
    private FlagViewHolder flagViewHolder;

    public MyFlagAdapter(Context context, List<FlagItem> mlist) {
        mcontext = context;
        this.mlist = mlist;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_flag, null);
            flagViewHolder = new FlagViewHolder();
            flagViewHolder.tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
            convertView.setTag(flagViewHolder);
        } else {
            flagViewHolder = (FlagViewHolder) convertView.getTag();
        }
        // The row's index is stored on the label so the click handler reads the index of the row
        // it was last bound to.
        flagViewHolder.tv_flag.setTag(position);
        flagViewHolder.tv_flag.setText(mlist.get(position).attrName);
        // Only flags 0 and 1 are styled; any other value keeps whatever the recycled view last
        // showed.
        if (mlist.get(position).getFlag() == 0) {
            flagViewHolder.tv_flag.setBackgroundResource(R.drawable.btn_defing_bg1);
            flagViewHolder.tv_flag.setTextColor(Color.parseColor("#000000"));

        } else if (mlist.get(position).getFlag() == 1) {
            flagViewHolder.tv_flag.setBackgroundResource(R.drawable.btn_defing_bg6);
            flagViewHolder.tv_flag.setTextColor(Color.parseColor("#ffffff"));
        }
        flagViewHolder.tv_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = (Integer) v.getTag();
                // For example, flags 0,1,0 and a tap on index 2 give 0,0,1. The items are changed
                // in place, so the caller's list sees the new selection.
                if (mlist.get(n).getFlag() == 0) {
                    //如果状态是0 ，则把所有该层的状态值都改为0
                    for (int i = 0; i < mlist.size(); i++)
                        mlist.get(i).setFlag(0);
                    //如果状态是0 ，则把被点击的view的状态改为正确。
                    mlist.get(n).setFlag(1);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class FlagViewHolder {
        TextView tv_flag;
    }
}
