/*
 * Builds a profile screen inside a support Fragment: onCreateView inflates the layout, initUI
 * looks up every view, and bindEvent fills the header through update() and registers this fragment
 * as the click listener for all tappable rows. update() reads the designer info held by
 * MyApplication, loading the photo with Universal Image Loader or falling back to placeholders.
 * onClick maps each view id to an activity to start; only the photo and edit path asks for a
 * result, and onActivityResult calls update() again when that screen returns the agreed code.
 */
package com.evnenor.phone.designer.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaocloud.library.mclass.ui.NewloadActivity;
import com.miaocloud.library.mclass.ui.WalletActivity;
import com.miaocloud.library.mjj.ui.MJJFiltratePhotosActivity;
import com.miaocloud.library.mjj.ui.MJJReUploadActivity;
import com.miaocloud.library.mstore.ui.MStoreBillUI;
import com.miaocloud.library.mstore.ui.MStoreShopCarUI;
import com.miaocloud.library.utils.SPUtils;
import com.evnenor.phone.designer.activity.MJJMessageActivity;
import com.evnenor.phone.designer.activity.MyEvaluateActivity;
import com.evnenor.phone.designer.activity.MyProductionActivity;
import com.evnenor.phone.designer.activity.RecommendActivity;
import com.evnenor.phone.designer.activity.SettingActivity;
import com.evnenor.phone.designer.activity.UploadPicActivity;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.view.TwoRoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class FragmentMy extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; every findViewById in initUI searches it, so it must be set
     * first.
     */
    private View mBaseView;
    /**
     * The host activity, captured in onCreateView; used to build intents, start most activities
     * and read shared preferences.
     */
    private Context mContext;
    private TwoRoundImageView iv_mypager_designer_photo;//造型师头像
    private ImageView iv_me_backbg;
    private TextView tv_mypager_designer_account;//个人所属机构
    private ImageView iv_mypager_designer_edit;//编辑
    private TextView tv_mypager_designer_name;//造型师姓名
    private LinearLayout ll_mypager_myproduction;//我的作品
    private LinearLayout ll_mypager_myevaluate;//我的评价
    private LinearLayout ll_mypager_downloadvideo;//下载视频
    private LinearLayout ll_mypager_bill;//消费记录
    private LinearLayout ll_mypager_shopcar;//购物车
    private LinearLayout ll_mypager_uploadpic;//上传图片
    private LinearLayout ll_mypager_setting;//设置
    private LinearLayout ll_mypager_message;//消息
    private LinearLayout ll_mypager_wallet;//钱包
    private LinearLayout ll_mypager_myrecommend;//我的推荐
    private LinearLayout ll_mypager_caogaoxiang;//草稿箱

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        mContext = getActivity();
        // Passing null as parent means the view is not attached here; the returned view is
        // attached by the fragment's host.
        mBaseView = inflater.inflate(R.layout.new_fragment_me, null);
        // initUI must run before bindEvent, since bindEvent calls update() and setOnClickListener
        // on the fields initUI assigns; the reverse order throws NullPointerException.
        initUI();
        bindEvent();
        return mBaseView;

    }
    //加载视图布局文件
    private void initUI() {
        iv_mypager_designer_edit = (ImageView) mBaseView.findViewById(R.id
                .iv_mypager_designer_edit);
        iv_mypager_designer_photo = (TwoRoundImageView) mBaseView.findViewById(R.id
                .iv_mypager_designer_photo);
        iv_me_backbg = (ImageView) mBaseView.findViewById(R.id.iv_me_backbg);
        tv_mypager_designer_name = (TextView) mBaseView.findViewById(R.id
                .tv_mypager_designer_name);
        tv_mypager_designer_account = (TextView) mBaseView
                .findViewById(R.id.tv_mypager_designer_account);
        ll_mypager_myproduction = (LinearLayout) mBaseView
                .findViewById(R.id.ll_mypager_myproduction);
        ll_mypager_myevaluate = (LinearLayout) mBaseView
                .findViewById(R.id.ll_mypager_myevaluate);
        ll_mypager_downloadvideo = (LinearLayout) mBaseView
                .findViewById(R.id.ll_mypager_downloadvideo);
        ll_mypager_bill = (LinearLayout) mBaseView
                .findViewById(R.id.ll_mypager_bill);
        ll_mypager_shopcar = (LinearLayout) mBaseView
                .findViewById(R.id.ll_mypager_shopcar);
        ll_mypager_uploadpic = (LinearLayout) mBaseView
                .findViewById(R.id.ll_mypager_uploadpic);
        ll_mypager_setting = (LinearLayout) mBaseView
                .findViewById(R.id.ll_mypager_setting);
        ll_mypager_message = (LinearLayout) mBaseView
                .findViewById(R.id.ll_mypager_message);
        ll_mypager_wallet = (LinearLayout) mBaseView
                .findViewById(R.id.ll_mypager_wallet);
        ll_mypager_myrecommend = (LinearLayout) mBaseView
                .findViewById(R.id.ll_mypager_myrecommend);
        ll_mypager_caogaoxiang = (LinearLayout) mBaseView
                .findViewById(R.id.ll_mypager_caogaoxiang);
    }
    //加载视图对应的数据信息
    private void bindEvent() {
        // Fills the header before listeners are set, so the first frame shows designer data or
        // placeholders.
        update();
        iv_mypager_designer_edit.setOnClickListener(this);
        ll_mypager_myproduction.setOnClickListener(this);
        ll_mypager_myevaluate.setOnClickListener(this);
        ll_mypager_downloadvideo.setOnClickListener(this);
        ll_mypager_bill.setOnClickListener(this);
        ll_mypager_shopcar.setOnClickListener(this);
        iv_mypager_designer_photo.setOnClickListener(this);
        ll_mypager_uploadpic.setOnClickListener(this);
        ll_mypager_setting.setOnClickListener(this);
        ll_mypager_message.setOnClickListener(this);
        ll_mypager_wallet.setOnClickListener(this);
        ll_mypager_myrecommend.setOnClickListener(this);
        ll_mypager_caogaoxiang.setOnClickListener(this);
    }
    //更新用户头像和信息
    public void update() {
        // The same placeholder shows for an empty URI, while loading and on failure; RGB_565 uses
        // 2 bytes per pixel instead of 4, and IN_SAMPLE_INT shrinks the decoded image by a
        // whole-number factor. The options are rebuilt on each call.
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_pic)
                .showImageOnLoading(R.drawable.icon_pic)
                .showImageOnFail(R.drawable.icon_pic)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // Both the application instance and its designer info must be non-null; otherwise the else
        // branch shows fixed placeholder texts and leaves the background image untouched.
        if (MyApplication.getInstance() != null &&
                MyApplication.getInstance().getDesingnerInfo() != null) {
            // An empty or null photo string skips the loader and shows icon_pic directly; the
            // background gets logo_default in either case.
            if (!TextUtils.isEmpty(MyApplication.getInstance().getDesingnerInfo().getPhoto())) {
                // Loading is asynchronous; the view shows icon_pic until the image arrives or
                // fails.
                ImageLoader.getInstance().displayImage(MyApplication.getInstance()
                                .getDesingnerInfo().getPhoto(),
                        iv_mypager_designer_photo, mOptions);
                iv_me_backbg.setImageResource(R.drawable.logo_default);
            } else {
                iv_mypager_designer_photo.setImageResource(R.drawable.icon_pic);
                iv_me_backbg.setImageResource(R.drawable.logo_default);
            }
            // Name and branch name are set even if null; setText(null) on a TextView shows empty
            // text.
            tv_mypager_designer_name.setText(MyApplication.getInstance()
                    .getDesingnerInfo().getName());
            tv_mypager_designer_account.setText(MyApplication.getInstance()
                    .getDesingnerInfo().getBranchName());
        } else {
            iv_mypager_designer_photo.setImageResource(R.drawable.icon_pic);
            tv_mypager_designer_name.setText("造型师");
            tv_mypager_designer_account.setText("公司：null");
        }
    }

    //点击监听事件
    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches by view id; ids not listed fall to default and are ignored.
        switch (v.getId()) {
            // The edit icon and the photo share one case by falling through, so both open the same
            // photo screen.
            case R.id.iv_mypager_designer_edit:
            case R.id.iv_mypager_designer_photo:
                intent = new Intent(mContext, MJJFiltratePhotosActivity.class);
                intent.putExtra("isUser", true);
                // The user id comes from shared preferences under the key as spelled here, which
                // must match the key used when it was stored.
                intent.putExtra("userId", SPUtils.getSharePreStr(mContext, "userUsreid"));
                // This path expects MyApplication's designer info to be present, since getPhoto()
                // and getName() are called on it directly.
                intent.putExtra("photo", MyApplication.getInstance()
                        .getDesingnerInfo().getPhoto());
                intent.putExtra("name", MyApplication.getInstance()
                        .getDesingnerInfo().getName());
                // Started from the fragment, not mContext, so the result comes back to this
                // fragment's onActivityResult with request code 333.
                startActivityForResult(intent, 333);
                break;
            case R.id.ll_mypager_myproduction:
                intent = new Intent(mContext, MyProductionActivity.class);
                // The remaining screens are started through the activity context and return no
                // result to this fragment.
                mContext.startActivity(intent);
                break;
            case R.id.ll_mypager_uploadpic:
                mContext.startActivity(new Intent(mContext, UploadPicActivity.class));
                break;
            case R.id.ll_mypager_message:
                mContext.startActivity(new Intent(mContext, MJJMessageActivity.class));
                break;
            case R.id.ll_mypager_myevaluate:
                intent = new Intent(mContext, MyEvaluateActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.ll_mypager_myrecommend:
                Intent intent_me_myrecommend = new Intent(mContext, RecommendActivity.class);
                mContext.startActivity(intent_me_myrecommend);
                break;
            case R.id.ll_mypager_caogaoxiang:
                // Started through the fragment rather than mContext; either way no result is
                // requested.
                startActivity(new Intent(mContext, MJJReUploadActivity.class));
                break;
            case R.id.ll_mypager_bill:
                intent = new Intent(mContext, MStoreBillUI.class);
                mContext.startActivity(intent);
                break;
            case R.id.ll_mypager_wallet:
                mContext.startActivity(new Intent(mContext, WalletActivity.class));
                break;
            case R.id.ll_mypager_shopcar:
                intent = new Intent(mContext, MStoreShopCarUI.class);
                mContext.startActivity(intent);
                break;
            case R.id.ll_mypager_downloadvideo:
                intent = new Intent(mContext, NewloadActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.ll_mypager_setting:
                intent = new Intent(mContext, SettingActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    //页面返回至处理结果信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only for request 333 with result 334; for example, a plain RESULT_OK (-1) from
        // that screen leaves the header as it was.
        if ((requestCode == 333) && (resultCode == 334)) {
            update();
        }
        // The superclass call runs for every result, after any refresh.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
