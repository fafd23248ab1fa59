/*
 * Completes an account registration that arrives with an "openid" intent extra by adding a phone
 * number and an SMS code. tv_code requests the code from "/api/login/mobileVerify" and then locks
 * itself behind a 60-second countdownTimer. add posts the number, the code (under "confirm_pass2")
 * and openid to "/api/login/appRegist". On success it shows the server's message, returns the
 * received UserBean to the caller as the "data" extra with RESULT_OK, and finishes.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mall.R;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.bean.UserBean;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneWX extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the launching intent in initData and sent unchanged with the registration.
     */
    private String openid;


    private TitleBarView titleBarView;
    EditText username, yanzhengma;
    TextView tv_code;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_phonewx;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        findViewById(R.id.add).setOnClickListener(this);
        username = findViewById(R.id.username);
        yanzhengma = findViewById(R.id.yanzhengma);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        openid = getIntent().getStringExtra("openid");
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // countDownTimer writes to this view, so it must be set before any code request succeeds.
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add) {
            String phoneNumber = username.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            String code = yanzhengma.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show("验证码不能为空");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phoneNumber);
            // The entered code is sent under the key "confirm_pass2".
            map.put("confirm_pass2", code);
            map.put("openid", openid);
            HttpClient.getInstance().posts("/api/login/appRegist", map, new TradeHttpCallback<JsonBean<UserBean>>() {
                @Override
                public void onSuccess(JsonBean<UserBean> bean) {
                    ToastUtil.show(bean.getMsg());
                    Intent intent = new Intent();
                    // bean.getData() is put into the result intent, so the caller reads the
                    // registered user from the "data" extra in its activity result.
                    intent.putExtra("data", bean.getData());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });

        } else if (view.getId() == R.id.tv_code) {
            String phoneNumber = username.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phoneNumber);
            map.put("content_type", "1");
            HttpClient.getInstance().posts("/api/login/mobileVerify", map, new TradeHttpCallback<JsonBean<JSONObject>>() {
                @Override
                public void onSuccess(JsonBean<JSONObject> stringJsonBean) {
                    // Made unclickable before the countdown starts, so no duplicate code request
                    // can be made until onFinish.
                    tv_code.setClickable(false);
                    countDownTimer.start();
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops timer callbacks from updating tv_code after the activity has been
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Runs 60 s with 1 s ticks; each tick shows millisUntilFinished / 1000 whole seconds, e.g.
     * 30999 ms is shown as 30.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setText(millisUntilFinished / 1000 + "后重新获取");
        }

        @Override
        public void onFinish() {
            tv_code.setText("获取验证码");
            tv_code.setClickable(true);
        }
    };


}
