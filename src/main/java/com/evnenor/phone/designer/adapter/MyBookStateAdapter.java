/*
 * Binds a list of BookStateItems to list rows, one inflated layout per appointment. Each row shows
 * the reservation number, customer name, phone, arrival time, service text and a status label
 * chosen from the integer status. The isShowCall flag is set in the constructor and replaced
 * through updateList, and it picks between two bindings. Without it, the call area is hidden. With
 * it, the call and confirm buttons appear for statuses 0 and 1 and pass clicks to the
 * OrderCallBack with the row's appointmentId and position, while statuses 2 and 3 can show the
 * row's consumption details in a nested MyListView. Row views are recycled through a holder kept
 * in the view tag.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.BookStateItems;
import com.evnenor.phone.designer.view.MyListView;

import java.util.List;

public class MyBookStateAdapter extends BaseAdapter {
    private Context mContext;
    private List<BookStateItems> itemsList;
    /**
     * Only getView reads this flag, so a change shows on the next redraw, which updateList
     * triggers.
     */
    private boolean isShowCall;
    /**
     * Only the listeners attached in call mode invoke this, so it must be non-null whenever
     * isShowCall can be true.
     */
    private OrderCallBack callBack;

    /**
     * The call button fires the first method and the confirm button the second, each with the
     * row's appointmentId and its index in the current list.
     */
    public interface OrderCallBack
    {
        public void CallNumCallBack(int appointmentId, int position);
        public void ConfirmCallBack(int appointmentId, int position);
    }

    /**
     * Keeps the given list reference, so changes made to it elsewhere show after
     * notifyDataSetChanged. The list must not be null, because getCount reads its size directly.
     */
    public MyBookStateAdapter(Context context, List<BookStateItems> itemsList, boolean isShowCall, OrderCallBack callBack) {
        mContext = context;
        this.itemsList = itemsList;
        this.isShowCall = isShowCall;
        this.callBack = callBack;
    }

    /**
     * A null list is ignored as a whole: the old rows stay and isShowCall is not applied either.
     * Otherwise the list reference is kept and every row is redrawn.
     */
    public void updateList(List<BookStateItems> itemsList, boolean isShowCall) {
        if (itemsList != null) {
            this.itemsList = itemsList;
            this.isShowCall = isShowCall;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The row count follows the current list, so an empty list shows no rows.
        return itemsList.size();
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
     * Builds or reuses a row view and rebinds every field from itemsList.get(position). A recycled
     * view still carries the last row's state, so each branch sets the visibility of the views it
     * relies on instead of trusting the layout defaults.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyBookStateHolder myBookStateHolder = null;
        // On first use of a row view, the layout is inflated, each child is looked up once and the
        // children are stored in a holder on the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.new_item_mybookstate, null);
            myBookStateHolder = new MyBookStateHolder();
            myBookStateHolder.tv_mybookstate_item_number = (TextView) convertView.findViewById(R.id.tv_mybookstate_item_number);
            myBookStateHolder.btn_mybookstate_item_call = (Button) convertView.findViewById(R.id.btn_mybookstate_item_call);
            myBookStateHolder.ll_mybookstate_call = (LinearLayout) convertView.findViewById(R.id.ll_mybookstate_call);
            myBookStateHolder.btn_mybookstate_item_call_confirm = (Button) convertView.findViewById(R.id.btn_mybookstate_item_call_confirm);
            myBookStateHolder.tv_mybookstate_item_customer_name = (TextView) convertView.findViewById(R.id.tv_mybookstate_item_customer_name);
            myBookStateHolder.tv_mybookstate_item_customer_phone = (TextView) convertView.findViewById(R.id.tv_mybookstate_item_customer_phone);
            myBookStateHolder.tv_mybookstate_item_serviceitem = (TextView) convertView.findViewById(R.id.tv_mybookstate_item_serviceitem);
            myBookStateHolder.tv_mybookstate_item_bookstate = (TextView) convertView.findViewById(R.id.tv_mybookstate_item_bookstate);
            myBookStateHolder.tv_mybookstate_item_daodiantime = (TextView) convertView.findViewById(R.id.tv_mybookstate_item_daodiantime);
            myBookStateHolder.lv_mybookstate_service_item=(MyListView) convertView.findViewById(R.id.lv_mybookstate_service_item);
            convertView.setTag(myBookStateHolder);

        } else {
            // For a recycled view, the holder built when it was inflated is read back from its
            // tag.
            myBookStateHolder = (MyBookStateHolder) convertView.getTag();
        }
        // Without call mode, the whole call area is hidden with INVISIBLE, which keeps its space
        // in the layout. The service details are always the plain text here, never the nested
        // list.
        if (!isShowCall) {
            myBookStateHolder.ll_mybookstate_call.setVisibility(View.INVISIBLE);
            myBookStateHolder.tv_mybookstate_item_serviceitem.setVisibility(View.VISIBLE);
            myBookStateHolder.lv_mybookstate_service_item.setVisibility(View.GONE);
            // The reservation number follows a fixed prefix; a null value would be concatenated as
            // the text null.
            myBookStateHolder.tv_mybookstate_item_number.setText("预约号码:" + itemsList.get(position).reservationNumber);
            myBookStateHolder.tv_mybookstate_item_customer_name.setText(itemsList.get(position).nickName);
            myBookStateHolder.tv_mybookstate_item_customer_phone.setText(itemsList.get(position).mobile);
            // Takes characters 10 to 15 of arriveTime. For a value shaped like yyyy-MM-dd
            // HH:mm:ss, that is the space followed by HH:mm. A string shorter than 16 characters
            // throws StringIndexOutOfBoundsException, and the row cannot be drawn.
            myBookStateHolder.tv_mybookstate_item_daodiantime.setText(itemsList.get(position).arriveTime.subSequence(10, 16));
            myBookStateHolder.tv_mybookstate_item_serviceitem.setText(itemsList.get(position).serviceItem);
            //设置叫号标志
            switch (itemsList.get(position).status) {
                // The buttons made visible here sit inside the call area hidden above, so they
                // still do not show in this mode.
                case 0:
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.VISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.VISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call.setText("再次叫号");
                    // Status 0 sets the red recall background; status 1 puts the default one back.
                    myBookStateHolder.btn_mybookstate_item_call.setBackgroundResource(com.miaocloud.library.R.drawable.btn_bg_red_sel);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("已预约");
                    break;
                case 1:
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.VISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.INVISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call.setText("叫号");
                    myBookStateHolder.btn_mybookstate_item_call.setBackgroundResource(android.R.drawable.btn_default);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("已预约");
                    break;
                // Statuses 2 to 6 hide both buttons and change only the state label. The call
                // button keeps its earlier text and background, which cannot be seen while it is
                // hidden.
                case 2:
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.INVISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.INVISIBLE);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("服务中");
                    break;
                case 3:
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.INVISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.INVISIBLE);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("已完成");
                    break;
                case 4:
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.INVISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.INVISIBLE);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("已过期");
                    break;
                case 5:
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.INVISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.INVISIBLE);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("已取消");
                    break;
                case 6:
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.INVISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.INVISIBLE);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("造型师无效");
                    break;
                // A status outside 0 to 6 changes neither the buttons nor the state label, so a
                // recycled view keeps what it showed for its previous row.
                default:
                    break;
            }
        } else {
            // In call mode the call area is shown and both buttons get listeners below. The
            // service area is set per status, because statuses 2 and 3 can switch to the nested
            // list.
            myBookStateHolder.ll_mybookstate_call.setVisibility(View.VISIBLE);
            myBookStateHolder.tv_mybookstate_item_number.setText("预约号码:" + itemsList.get(position).reservationNumber);
            myBookStateHolder.tv_mybookstate_item_customer_name.setText(itemsList.get(position).nickName);
            myBookStateHolder.tv_mybookstate_item_customer_phone.setText(itemsList.get(position).mobile);
            // Uses the same six-character slice of arriveTime as the other branch, with the same
            // length requirement.
            myBookStateHolder.tv_mybookstate_item_daodiantime.setText(itemsList.get(position).arriveTime.subSequence(10, 16));
            // This list may be null or empty. Only statuses 2 and 3 read it, and in either case
            // they fall back to the serviceItem text.
            List<BookStateItems.ServiceItem> serviceList= itemsList.get(position).getConsumptonDetails();
            //设置叫号标志
            switch (itemsList.get(position).status) {
                // Status 0 offers a repeat call and a confirmation, so both buttons are visible
                // and the call button carries the recall text.
                case 0:
                    myBookStateHolder.tv_mybookstate_item_serviceitem.setVisibility(View.VISIBLE);
                    myBookStateHolder.lv_mybookstate_service_item.setVisibility(View.GONE);
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.VISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.VISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call.setText("再次叫号");
                    myBookStateHolder.btn_mybookstate_item_call.setBackgroundResource(com.miaocloud.library.R.drawable.btn_bg_red_sel);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("已预约");
                    myBookStateHolder.tv_mybookstate_item_serviceitem.setText(itemsList.get(position).serviceItem);

                    break;
                // Status 1 shows the plain call text on the default button background. Unlike the
                // other mode, it also keeps the confirm button visible.
                case 1:
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.VISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.VISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call.setText("叫号");
                    myBookStateHolder.btn_mybookstate_item_call.setBackgroundResource(android.R.drawable.btn_default);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("已预约");
                    myBookStateHolder.tv_mybookstate_item_serviceitem.setVisibility(View.VISIBLE);
                    myBookStateHolder.lv_mybookstate_service_item.setVisibility(View.GONE);
                    myBookStateHolder.tv_mybookstate_item_serviceitem.setText(itemsList.get(position).serviceItem);
                    break;
                case 2:
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.INVISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.INVISIBLE);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("服务中");
                    // With at least one detail, the text is swapped for the nested list. A new
                    // MyServiceAdapter is created on every bind, so a recycled row never shows the
                    // list of the row it came from.
                    if(serviceList!=null&&serviceList.size()>0){
                        myBookStateHolder.tv_mybookstate_item_serviceitem.setVisibility(View.GONE);
                        myBookStateHolder.lv_mybookstate_service_item.setVisibility(View.VISIBLE);
                        MyServiceAdapter myServiceAdapter=new MyServiceAdapter(mContext, serviceList);
                        myBookStateHolder.lv_mybookstate_service_item.setAdapter(myServiceAdapter);
                    }else{
                        myBookStateHolder.tv_mybookstate_item_serviceitem.setVisibility(View.VISIBLE);
                        myBookStateHolder.lv_mybookstate_service_item.setVisibility(View.GONE);
                        myBookStateHolder.tv_mybookstate_item_serviceitem.setText(itemsList.get(position).serviceItem);
                    }
                    break;
                case 3:
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.INVISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.INVISIBLE);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("已完成");
                    // Status 3 makes the same choice between the nested list and the text as
                    // status 2.
                    if(serviceList!=null&&serviceList.size()>0){
                        myBookStateHolder.tv_mybookstate_item_serviceitem.setVisibility(View.GONE);
                        myBookStateHolder.lv_mybookstate_service_item.setVisibility(View.VISIBLE);
                        MyServiceAdapter myServiceAdapter=new MyServiceAdapter(mContext, serviceList);
                        myBookStateHolder.lv_mybookstate_service_item.setAdapter(myServiceAdapter);
                    }else{
                        myBookStateHolder.tv_mybookstate_item_serviceitem.setVisibility(View.VISIBLE);
                        myBookStateHolder.lv_mybookstate_service_item.setVisibility(View.GONE);
                        myBookStateHolder.tv_mybookstate_item_serviceitem.setText(itemsList.get(position).serviceItem);
                    }
                    myBookStateHolder.tv_mybookstate_item_serviceitem.setText(itemsList.get(position).serviceItem);
                    break;
                case 4:
                    // Statuses 4 to 6 hide both buttons and always show the text, hiding any
                    // nested list a recycled row had.
                    myBookStateHolder.tv_mybookstate_item_serviceitem.setVisibility(View.VISIBLE);
                    myBookStateHolder.lv_mybookstate_service_item.setVisibility(View.GONE);
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.INVISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.INVISIBLE);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("已过期");
                    myBookStateHolder.tv_mybookstate_item_serviceitem.setText(itemsList.get(position).serviceItem);
                    break;
                case 5:
                    myBookStateHolder.tv_mybookstate_item_serviceitem.setVisibility(View.VISIBLE);
                    myBookStateHolder.lv_mybookstate_service_item.setVisibility(View.GONE);
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.INVISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.INVISIBLE);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("已取消");
                    myBookStateHolder.tv_mybookstate_item_serviceitem.setText(itemsList.get(position).serviceItem);
                    break;
                case 6:
                    myBookStateHolder.tv_mybookstate_item_serviceitem.setVisibility(View.VISIBLE);
                    myBookStateHolder.lv_mybookstate_service_item.setVisibility(View.GONE);
                    myBookStateHolder.btn_mybookstate_item_call.setVisibility(View.INVISIBLE);
                    myBookStateHolder.btn_mybookstate_item_call_confirm.setVisibility(View.INVISIBLE);
                    myBookStateHolder.tv_mybookstate_item_bookstate.setText("造型师无效");
                    myBookStateHolder.tv_mybookstate_item_serviceitem.setText(itemsList.get(position).serviceItem);
                    break;
                // As in the other branch, an unknown status leaves the row's previous buttons and
                // label in place.
                default:
                    break;
            }
            // Listeners are replaced on every bind in this mode. They capture the final position
            // and look the item up only when clicked, so the appointmentId comes from whatever
            // list the adapter holds at that moment.
            myBookStateHolder.btn_mybookstate_item_call.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
					callBack.CallNumCallBack(itemsList.get(position).appointmentId, position);
                }
            });
            // The confirm button passes the same appointmentId and position to the other callback
            // method.
            myBookStateHolder.btn_mybookstate_item_call_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
					callBack.ConfirmCallBack(itemsList.get(position).appointmentId, position);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the cached child views of one row layout, created once per inflated view and stored in
     * its tag so getView can reach them when the view is reused.
     */
    class MyBookStateHolder {
        Button btn_mybookstate_item_call;
        Button btn_mybookstate_item_call_again;
        LinearLayout ll_mybookstate_call;
        Button btn_mybookstate_item_call_confirm;
        TextView tv_mybookstate_item_number;
        TextView tv_mybookstate_item_customer_name;
        TextView tv_mybookstate_item_customer_phone;
        TextView tv_mybookstate_item_serviceitem;
        MyListView lv_mybookstate_service_item;
        TextView tv_mybookstate_item_bookstate;
        TextView tv_mybookstate_item_daodiantime;
    }
}
