/*
 * Shows the stored invitation code and offers four share targets. initUI looks up the views and
 * sets the title. bindEvent fills in the code and registers this activity as the click listener.
 * Each target row starts PublishActivity with a "flag" from 1 to 4, which there selects QZONE, QQ,
 * WEIXIN or WEIXIN_CIRCLE.
 */
package com.evnenor.phone.designer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaocloud.library.activity.BaseActivity;
import com.miaocloud.library.utils.SPUtils;
import com.evnenor.phone.designer.aer.R;

/**
 * 我的邀请码页面
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_recommend_number;
    private ImageButton btn_back;
    private LinearLayout ll_recommend_weichat;
    private LinearLayout ll_recommend_weicahtcircel;
    private LinearLayout ll_recommend_qq;
    private LinearLayout ll_recommend_qqzone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        initUI();
        // bindEvent relies on the views found in initUI, so the order of these two calls matters.
        bindEvent();
    }

    @Override
    protected void initUI() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back.setVisibility(View.VISIBLE);
        tv_title.setText("我的邀请码");
        tv_recommend_number = (TextView) findViewById(R.id.tv_recommend_number);
        ll_recommend_qqzone = (LinearLayout) findViewById(R.id.ll_recommend_qqzone);
        ll_recommend_qq = (LinearLayout) findViewById(R.id.ll_recommend_qq);
        ll_recommend_weichat = (LinearLayout) findViewById(R.id.ll_recommend_weichat);
        ll_recommend_weicahtcircel = (LinearLayout) findViewById(R.id.ll_recommend_weicahtcircel);
    }

    @Override
    protected void bindEvent() {
        // Read from shared preferences under "userInvitationCode", the same key PublishActivity
        // uses to build its default message.
        tv_recommend_number.setText(SPUtils.getSharePreStr(this, "userInvitationCode"));

        btn_back.setOnClickListener(this);
        ll_recommend_qqzone.setOnClickListener(this);
        ll_recommend_qq.setOnClickListener(this);
        ll_recommend_weichat.setOnClickListener(this);
        ll_recommend_weicahtcircel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the back button; each share case creates and starts its own intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_recommend_qqzone:
                intent = new Intent(this, PublishActivity.class);
                // Flag values must match the cases in PublishActivity.Share; any other number
                // would open that screen without sharing anything.
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.ll_recommend_qq:
                intent = new Intent(this, PublishActivity.class);
                intent.putExtra("flag", 2);
                startActivity(intent);
                break;
            case R.id.ll_recommend_weichat:
                intent = new Intent(this, PublishActivity.class);
                intent.putExtra("flag", 3);
                startActivity(intent);
                break;
            case R.id.ll_recommend_weicahtcircel:
                intent = new Intent(this, PublishActivity.class);
                intent.putExtra("flag", 4);
                startActivity(intent);
                break;
            case R.id.btn_back:
                this.finish();
                break;
        }
    }
}
