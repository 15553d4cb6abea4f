/*
 * Shares a text message about the user's invitation code to one social platform. RecommendActivity
 * starts it with an int "flag" from 1 to 4. initData reads that flag and puts a default message
 * containing the stored invitation code into the edit box's hint. Pressing "发布" shares the typed
 * text, or the hint when nothing is typed, through a UMeng ShareAction on the platform the flag
 * selects. umShareListener reports the outcome in a toast, and onActivityResult forwards results
 * to UMShareAPI.
 */
package com.evnenor.phone.designer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miaocloud.library.activity.BaseActivity;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 邀请码发布页面
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_right;
    private EditText et_publish;
    /**
     * Selects the platform in Share: 1 QZONE, 2 QQ, 3 WEIXIN, 4 WEIXIN_CIRCLE. Any other value
     * shares nothing and shows no message.
     */
    private int flag;
    /**
     * Built in bindEvent and attached as the image of every share.
     */
    private UMImage urlImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // initUI must run before initData and bindEvent, which both use the views it looks up.
        initUI();
        initData();
        bindEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults to 1, so an intent without "flag" shares to QZONE.
        flag = intent.getIntExtra("flag", 1);
        btn_back.setVisibility(View.VISIBLE);
        tv_title.setText("我的邀请码");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布");
        // The hint doubles as the default message: if the box is left empty, this text is what
        // gets shared.
        et_publish.setHint("使用我的邀请码：" + SPUtils.getSharePreStr(this, "userInvitationCode") + "," +
                "在会员端--推荐码处输入，即可在线与我随时沟通，并可在好友中快速找到我，预约我。");
    }

    @Override
    protected void initUI() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        et_publish = (EditText) findViewById(R.id.et_publish);
    }

    @Override
    protected void bindEvent() {
        urlImage = new UMImage(this, R.drawable.icon_zxs);
        btn_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_right:
                String content = et_publish.getText().toString().trim();
                String hintcontent = et_publish.getHint().toString().trim();
                // Typed text wins, and the hint is used only when the box is empty. The
                // empty-content toast needs an empty hint as well, which cannot occur after
                // initData because the hint always includes fixed text.
                if (TextUtils.isEmpty(content)) {
                    if (TextUtils.isEmpty(hintcontent)) {
                        ToastUtils.showShort(this, "发布内容不能为空");
                    } else {
                        Share(hintcontent);
                    }
                } else {
                    Share(content);
                }
                break;
        }
    }

    private void Share(String content) {
        switch (flag) {
            case 1:
                // The four cases differ only in platform; text, title, image and target link are
                // identical.
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(content)
                        .withTitle("示例造型师分享")
                        .withMedia(urlImage)
                        .withTargetUrl("http://www.site.example/")
                        .share();
                break;
            case 2:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(content)
                        .withTitle("示例造型师分享")
                        .withMedia(urlImage)
                        .withTargetUrl("http://www.site.example/")//转发链接
                        .share();
                break;
            case 3:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(content)
                        .withTitle("示例造型师分享")
                        .withMedia(urlImage)
                        .withTargetUrl("http://www.site.example/")
                        .share();
                break;
            case 4:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(content)
                        .withTitle("示例造型师分享")
                        .withMedia(urlImage)
                        .withTargetUrl("http://www.site.example/")
                        .share();
                break;
        }
    }

    /**
     * Created together with the activity, so it exists before any share starts; each outcome shows
     * exactly one toast.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort(PublishActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            ToastUtils.showShort(PublishActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(PublishActivity.this, "分享取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share SDK, so it can handle replies from screens
        // it launched during a share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
