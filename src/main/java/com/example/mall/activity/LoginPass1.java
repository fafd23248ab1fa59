/*
 * Password reset by SMS code: a tap on tv_code posts the phone number to /api/login/mobileVerify
 * with content_type "2" and, on success, locks the button behind a 60-second countdown. Submitting
 * requires a new password entered twice identically, a phone number and a code, then posts pass,
 * passc, mobile_code and type "1" to /api/member/msavepassword. If isLogined() is true, the phone
 * row is hidden and filled from the stored user's mobile_phone; otherwise the user types the
 * number. On success the stored user bean gets a masked pass1 and the screen closes.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import org.json.JSONObject;

public class LoginPass1 extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_loginpass1;
    }

    EditText pass, pass1, phone, et_code;
    LinearLayout phoneview;

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        findViewById(R.id.add).setOnClickListener(this);
        pass = findViewById(R.id.pass);
        pass1 = findViewById(R.id.pass1);
        phone = findViewById(R.id.phone);
        et_code = findViewById(R.id.et_code);
        phoneview = findViewById(R.id.phoneview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                LoginPass1.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // tv_code is looked up here rather than in initView; both the request callback and the
        // countdown depend on this assignment.
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        // When logged in, the hidden phone field still gets the stored number, so the code request
        // and the non-empty phone check use that value.
        if (isLogined()) {
            phoneview.setVisibility(View.GONE);
            phone.setText(UserUtil.getUserBean().getMobile_phone());
        }else {
            phoneview.setVisibility(View.VISIBLE);
        }

    }

    TextView tv_code;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_code) {
            String mobile = phone.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.show("手机号不能为空");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("content_type", "2");
            HttpClient.getInstance().posts("/api/login/mobileVerify", map, new TradeHttpCallback<JsonBean<JSONObject>>() {
                @Override
                public boolean showLoadingDialog() {
                    return true;
                }

                @Override
                public void onSuccess(JsonBean<JSONObject> t) {
                    // The button is disabled only once the code request succeeds; a failed request
                    // leaves it tappable.
                    tv_code.setClickable(false);
                    countDownTimer.start();
                }
            });

        } else if (view.getId() == R.id.add) {
            // Checks run in order: new password, confirmation match, phone, code. Only the first
            // failure is reported, and the fields are not trimmed.
            if (TextUtils.isEmpty(pass.getText().toString())) {
                ToastUtil.show("请输入新密码");
                return;
            }
            if (!pass.getText().toString().equals(pass1.getText().toString())) {
                ToastUtil.show("两次密码不一致");
                return;
            }

            if (TextUtils.isEmpty(phone.getText().toString())) {
                ToastUtil.show("请输入手机号");
                return;
            }

            if (TextUtils.isEmpty(et_code.getText().toString())) {
                ToastUtil.show("请输入验证码");
                return;
            }
            // The phone number is checked above but is not among the posted fields; the request
            // carries only the passwords, the code and type "1".
            Map<String, String> map = new HashMap<>();
            map.put("pass", pass.getText().toString());
            map.put("passc", pass1.getText().toString());
            map.put("mobile_code", et_code.getText().toString());
            map.put("type", "1");
            HttpClient.getInstance().posts("/api/member/msavepassword", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                @Override
                public boolean showLoadingDialog() {
                    return true;
                }

                @Override
                public void onSuccess(JsonBean<List<String>> t) {
                    // Uses the stored user bean with no null check, so this path expects UserUtil
                    // to hold one, including when the user reached this screen without logging in.
                    UserBean userBean = UserUtil.getUserBean();
                    userBean.setPass1("******");
                    UserUtil.setUserBeans(userBean);
                    ToastUtil.show("操作完成");
                    LoginPass1.this.finish();
                }
            });

        }
    }


    /**
     * Counts 60000 ms in 1000 ms steps; integer division makes 42700 ms left show as 42.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setText((millisUntilFinished / 1000) + "后重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the label and clickability that the code-request success removed.
            tv_code.setText("获取验证码");
            tv_code.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no further ticks write to tv_code after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
