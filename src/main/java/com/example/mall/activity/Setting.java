/*
 * Settings menu: each row opens one password or phone screen. On creation it reads the stored
 * user, and if pass2 is empty it shows the set-pay-password row, otherwise the pay-password rows.
 * That choice is made only in initData, so a change saved elsewhere shows up the next time this
 * screen is created.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.bean.UserBean;
import com.prirovik.common.utils.UserUtil;
import com.prirovik.common.widget.TitleBarView;

/**
 * 设置
 *
 */
public class Setting extends BaseActivity implements View.OnClickListener {


    private TitleBarView titleBarView;
    /**
     * Two containers shown one at a time: setpaypassview when no payment password is stored,
     * payview when one is.
     */
    LinearLayout setpaypassview;
    LinearLayout payview;
    TextView paytext;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.loginpass).setOnClickListener(this);
        findViewById(R.id.zhaohuidenglu).setOnClickListener(this);
        findViewById(R.id.paypass).setOnClickListener(this);
        findViewById(R.id.paypass1).setOnClickListener(this);
        findViewById(R.id.phoneset).setOnClickListener(this);
        paytext = (TextView) findViewById(R.id.paytext);
        payview = (LinearLayout) findViewById(R.id.payview);
        findViewById(R.id.setpaypass).setOnClickListener(this);
        setpaypassview = (LinearLayout) findViewById(R.id.setpaypassview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });


        // TextUtils.isEmpty treats a null pass2 the same as an empty one, so both mean "not set
        // yet".
        UserBean userBean = UserUtil.getUserBean();
        if (TextUtils.isEmpty(userBean.getPass2())) {
            setpaypassview.setVisibility(View.VISIBLE);
            payview.setVisibility(View.GONE);
        } else {
            setpaypassview.setVisibility(View.GONE);
            payview.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View view) {
        // Each row id maps to one screen. None is started for a result, so this menu does not
        // refresh when they return.
        if (view.getId() == R.id.loginpass) {
            startActivity(new Intent(this, LoginPass.class));
        } else if (view.getId() == R.id.zhaohuidenglu) {
            startActivity(new Intent(this, LoginPass1.class));
        } else if (view.getId() == R.id.paypass) {
            startActivity(new Intent(this, PayPass.class));
        } else if (view.getId() == R.id.paypass1) {
            startActivity(new Intent(this, PayPass1.class));
        } else if (view.getId() == R.id.phoneset) {
            startActivity(new Intent(this, PhoneSet.class));
        } else if (view.getId() == R.id.setpaypass) {
            // SetPayPass writes the pass2 mark that the check in initData reads.
            startActivity(new Intent(this, SetPayPass.class));
        }
    }
}
