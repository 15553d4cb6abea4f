/*
 * Shows a paged, pull-to-refresh list of evaluations for the signed-in designer, loaded by POST
 * from a remark service. onCreate finds the views in initView, then fillData wires the adapter and
 * listeners and starts the first load. getDataFromNet sends pageNo and pageSize, and processData
 * parses the reply, replacing the rows on page 0 or appending them otherwise, before noData picks
 * the list, the empty text or the error view. evaluteList is shared by the adapter, the item click
 * handler and the paging check. A new fetch cancels the previous request if it has not finished,
 * and onDestroy does the same.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.PageUtil;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.EvaluteItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评价
 */
public class MyEvaluateActivity extends Activity {

    private TextView tv_myevalute_no;
    /**
     * Rows backing the adapter. Created once in fillData, cleared when a page-0 reply arrives, and
     * appended to for later pages.
     */
    private List<EvaluteItem> evaluteList;
    /**
     * Zero-based page index sent with each request. Pull-down and the first load reset it to 0,
     * and pull-up recomputes it from the number of rows already loaded.
     */
    private int pageNo = 0;
    private int pageSize = 12;
    private PullToRefreshListView ptrg_myevalute;
    private MyEvaluteAdapter myEvaluteAdapter;
    private ImageButton ib_myevalute_back;
    /**
     * Page count from the last successful reply. It starts at 1 so that the pull-up check allows
     * page 0 before any reply has arrived.
     */
    private int totalPage = 1;
    private TextView tv_title;
    private View myevalute_error;
    private Button btn_refresh;
    private View progress;
    /**
     * Latest request, kept so that an unfinished one can be cancelled by the next fetch or by
     * onDestroy.
     */
    private HttpHandler<String> httpHandler = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myevaluate);
        MyApplication.getInstance().addActivity(this);
        // initView must run first, because fillData uses the views it finds.
        initView();
        fillData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    private void initView() {
        ib_myevalute_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ib_myevalute_back.setVisibility(View.VISIBLE);
        tv_title.setText("我的评价");
        ptrg_myevalute = (PullToRefreshListView) findViewById(R.id.ptrg_myevalute);
        tv_myevalute_no = (TextView) findViewById(R.id.tv_myevalute_no);
        myevalute_error = findViewById(R.id.myevalute_error);
        btn_refresh = (Button) myevalute_error.findViewById(R.id.btn_refresh);
        progress = findViewById(R.id.progress);
        // OnRefreshListener2 gives separate callbacks for pull-down (reload from page 0) and
        // pull-up (next page).
        ptrg_myevalute.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 0;
                getDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


                // The next page index is derived from how many rows are loaded. With totalPage 3
                // the last index is 2, so a computed pageNo of 3 sends no request and posts
                // message 0 instead.
                pageNo = PageUtil.getPage(evaluteList.size(),pageSize);
                if (pageNo > totalPage-1) {
                    // No request is sent on this path, so the handler must end the refresh
                    // indicator itself.
                    mHandler.sendEmptyMessage(0);
                } else {
                    getDataFromNet();
                }
            }
        });
    }

    /**
     * Handles only message 0, the "no more data" case from pull-up, on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastUtils.showShort(MyEvaluateActivity.this,"暂无更多数据");
                // Without this call the pull-up spinner would keep showing, since no network
                // callback will end it.
                ptrg_myevalute.onRefreshComplete();
            }
        };
    };


    private void fillData() {
        pageNo = 0;
        // The list is created only when null, so calling fillData again keeps the existing rows
        // until a page-0 reply clears them.
        if (evaluteList == null) {
            evaluteList = new ArrayList<EvaluteItem>();
        }
        myEvaluteAdapter = new MyEvaluteAdapter();
        ptrg_myevalute.setAdapter(myEvaluteAdapter);

        ib_myevalute_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setVisibility(View.VISIBLE);
                myevalute_error.setVisibility(View.GONE);
                getDataFromNet();
            }
        });

        ptrg_myevalute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one to index evaluteList, because the
                // pull-to-refresh list counts a header row before the adapter rows.
                int remarkId = evaluteList.get(position - 1).remarkId;
                // Marks the row as read before opening the details. The unread marker then
                // disappears when the adapter is refreshed in onActivityResult or onResume.
                evaluteList.get(position - 1).setBrowseStatus(1);
                Intent intent = new Intent(MyEvaluateActivity.this, MyevaluteDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("remarkID", remarkId);
                intent.putExtras(bundle);
                // Request code 1001 is matched in onActivityResult together with result code 1002.
                MyEvaluateActivity.this.startActivityForResult(intent, 1001);
            }
        });
        // The progress view is hidden again by either network callback or by the no-network
        // branch.
        progress.setVisibility(View.VISIBLE);
        getDataFromNet();
    }

    private void getDataFromNet() {
        if (NetUtils.hasNetwork(getApplicationContext())) {
            // Cancels only a request that has not yet failed, succeeded or been cancelled. This
            // keeps an older pull-down or pull-up reply from landing after a newer one.
            if (httpHandler != null && httpHandler.getState() != HttpHandler.State.FAILURE && httpHandler.getState() != HttpHandler.State.SUCCESS && httpHandler.getState() != HttpHandler.State.CANCELLED) {
                httpHandler.cancel();
            }
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // The designer id is read from shared preferences under the key "userUsreid".
            params.addBodyParameter("designerUserId", SPUtils.getSharePreStr(this, "userUsreid"));
            params.addBodyParameter("pageNo",String.valueOf(pageNo));
            params.addBodyParameter("pageSize", String.valueOf(pageSize));
            String myevalute_url = "http://api.remark-service.example/app/RemarkInfo/findList";
            httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
                myevalute_url,
                params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String message) {
                            // On failure the list is hidden and the error view with its refresh
                            // button is shown. Ending the refresh stops any pull spinner.
                            progress.setVisibility(View.GONE);
                            ptrg_myevalute.setVisibility(View.GONE);
                            myevalute_error.setVisibility(View.VISIBLE);
                            ptrg_myevalute.onRefreshComplete();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> myEvaluate) {
                            progress.setVisibility(View.GONE);
                            // The reply is applied before the refresh indicator is completed, so
                            // the list already holds the new rows when the spinner closes.
                            processData(myEvaluate.result);
                            ptrg_myevalute.onRefreshComplete();
                        }
                    });
        } else {
            // Without a network no request is made, and the error view offers the refresh button
            // instead.
            progress.setVisibility(View.GONE);
            ptrg_myevalute.setVisibility(View.GONE);
            myevalute_error.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only a reply with "status" 200 is applied. totalPage and the "pageItems" array are read from
     * its "data" object, and the array is turned into EvaluteItem rows.
     */
    protected void processData(String result) {
        try {
            JSONObject obt = new JSONObject(result);
            if (200 == obt.optInt("status")) {
                JSONObject object = obt.optJSONObject("data");
                totalPage = object.optInt("totalPage");
                String pageItems = object.optString("pageItems");
                List<EvaluteItem> eList = FastJsonTools.getBeans(
                        pageItems, EvaluteItem.class);
                // A page-0 reply replaces all rows. A later page that comes back empty keeps the
                // rows and shows the "no more data" toast; for example, a pull-up that returns 0
                // items leaves the list unchanged.
                if (pageNo == 0 ) {
                    evaluteList.clear();
                } else if (eList.size() == 0) {
                    ToastUtils.showShort(MyEvaluateActivity.this,"暂无更多数据");
                }
                evaluteList.addAll(eList);
                myEvaluteAdapter.notifyDataSetChanged();
                // Must run after the rows change, because the choice between list and empty text
                // depends on the new size.
                noData();
            } else {
                // Any status other than 200 shows the error view and hides both the list and the
                // empty text.
                myevalute_error.setVisibility(View.VISIBLE);
                ptrg_myevalute.setVisibility(View.GONE);
                tv_myevalute_no.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // Malformed JSON is treated like a failed request: the error view is shown and the
            // list is hidden.
            e.printStackTrace();
            myevalute_error.setVisibility(View.VISIBLE);
            ptrg_myevalute.setVisibility(View.GONE);
        }
    }

    /**
     * With no rows, only the "no evaluations" text is shown. With at least one row, only the list
     * is shown. The error view is hidden in both cases.
     */
    private void noData() {
        if (evaluteList.size() < 1) {
            ptrg_myevalute.setVisibility(View.GONE);
            myevalute_error.setVisibility(View.GONE);
            tv_myevalute_no.setVisibility(View.VISIBLE);
        } else {
            ptrg_myevalute.setVisibility(View.VISIBLE);
            myevalute_error.setVisibility(View.GONE);
            tv_myevalute_no.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen answers 1002. Redrawing applies the read status set on click.
        if (requestCode == 1001 && resultCode == 1002) {
            myEvaluteAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Reads evaluteList directly. getItem returns null and getItemId returns 0, so code that needs
     * a row must index the list itself, as the click handler does.
     */
    public class MyEvaluteAdapter extends BaseAdapter {
        /**
         * One placeholder image covers loading, an empty URI and failure. Images are cached in
         * memory and on disk and decoded as RGB_565.
         */
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_pic)
                .showImageOnLoading(R.drawable.icon_pic).showImageOnFail(R.drawable.icon_pic)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();


        @Override
        public int getCount() {
            return evaluteList.size();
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
        public View getView(int position, View contentview, ViewGroup parent) {
            MyEvaluteViewHolder evaluteViewHolder;
            // A new row is inflated only when no recycled view is passed in. Its child views are
            // stored in a holder tag, so recycled rows skip findViewById.
            if (null == contentview) {
                contentview = View.inflate(getApplicationContext(), R.layout.item_myevalute, null);
                evaluteViewHolder = new MyEvaluteViewHolder();
                evaluteViewHolder.iv_myevalute_photo = (ImageView) contentview.findViewById(R.id.iv_myevalute_photo);
                evaluteViewHolder.tv_myevalute_browser = (TextView) contentview.findViewById(R.id.tv_myevalute_browser);
                evaluteViewHolder.tv_myevalute_name = (TextView) contentview.findViewById(R.id.tv_myevalute_name);
                evaluteViewHolder.tv_myevalute_detail = (TextView) contentview.findViewById(R.id.tv_myevalute_detail);
                evaluteViewHolder.tv_myevalute_time = (TextView) contentview.findViewById(R.id.tv_myevalute_time);
                evaluteViewHolder.rb_myevalute = (RatingBar) contentview.findViewById(R.id.rb_myevalute);
                contentview.setTag(evaluteViewHolder);
            } else {
                evaluteViewHolder = (MyEvaluteViewHolder) contentview.getTag();
            }
            // An empty photo URL shows the placeholder directly and never reaches the image
            // loader.
            if (TextUtils.isEmpty(evaluteList.get(position).photo)) {
                evaluteViewHolder.iv_myevalute_photo.setImageResource(R.drawable.icon_pic);
            } else {
                ImageLoader.getInstance().displayImage(evaluteList.get(position).photo, evaluteViewHolder.iv_myevalute_photo, mOptions);
            }
            // browseStatus 0 means unread and shows the marker. Any other value hides it,
            // including the 1 set on click.
            if (evaluteList.get(position).browseStatus == 0) {
                evaluteViewHolder.tv_myevalute_browser.setVisibility(View.VISIBLE);
            } else {
                evaluteViewHolder.tv_myevalute_browser.setVisibility(View.GONE);
            }
            evaluteViewHolder.tv_myevalute_name.setText(evaluteList.get(position).name);
            // designerRemark is shown as the star rating.
            evaluteViewHolder.rb_myevalute.setRating(evaluteList.get(position).designerRemark);
            evaluteViewHolder.tv_myevalute_detail.setText(evaluteList.get(position).content);
            // Only the first 10 characters of remarkTime are shown. A 19-character value keeps
            // characters 0 to 9, and values of 10 characters or fewer are shown as they are.
            if (!TextUtils.isEmpty(evaluteList.get(position).remarkTime)&&
                    evaluteList.get(position).remarkTime.length()>10) {
                evaluteViewHolder.tv_myevalute_time.setText(evaluteList.get(position).remarkTime.subSequence(0, 10));
            } else {
                evaluteViewHolder.tv_myevalute_time.setText(evaluteList.get(position).remarkTime);
            }
            return contentview;
        }
    }

    /**
     * Caches one row's child views. It is stored as the row view's tag.
     */
    class MyEvaluteViewHolder {
        TextView tv_myevalute_browser;
        ImageView iv_myevalute_photo;
        TextView tv_myevalute_name;
        TextView tv_myevalute_detail;
        TextView tv_myevalute_time;
        RatingBar rb_myevalute;
    }

    @Override
    protected void onResume() {
        // Redraws rows when returning to this screen, so read markers set before leaving are
        // shown. The null check covers the case where the adapter has not been built.
        if (myEvaluteAdapter != null) {
            myEvaluteAdapter.notifyDataSetChanged();
        }
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels an unfinished request so that its callbacks do not update the views of a
        // destroyed activity.
        if (httpHandler != null && httpHandler.getState() != HttpHandler.State.FAILURE && httpHandler.getState() != HttpHandler.State.SUCCESS && httpHandler.getState() != HttpHandler.State.CANCELLED) {
            httpHandler.cancel();
        }
        super.onDestroy();
    }
    /**
     * Applies a default Configuration on every call, so user settings such as font scale do not
     * change text sizes on this screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
