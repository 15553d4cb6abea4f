/*
 * Renders appointment history rows in a ListView from a list of HistoryBookStateItems, with one
 * recycled row view per visible position. The constructor or updataList supplies the list,
 * getCount sizes the ListView from it, and getView binds each item's status, arrival time,
 * customer name, mobile number and selection-box state into a HistoryViewHolder kept on the row's
 * tag. Only completed items (status 3) reveal the payment block with account type and amount.
 * Because rows are recycled, each visibility or text set in getView overwrites what the previous
 * item left on the reused view.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.HistoryBookStateItems;

import java.util.List;

/**
 * <p>历史记录ListView适配器</p>
 */
public class MyHistoryAdapter extends BaseAdapter{

    /**
     * Used to inflate row layouts and to show the toast for an unknown status code.
     */
    private Context mcontext;
    /**
     * Backing data read directly by position; getCount and getView both assume it is non-null.
     */
    private List<HistoryBookStateItems> mList;

    public MyHistoryAdapter(Context context, List<HistoryBookStateItems> list){
        mcontext = context;
        mList = list;
    }

    /**
     * Swaps in a new list and asks the ListView to rebind; a null argument is ignored, so the old
     * list stays displayed.
     */
    public void updataList(List<HistoryBookStateItems> list){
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
        // Returns null for every position, so callers must read items from the list they passed
        // in, not through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder historyViewHolder = null;
        // convertView is null only when the ListView has no recycled row to offer; then the layout
        // is inflated once and its child views are looked up and stored in a holder, so later
        // bindings skip findViewById.
        if(convertView == null){
            convertView = View.inflate(mcontext, R.layout.new_item_history,null);
            historyViewHolder = new HistoryViewHolder();
            historyViewHolder.view_lxfs = convertView.findViewById(R.id.view_lxfs);
            historyViewHolder.tv_history_bookstate = (TextView) convertView.findViewById(R.id.tv_history_bookstate);
            historyViewHolder.cb_history = (ImageView) convertView.findViewById(R.id.cb_history);
            historyViewHolder.tv_history_arrivetime = (TextView) convertView.findViewById(R.id.tv_history_arrivetime);
            historyViewHolder.tv_history_customer_name = (TextView) convertView.findViewById(R.id.tv_history_customer_name);
            historyViewHolder.tv_history_customer_number = (TextView) convertView.findViewById(R.id.tv_history_customer_number);
            historyViewHolder.ll_history_done = (LinearLayout) convertView.findViewById(R.id.ll_history_done);
            historyViewHolder.tv_item_history_style = (TextView) convertView.findViewById(R.id.tv_item_history_style);
            historyViewHolder.tv_item_history_money = (TextView) convertView.findViewById(R.id.tv_item_history_money);
            historyViewHolder.ll_customer_detail_style = (LinearLayout) convertView.findViewById(R.id.ll_customer_detail_style);
            // Storing the holder as the tag lets the else branch recover it from a recycled row.
            convertView.setTag(historyViewHolder);
        }else{
            historyViewHolder = (HistoryViewHolder) convertView.getTag();
        }
        // Status codes map to labels: 1 booked, 2 in service, 3 completed, 4 expired, 5 cancelled,
        // 6 designer invalid; each non-completed state hides the payment block and the view_lxfs
        // view.
        if (mList.get(position).getStatus() == 1) {// 预约
            historyViewHolder.tv_history_bookstate.setText("已预约");
            historyViewHolder.ll_history_done.setVisibility(View.GONE);
            historyViewHolder.view_lxfs.setVisibility(View.GONE);
        } else if (mList.get(position).getStatus() == 2) {// 服务
            historyViewHolder.tv_history_bookstate.setText("服务中");
            historyViewHolder.ll_history_done.setVisibility(View.GONE);
            historyViewHolder.view_lxfs.setVisibility(View.GONE);
        } else if (mList.get(position).getStatus() == 3) {// 完成
            historyViewHolder.tv_history_bookstate.setText("已完成");
            // Completed items show the payment layout; for example, accountType 1 with monetary 88
            // shows the cash label and "88".
            historyViewHolder.ll_history_done.setVisibility(View.VISIBLE);
            historyViewHolder.view_lxfs.setVisibility(View.VISIBLE);
            // Account types 0, 1 and 2 select the stored-value, cash and card labels; other values
            // leave the style text untouched.
            if(mList.get(position).getAccountType()==0){

                historyViewHolder.tv_item_history_style.setText("储值");
            }else if(mList.get(position).getAccountType()==1){
                historyViewHolder.tv_item_history_style.setText("现金");
            }else if(mList.get(position).getAccountType()==2){
                historyViewHolder.tv_item_history_style.setText("刷卡");
            }
            // The nested ll_customer_detail_style layout is always hidden on completed rows.
            historyViewHolder.ll_customer_detail_style.setVisibility(View.GONE);
            historyViewHolder.tv_item_history_money.setText(String.valueOf(mList.get(position).getMonetary()));

        } else if (mList.get(position).getStatus() == 4) {// 过期
            historyViewHolder.tv_history_bookstate.setText("已过期");
            historyViewHolder.ll_history_done.setVisibility(View.GONE);
            historyViewHolder.view_lxfs.setVisibility(View.GONE);
        } else if (mList.get(position).getStatus() == 5) {// 取消
            historyViewHolder.tv_history_bookstate.setText("已取消");
            historyViewHolder.ll_history_done.setVisibility(View.GONE);
            historyViewHolder.view_lxfs.setVisibility(View.GONE);
        } else if (mList.get(position).getStatus() == 6) {// 无效
            historyViewHolder.tv_history_bookstate.setText("造型师无效");
            historyViewHolder.ll_history_done.setVisibility(View.GONE);
            historyViewHolder.view_lxfs.setVisibility(View.GONE);
        } else {
            // A status outside 1 to 6 only shows a short toast; the state label and the payment
            // block's visibility are not set for this row.
            ToastUtils.showShort(mcontext, "状态码错误");
        }

        historyViewHolder.tv_history_arrivetime.setText(mList.get(position).getArriveTime());
        historyViewHolder.tv_history_customer_name.setText(mList.get(position).getNickName());
        historyViewHolder.tv_history_customer_number.setText(mList.get(position).getMobile());
        // Flag drives the selection box: 0 hides it, 1 shows it selected with the chosen drawable,
        // 2 shows it unselected with the default drawable.
        if (mList.get(position).getFlag() == 0) {// 不显示选框
            historyViewHolder.cb_history.setVisibility(View.GONE);
        } else {
            // For flag values other than 0, 1 or 2 the box is shown, but its selected state and
            // background stay as the recycled view had them.
            historyViewHolder.cb_history.setVisibility(View.VISIBLE);
            if (mList.get(position).getFlag() == 1) {// 显示选择框，并且选中
                historyViewHolder.cb_history.setSelected(true);
                historyViewHolder.cb_history.setBackgroundResource(R.drawable.btn_choose_select);
            } else if (mList.get(position).getFlag() == 2) {// 显示选择框，并且未选中
                historyViewHolder.cb_history.setSelected(false);
                historyViewHolder.cb_history.setBackgroundResource(R.drawable.btn_choose_default);
            }
        }

        return convertView;
    }

        /**
         * Caches the row's child views so getView can rebind without repeated lookups; the fields
         * are filled once, when the row is inflated.
         */
        class HistoryViewHolder{
            TextView tv_history_bookstate ;// 预约状态
            ImageView cb_history ;// 选框
            TextView tv_history_arrivetime; // 时间
            TextView tv_history_customer_name; // 客户名称
            TextView tv_history_customer_number; // 客户号码
            LinearLayout ll_history_done ;// 完成显示的布局
            LinearLayout ll_customer_detail_style ;
            TextView tv_item_history_style ;//支付方式
            TextView tv_item_history_money ;// 花费金额
            View view_lxfs;
        }
}
