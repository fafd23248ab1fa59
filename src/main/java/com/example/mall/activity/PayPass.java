/*
 * Changes the payment password when the user knows the old one. The screen reads the old password,
 * the new password and its confirmation, and checks them locally before posting all three. On
 * success it replaces the cached user's pass2 with a fixed masked string, saves the user back
 * through UserUtil, and closes.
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

public class PayPass extends BaseActivity implements View.OnClickListener{
    private TitleBarView titleBarView;
    EditText pass,pass1,oldpass;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_paypass;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        findViewById(R.id.add).setOnClickListener(this);
        pass = findViewById(R.id.pass);
        pass1 = findViewById(R.id.pass1);
        oldpass = findViewById(R.id.oldpass);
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
    public void onClick(View v) {
        // Checks stop at the first failure. The old password and the new password must not be
        // empty, and the confirmation must match the new password exactly, so an empty
        // confirmation fails whenever the new password is filled.
        if(v.getId() == R.id.add){
            if(TextUtils.isEmpty(oldpass.getText().toString())){
                ToastUtil.show("请输入原密码");
                return;
            }
            if(TextUtils.isEmpty(pass.getText().toString())){
                ToastUtil.show("请输入新密码");
                return;
            }
            if(!pass.getText().toString().equals(pass1.getText().toString())){
                ToastUtil.show("两次密码不一致");
                return;
            }
            Map<String, String> map = new HashMap<>();
            // The server receives both copies of the new password as pass2 and pass2c, along with
            // oldpass.
            map.put("pass2",pass.getText().toString());
            map.put("pass2c",pass1.getText().toString());
            map.put("oldpass",oldpass.getText().toString());
            HttpClient.getInstance().posts("/api/member/savepassword2", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                @Override
                public boolean showLoadingDialog() {
                    return true;
                }

                @Override
                public void onSuccess(JsonBean<List<String>> data) {
                    // Only a masked value is stored locally, never the entered password.
                    UserBean userBean = UserUtil.getUserBean();
                    userBean.setPass2("******");
                    UserUtil.setUserBeans(userBean);
                    ToastUtil.show("操作完成");
                    finish();
                }
            });
        }
    }
}
