/*
 * Shows one designer's works in a list and handles viewing, supporting and sharing them. Creating
 * the view runs initUI to find the views, then bindEvent, which builds the adapter over the shared
 * productionItemList and starts getData. The server response replaces that list's contents, and
 * noData then switches between the list and the message view. Clicking a row opens the image pager
 * for a result, and that result updates the row's support count. The adapter's callbacks send a
 * support request or upload an image for sharing, and each request hides the progress view when it
 * finishes.
 */
package com.evnenor.phone.designer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miaocloud.library.fragment.BaseFragment;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.miaocloud.library.view.NetMessageView;
import com.evnenor.phone.designer.activity.DesignerDetailActivity;
import com.evnenor.phone.designer.activity.ImagePagerActivity;
import com.evnenor.phone.designer.adapter.MyProductionAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.DesignerProductionItem;
import com.evnenor.phone.designer.utils.Constants;
import com.evnenor.phone.designer.utils.ShareUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 作品
 */
@SuppressLint("ValidFragment") public class ZuoPinFragment extends BaseFragment {


    /**
     * Kept as the concrete host type because the adapter, toasts, preferences and share calls all
     * take it; the casts in the constructor and onAttach throw ClassCastException for any other
     * host.
     */
    private DesignerDetailActivity activity;
    /**
     * Designer user id sent as designerUserId when loading works; set by the two-argument
     * constructor or read back from the arguments in onAttach.
     */
    private String mid;
    private PullToRefreshListView ptrg_zuopin;
    private NetMessageView view_zuopin_netmessage;
    private View zuopin_progress;
    private ImageView progress_image;
    /**
     * The same instance is handed to the adapter, so getData refills it in place instead of
     * replacing it, and list positions from callbacks index directly into it.
     */
    private List<DesignerProductionItem> productionItemList;
    private MyProductionAdapter adapter;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must exist before bindEvent runs, because bindEvent attaches the adapter to
        // ptrg_zuopin and getData may toggle the message view at once.
        mView = inflater.inflate(R.layout.fragment_zuopion, container, false);
        initUI();
        bindEvent();
        return mView;
    }

    /**
     * Empty constructor so the framework can recreate the fragment. The two-argument constructor
     * sets mid and keeps it in the arguments, from which a recreated fragment reads it on attach.
     */
    public ZuoPinFragment() {
    }


    /**
     * Receives the list view's click position, which is one higher than the item index, so
     * position 1 opens item 0.
     */
    protected void doProduction(int position) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);

        // Images are stored as one comma-separated string and split into the array the pager
        // displays; a string with no comma gives a single image.
        String[] imageUrls = productionItemList.get(position-1).workImages.split(",");
        intent.putExtra(Constants.Extra.IMAGES, imageUrls);
        intent.putExtra("is_show_delete", false);
        intent.putExtra("workId", productionItemList.get(position - 1).workId);
        // The raw click position, not the index, is sent so the pager can echo it back and
        // onActivityResult can subtract one again.
        intent.putExtra("work_position", position);
        intent.putExtra("work_supporStatus", productionItemList.get(position - 1).supporStatus);
        intent.putExtra("work_supporNum", productionItemList.get(position - 1).supportNum);
        intent.putExtra("work_collectNum", productionItemList.get(position - 1).collectNum);
        intent.putExtra("work_shareNum", productionItemList.get(position - 1).shareNum);

        // Request code 1000 is what onActivityResult matches to apply support changes made in the
        // pager.
        startActivityForResult(intent, 1000);
    }

    /**
     * Stores the id in the arguments as well as the field, so a fragment the framework later
     * recreates with the empty constructor still gets it in onAttach.
     */
    public ZuoPinFragment(Activity activity, String id) {
        this.activity = (DesignerDetailActivity) activity;
        this.mid = id;
        Bundle args = new Bundle();
        args.putString("designerUserId", id);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        // Re-set on every attach because a recreated fragment has no activity from the
        // constructor.
        this.activity = (DesignerDetailActivity) activity;
        if (getArguments() != null) {
            mid = getArguments().getString("designerUserId");
        }
        super.onAttach(activity);
    }

    /**
     * 发送分享 图片到网络
     */
    protected void sendPicToNet(String path) {

        String url = "http://api.app.example/app/ShareInfo/addSharePic";

        //发送网络请求
        RequestParams params = new RequestParams(url);
        // The current user id comes from shared preferences under the key userUsreid, the same key
        // the support and list requests use.
        params.addBodyParameter("userId", SPUtils.getSharePreStr(activity, "userUsreid"));
        params.addBodyParameter("originalAddress", path);
        // Sent as a multipart POST, with the image path as a body field.
        params.setMultipart(true);


        //请求网络
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort(activity, R.string.error_link);
            }

            @Override
            public void onFinished() {//网络请求完成之后，隐藏进度条。
                hideLoading(zuopin_progress, progress_image);
            }

            @Override
            public void onSuccess(JSONObject obt) {
                String shareAddress;
                // Only status 200 is handled; for any other status nothing is shown apart from
                // onFinished hiding the progress view.
                if (obt.optInt("status") == 200) {
                    // The share link is read from data.shareAddress; an empty value means the
                    // upload gave nothing to share.
                    shareAddress = obt.optJSONObject("data").optString("shareAddress");
                    if (!TextUtils.isEmpty(shareAddress)) {
                        ShareUtils.share(activity, shareAddress);
                    } else {
                        ToastUtils.showShort(activity, "分享失败");
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded on every result so the Umeng share flow started by ShareUtils can finish,
        // whatever the request code.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1001 from the pager request carries support changes; any other result
        // leaves the list unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                int support_num = bundle.getInt("support_num");
                int support_status = bundle.getInt("support_status");
                // This is the click position sent by doProduction, so it is reduced by one to find
                // the item, just as when the pager was opened.
                int position = bundle.getInt("work_position");

                productionItemList.get(position - 1).setSupportNum(support_num);
                productionItemList.get(position - 1).setSupporStatus(support_status);
                adapter.updateList(productionItemList);
            }
        }
    }

    @Override
    protected void initUI() {


        ptrg_zuopin = (PullToRefreshListView) mView.findViewById(R.id.ptrg_zuopin);
        // Pull-to-refresh is disabled, so data is only reloaded through the message view's refresh
        // action.
        ptrg_zuopin.setMode(PullToRefreshBase.Mode.DISABLED);//不能刷新
        ptrg_zuopin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doProduction(position);
            }
        });
        zuopin_progress = mView.findViewById(R.id.zuopin_progress);
        progress_image = (ImageView) mView.findViewById(R.id.progress_image);
        view_zuopin_netmessage = (NetMessageView) mView.findViewById(R.id.view_zuopin_netmessage);
        // Retrying from the error or empty view hides that view and shows the spinner before
        // reloading.
        view_zuopin_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
            @Override
            public void onRefreshDeal() {
                //刷新数据
                view_zuopin_netmessage.setVisibility(View.GONE);
                showLoading(zuopin_progress, progress_image);
                getData();
            }
        });
    }

    @Override
    protected void bindEvent() {
        // Created only when null, so an existing list and its items survive a second call.
        if (productionItemList == null) {
            productionItemList = new ArrayList<>();
        }
        // Adapter callbacks pass adapter positions, which DoSupport and DoShare use as direct
        // indexes with no offset.
        adapter = new MyProductionAdapter(activity, productionItemList, new MyProductionAdapter.ProductionCallBack() {
            @Override
            public void SupportCallBack(int position) {
                DoSupport(position);
            }

            @Override
            public void ShareCallBack(int position) {
                DoShare(position);
            }
        });
        ptrg_zuopin.setAdapter(adapter);

        // The first load starts as soon as the adapter is attached.
        showLoading(zuopin_progress, progress_image);
        getData();
    }

    /**
     * 分享
     */
    protected void DoShare(int position) {
        // The item's main image is what gets uploaded for sharing; null or empty shows a failure
        // toast and sends nothing.
        String str = productionItemList.get(position).mainImages;
        if (str != null && !(str.equals(""))) {
            showLoading(zuopin_progress, progress_image);
            sendPicToNet(str);
        } else {
            ToastUtils.showShort(activity, "获取图片失败");
        }
    }

    /**
     * 点赞
     */
    protected void DoSupport(final int index) {
        // Support is sent only when the activity is attached, whether or not the work is
        // collected. Every other case only shows the already-supported toast.
        if (activity != null) {
            final int workId = productionItemList.get(index).workId;
            // A request is sent only for status 0; status 1 shows the already-supported toast, and
            // any other value does nothing.
            if (productionItemList.get(index).supporStatus == 0) {
                String url = "http://api.app.example/app/WorkSupport/addSupport";

                //发送网络请求
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("userId", SPUtils.getSharePreStr(activity, "userUsreid"));
                // Type 1 is sent with every support request made here.
                params.addBodyParameter("type", "1");
                params.addBodyParameter("workId", String.valueOf(workId));

                //请求网络
                x.http().get(params, new Callback.CommonCallback<JSONObject>() {
                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtils.showShort(activity, "点赞失败");
                    }

                    @Override
                    public void onFinished() {//网络请求完成之后，隐藏进度条。
                        hideLoading(zuopin_progress, progress_image);
                    }

                    @Override
                    public void onSuccess(JSONObject obt) {
                        int status = obt.optInt("status");
                        if (status == 200) {
                            ToastUtils.showShort(activity, "点赞成功");
                            // On success the count and status are updated locally rather than
                            // reloaded, so 5 supports become 6 and a second tap gives the toast
                            // without a request.
                            productionItemList.get(index).setSupportNum(productionItemList.get(index).supportNum + 1);
                            productionItemList.get(index).setSupporStatus(1);
                            adapter.updateList(productionItemList);
                        } else if (status == 400) {
                            ToastUtils.showShort(activity, "该作品已点赞");
                        } else {
                            ToastUtils.showShort(activity, "点赞失败");
                        }
                    }
                });

            } else if (productionItemList.get(index).supporStatus == 1) {
                ToastUtils.showShort(activity, "该作品已点赞");
            }
        } else if (productionItemList.get(index).getCollectStatus() == 1) {
            ToastUtils.showShort(activity, "该作品已点赞");
        } else {
            ToastUtils.showShort(activity, "该作品已点赞");
        }

    }

    private void getData() {
        // With no network, the spinner is hidden and the error view replaces the list without any
        // request being made.
        if (!NetUtils.hasNetwork(activity)) {
            hideLoading(zuopin_progress, progress_image);
            view_zuopin_netmessage.setVisibility(View.VISIBLE);
            view_zuopin_netmessage.showNetError();
            ptrg_zuopin.setVisibility(View.GONE);
        } else {
            String url = "http://api.app.example/app/WorkInfo/findList";

            //发送网络请求
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("groupCode", SPUtils.getSharePreStr(activity, "userGroupCode"));
            params.addBodyParameter("designerUserId", mid);//设计师用户Id
            params.addBodyParameter("userId", SPUtils.getSharePreStr(activity, "userUsreid"));
            // Page size 999 with no page number asks for all works in a single request.
            params.addBodyParameter("pageSize", "999");//每页条数

            //请求网络
            x.http().get(params, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    view_zuopin_netmessage.setVisibility(View.VISIBLE);
                    view_zuopin_netmessage.showNetError("获取数据失败");
                    ptrg_zuopin.setVisibility(View.GONE);
                }

                @Override
                public void onFinished() {//网络请求完成之后，隐藏进度条。
                    hideLoading(zuopin_progress, progress_image);
                    ptrg_zuopin.onRefreshComplete();
                }

                @Override
                public void onSuccess(JSONObject obt) {
                    // Any status other than 200 shows the error view and leaves the current list
                    // as it is.
                    if (obt.optInt("status") == 200) {
                        String pageItems = obt.optJSONObject("data").optString("pageItems");
                        List<DesignerProductionItem> pList = FastJsonTools.getBeans(pageItems, DesignerProductionItem.class);
                        // Cleared and refilled rather than reassigned, so the adapter keeps the
                        // same list instance.
                        productionItemList.clear();
                        productionItemList.addAll(pList);
                        adapter.updateList(productionItemList);
                        noData();
                    } else {
                        view_zuopin_netmessage.setVisibility(View.VISIBLE);
                        view_zuopin_netmessage.showNetError("获取数据失败");
                        ptrg_zuopin.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    /**
     * Called after each successful load: an empty list hides the list and shows the no-works
     * message; otherwise the message view is hidden and the list is shown again.
     */
    protected void noData() {
        if (productionItemList.size() < 1) {
            ptrg_zuopin.setVisibility(View.GONE);
            view_zuopin_netmessage.setVisibility(View.VISIBLE);
            view_zuopin_netmessage.showEmpty("暂无作品");
        } else {
            view_zuopin_netmessage.setVisibility(View.GONE);
            ptrg_zuopin.setVisibility(View.VISIBLE);
        }
    }
}
