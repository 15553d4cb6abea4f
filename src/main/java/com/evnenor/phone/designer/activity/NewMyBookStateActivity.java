/*
 * Shows a designer's appointments for one of seven days, starting today, chosen from a horizontal
 * date strip, and lets the user pull to refresh, open an appointment's detail, call a customer's
 * number or confirm the service. onCreate sets the day's time range, then initUI finds the views
 * and bindEvent wires the listeners, builds both adapters and starts the first load.
 * getDataFromNet fetches the chosen day's list into itemsList and redraws it, and late answers for
 * a day no longer selected are dropped. The date strip and its click handler share the map of
 * selected positions, while currentStartTime, currentEndTime and isShowCall carry the chosen day
 * to every reload, the row callbacks and the detail screen.
 */
package com.evnenor.phone.designer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miaocloud.library.activity.BaseActivity;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.miaocloud.library.view.HorizontalListView;
import com.miaocloud.library.view.NetMessageView;
import com.evnenor.phone.designer.adapter.MyBookStateAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.BookStateItems;
import com.evnenor.phone.designer.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewMyBookStateActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_right;
    private PullToRefreshListView ptrg_mybookstate;
    private HorizontalListView hlv_mybookstate;
    private TextView tv_mybookdstate_branchname;

    private List<BookStateItems> itemsList;
    /**
     * Maps each date-strip position (0 to 6) to whether it is selected. The strip adapter's
     * constructor sets 0 to true and 1 to 6 to false, and each strip click keeps exactly one entry
     * true.
     */
    private HashMap<Integer, Boolean> map;
    private MyBookStateAdapter myBookStateAdapter;
    /**
     * True only while today (day offset 0) is selected. It is handed to the list adapter and to
     * the detail screen.
     */
    private boolean isShowCall = true;
    private View progress;
    private ImageView progress_image;
    private NetMessageView view_bookdtate_message;

    /**
     * Start of the selected day as returned by DateUtils.getDate. It also decides which network
     * answer is still current.
     */
    private String currentStartTime;

    /**
     * Made from the start time by replacing "00:00:00" with "23:59:59", so the range covers one
     * whole day. If the start text lacks "00:00:00", both ends are equal.
     */
    private String currentEndTime;

    /**
     * Position of the last clicked list row, as reported by the list view. onActivityResult reads
     * it as clickposition - 1 to index itemsList.
     */
    private int clickposition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_mybookstateui);
        MyApplication.getInstance().addActivity(this);
        // The map must exist before bindEvent, because the strip adapter's constructor fills it.
        map = new HashMap<Integer, Boolean>();
        currentStartTime = DateUtils.getDate(0);
        currentEndTime = currentStartTime.replace("00:00:00", "23:59:59");
        initUI();
        bindEvent();
    }

    /**
     * 获取指定时间段内的预约数据
     */
    protected void getDataFromNet(String startTime, String endTime) {
        if (!NetUtils.hasNetwork(getApplicationContext())) {
            hideLoading(progress, progress_image);
            view_bookdtate_message.setVisibility(View.VISIBLE);
            view_bookdtate_message.showNetError();
            ptrg_mybookstate.setVisibility(View.GONE);
        } else {
            String url = "http://api.salon.example/evnenor/Appointment/queryList";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("groupCode", SPUtils.getSharePreStr(this, "userGroupCode"));
            params.addBodyParameter("branchId", SPUtils.getSharePreStr(this, "userBranchid"));
            params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
            params.addBodyParameter("type", String.valueOf(1));
            params.addBodyParameter("startTime", startTime);
            params.addBodyParameter("endTime", endTime);
            x.http().get(params, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {

                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    view_bookdtate_message.setVisibility(View.VISIBLE);
                    view_bookdtate_message.showNetError("获取数据失败");
                    ptrg_mybookstate.setVisibility(View.GONE);
                }

                @Override
                public void onFinished() {
                    // Runs after success or error, so the pull-to-refresh spinner and the loading
                    // view are always cleared.
                    ptrg_mybookstate.onRefreshComplete();
                    hideLoading(progress, progress_image);
                }

                @Override
                public void onSuccess(JSONObject obt) {
                    // A reply whose start time no longer matches the selected day is ignored. For
                    // example, if the user taps day 2 while today's request is still pending,
                    // today's later reply is dropped and cannot overwrite day 2's list.
                    if (!startTime.equals(currentStartTime)) {// 已换了一天，丢弃旧的应答
                        return;
                    }
                    if (obt.optInt("status") == 200) {
                        // The rows are read as a JSON string from data.pageItems and parsed into
                        // BookStateItems.
                        String pageItems = obt.optJSONObject("data").optString("pageItems");
                        List<BookStateItems> ls = FastJsonTools.getBeans(pageItems, BookStateItems.class);
                        // The list is cleared in place rather than replaced, because the list
                        // adapter was built on this same list object. A null or empty parse leaves
                        // it empty, and nodata then shows the empty state.
                        itemsList.clear();
                        if (ls != null && ls.size() > 0) {
                            itemsList.addAll(ls);
                        }
                        myBookStateAdapter.updateList(itemsList, isShowCall);
                        nodata();
                    } else {
                        ptrg_mybookstate.onRefreshComplete();
                        view_bookdtate_message.setVisibility(View.VISIBLE);
                        view_bookdtate_message.showNetError("获取数据失败");
                        ptrg_mybookstate.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * Switches between the list and the empty message based on itemsList. It runs only after a
     * successful load.
     */
    protected void nodata() {
        if (itemsList.size() < 1) {
            ptrg_mybookstate.setVisibility(View.GONE);
            view_bookdtate_message.setVisibility(View.VISIBLE);
            view_bookdtate_message.showEmpty();
        } else {
            ptrg_mybookstate.setVisibility(View.VISIBLE);
            view_bookdtate_message.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies a fixed strip of seven days, where position n means n days from today. Each cell's
     * highlight comes from the shared map.
     */
    public class HorizontalListViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ViewHolder vh;

        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        public HorizontalListViewAdapter(Context con) {
            mInflater = LayoutInflater.from(con);
            map.put(0, true);
            for (int i = 1; i < 7; i++) {
                map.put(i, false);
            }
        }

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_horizontallistview, null);
                vh = new ViewHolder();
                vh.tv_mybookdtate_weekday = (TextView) convertView.findViewById(R.id.tv_mybookdtate_weekday);
                vh.tv_mybookdtate_date = (TextView) convertView.findViewById(R.id.tv_mybookdtate_date);
                vh.view_hor = convertView.findViewById(R.id.view_hor);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The selected cell gets pink text and a visible underline view. The others get black
            // text and an INVISIBLE underline, so every cell keeps the same height.
            if (map.get(position)) {
                vh.tv_mybookdtate_date.setTextColor(Color.parseColor("#ff679a"));
                vh.tv_mybookdtate_weekday.setTextColor(Color.parseColor("#f36293"));
                vh.view_hor.setVisibility(View.VISIBLE);
            } else {
                vh.tv_mybookdtate_date.setTextColor(Color.parseColor("#000000"));
                vh.tv_mybookdtate_weekday.setTextColor(Color.parseColor("#000000"));
                vh.view_hor.setVisibility(View.INVISIBLE);
            }
            // Position 0 is labelled "今天" (today). Other positions show the weekday for that day
            // offset.
            if (position == 0) {
                vh.tv_mybookdtate_weekday.setText("今天");
            } else {
                vh.tv_mybookdtate_weekday.setText(DateUtils.getDateWeekend(position));
            }

            vh.tv_mybookdtate_date.setText(DateUtils.getDateMonthAndDay(position));
            return convertView;
        }

        class ViewHolder {
            private TextView tv_mybookdtate_weekday;
            private TextView tv_mybookdtate_date;
            private View view_hor;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right:
                // Opening the full history is refused while the loading view is visible, so a
                // request in progress is not left running behind the new screen.
                if (progress != null && progress.getVisibility() == View.VISIBLE) {
                    ToastUtils.showShort(this, "有操作正在进行");
                } else {
                    Intent intent = new Intent(this, NewHomeHistoryActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used when opening the detail screen. 1001 is the result code
        // the detail screen is expected to return.
        if (requestCode == 1000 && resultCode == 1001) {
            int result_value = data.getIntExtra("status", -1);
            // A missing "status" extra reads as -1 and is ignored. The row is redrawn only if the
            // returned status differs from the one it already has.
            if (result_value != -1 && itemsList.get(clickposition - 1).getStatus() != result_value) {
                itemsList.get(clickposition - 1).setStatus(result_value);
                myBookStateAdapter.updateList(itemsList, isShowCall);
            }
        }

    }

    /**
     * Resets the configuration to defaults on every call, so settings such as the system font
     * scale do not resize this screen's text.
     */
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
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        btn_back.setVisibility(View.VISIBLE);
        tv_title.setText("预约单");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("全部");
        ptrg_mybookstate = (PullToRefreshListView) findViewById(R.id.ptrg_mybookstate);
        hlv_mybookstate = (HorizontalListView) findViewById(R.id.hlv_mybookstate);
        tv_mybookdstate_branchname = (TextView) findViewById(R.id.tv_mybookdstate_branchname);
        progress = findViewById(R.id.my_bookestate_progress);
        progress_image = (ImageView) findViewById(R.id.progress_image);
        view_bookdtate_message = (NetMessageView) findViewById(R.id.view_bookdtate_message);
        // The retry action on the error or empty view reloads the currently selected day with the
        // loading view shown.
        view_bookdtate_message.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {

            @Override
            public void onRefreshDeal() {
                showLoading(progress, progress_image);
                view_bookdtate_message.setVisibility(View.GONE);
                getDataFromNet(currentStartTime, currentEndTime);
            }

        });
    }

    @Override
    protected void bindEvent() {
        // 绑定监听器
        btn_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // 创建一个适配器
        tv_mybookdstate_branchname.setText(MyApplication.getInstance().getDesingnerInfo().getBranchName());
        // The adapter's constructor initialises the map, so it has to be created before any strip
        // click is handled.
        final HorizontalListViewAdapter horizontalListViewAdapter = new HorizontalListViewAdapter(
                getApplicationContext());
        // 设置适配器
        hlv_mybookstate.setAdapter(horizontalListViewAdapter);
        hlv_mybookstate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Clears every selection and then marks the tapped day, so only one day is ever
                // highlighted.
                for (int i = 0; i < map.size(); i++) {
                    map.put(i, false);
                }
                map.put(position, true);
                horizontalListViewAdapter.notifyDataSetChanged();
                currentStartTime = DateUtils.getDate(position);
                currentEndTime = currentStartTime.replace("00:00:00", "23:59:59");
                // The number-calling controls are enabled only when the chosen day is today, that
                // is, when its start equals DateUtils.getDate(0).
                if (!TextUtils.isEmpty(currentStartTime)
                        && currentStartTime.equals(DateUtils.getDate(0))) {
                    isShowCall = true;
                } else {
                    isShowCall = false;
                }
                showLoading(progress, progress_image);
                getDataFromNet(currentStartTime, currentEndTime);

            }
        });

        ptrg_mybookstate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads whichever day is marked in the map. Its range is computed again from the
                // day offset in the same way as currentStartTime.
                for (int i = 0; i < map.size(); i++) {
                    if (map.get(i)) {
                        getDataFromNet(DateUtils.getDate(i), DateUtils.getDate(i).replace("00:00:00", "23:59:59"));
                    }
                }
            }
        });
        ptrg_mybookstate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions from this list view are one higher than itemsList indexes, so
                // position 3 refers to itemsList.get(2).
                clickposition = position;
                // 跳转到详情界面
                Intent intent = new Intent(NewMyBookStateActivity.this, NewHomeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("item_number", itemsList.get(position - 1).appointmentId + "");
                bundle.putInt("service_state", itemsList.get(position - 1).getStatus());
                bundle.putBoolean("isShowCall", isShowCall);
                intent.putExtras(bundle);
                // Request code 1000 is the one checked in onActivityResult.
                startActivityForResult(intent, 1000);
            }
        });

        // itemsList and the list adapter are created only once, so the adapter and the network
        // callbacks all share one list object.
        if (itemsList == null) {
            itemsList = new ArrayList<BookStateItems>();
        }
        if (myBookStateAdapter == null) {
            myBookStateAdapter = new MyBookStateAdapter(this, itemsList, isShowCall,
                    new MyBookStateAdapter.OrderCallBack() {

                        // Row buttons in the list adapter report an appointment id and a row
                        // position. The loading view is shown here and hidden by the request's
                        // callbacks.
                        @Override
                        public void CallNumCallBack(int appointid, int position) {
                            showLoading(progress, progress_image);
                            doCallNumber(appointid, position);
                        }

                        @Override
                        public void ConfirmCallBack(int appointid, int position) {
                            showLoading(progress, progress_image);
                            DoConfirmCall(appointid, position);

                        }
                    });
        }

        ptrg_mybookstate.setAdapter(myBookStateAdapter);
        showLoading(progress, progress_image);
        // Initial load for today, started only after the adapter is attached so the result has
        // somewhere to show.
        getDataFromNet(currentStartTime, currentEndTime);

    }

    /**
     * Posts status "2" for the appointment on behalf of the current user. On a 200 reply the row
     * at this position is set to 2 and redrawn, with the toast "服务中" (in service).
     */
    protected void DoConfirmCall(final int appointid, final int position) {
        if (NetUtils.hasNetwork(getApplicationContext())) {
            String url = "http://api.salon.example/evnenor/Appointment/editAppoint";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("appointmentId", appointid + "");
            params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
            params.addBodyParameter("status", "2");
            x.http().post(params, new Callback.CommonCallback<JSONObject>() {

                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                    // The loading view is hidden in every outcome, including cancel, error, finish
                    // and success, so it cannot stay on screen.
                    hideLoading(progress, progress_image);
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    hideLoading(progress, progress_image);
                    ToastUtils.showShort(getApplicationContext(), R.string.error_link);
                }

                @Override
                public void onFinished() {
                    hideLoading(progress, progress_image);
                }

                @Override
                public void onSuccess(JSONObject obt) {
                    hideLoading(progress, progress_image);
                    if (obt.optInt("status") == 200) {
                        ToastUtils.showShort(getApplicationContext(), "服务中");
                        itemsList.get(position).setStatus(2);
                        myBookStateAdapter.updateList(itemsList, isShowCall);
                    } else {
                        ToastUtils.showShort(getApplicationContext(), R.string.no_limit);
                    }
                }
            });
        } else {
            hideLoading(progress, progress_image);
            ToastUtils.showShort(getApplicationContext(), R.string.no_net);
        }
    }

    /**
     * Sends only the appointment id to the push endpoint. On a 200 reply the row's status is set
     * to 0 unless it is already 2, so an appointment already in service keeps that state after its
     * number is called.
     */
    protected void doCallNumber(final int appointid, final int position) {
        if (NetUtils.hasNetwork(getApplicationContext())) {
            String url = "http://api.salon.example/evnenor/Appointment/pushAppointment";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("appointmentId", appointid + "");
            x.http().post(params, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                    hideLoading(progress, progress_image);
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    hideLoading(progress, progress_image);
                    ToastUtils.showShort(getApplicationContext(), R.string.error_link);
                }

                @Override
                public void onFinished() {
                    hideLoading(progress, progress_image);
                }

                @Override
                public void onSuccess(JSONObject obt) {
                    hideLoading(progress, progress_image);
                    if (obt.optInt("status") == 200) {
                        ToastUtils.showShort(NewMyBookStateActivity.this, "叫号成功");
                        if (itemsList.get(position).status != 2) {
                            itemsList.get(position).setStatus(0);
                            myBookStateAdapter.updateList(itemsList, isShowCall);
                        }
                    } else {
                        ToastUtils.showShort(NewMyBookStateActivity.this, "叫号失败,请重试");
                    }
                }

            });
        } else {
            hideLoading(progress, progress_image);
            ToastUtils.showShort(getApplicationContext(), R.string.no_net);
        }
    }

}
