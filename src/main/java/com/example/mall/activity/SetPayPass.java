/*
 * Sets the payment password: both fields must match and the first must be non-empty, then both are
 * posted to savepassword2. On success the locally stored user is marked as having a payment
 * password, a toast confirms it and the screen closes. Setting reads that mark to decide which
 * rows it shows.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.mall.R;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.bean.UserBean;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.utils.UserUtil;
import com.prirovik.common.widget.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置支付密码
 *
 */
public class SetPayPass extends BaseActivity implements View.OnClickListener {


    EditText pass;
    EditText pass1;
    /**
     * The title bar's left button closes the screen; its right button does nothing.
     */
    private TitleBarView titleBarView;


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_setpaypass;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        findViewById(R.id.add).setOnClickListener(this);
        pass = (EditText) findViewById(R.id.pass);
        pass1 = (EditText) findViewById(R.id.pass1);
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
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add) {
            // Only the first field is checked for emptiness. An empty confirmation then fails the
            // match check below.
            if (TextUtils.isEmpty(pass.getText().toString())) {
                ToastUtil.show("请输入新密码");
                return;
            }
            // Neither value is trimmed, so spaces count as part of the password.
            if (!pass.getText().toString().equals(pass1.getText().toString())) {
                ToastUtil.show("两次密码不一致");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("pass2", pass.getText().toString());
            map.put("pass2c", pass1.getText().toString());
            // The returned list is not read; only the success matters.
            HttpClient.getInstance().posts("/api/member/savepassword2", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                @Override
                public void onSuccess(JsonBean<List<String>> listJsonBean) {
                    // The stored user bean gets a mask (never the password itself), so the next time
                    // Setting is built it shows payview instead of the set-password row.
                    UserBean userBean = UserUtil.getUserBean();
                    userBean.setPass2("******");
                    UserUtil.setUserBeans(userBean);
                    ToastUtil.show("操作完成");
                    finish();
                }

                @Override
                public boolean showLoadingDialog() {
                    // A loading dialog is shown while the request runs.
                    return true;
                }
            });


        }
    }
}
