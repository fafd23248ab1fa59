/*
 * Changes the signed-in account's mobile number in two steps. tv_code requests an SMS code for the
 * typed number from "/api/login/mobileVerify", and add posts the new number with the entered code
 * to "/api/login/setmephone". After the code request succeeds, tv_code is made unclickable and
 * countDownTimer relabels it every second for 60 seconds, then re-enables it; onDestroy cancels
 * the timer. After the change succeeds, the locally stored UserBean gets the new number and the
 * screen closes.
 */
package com.example.mall.activity;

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
import com.prirovik.common.utils.UserUtil;
import com.prirovik.common.widget.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PhoneSet extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    EditText phone, et_code;
    TextView tv_code;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_phoneset;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        findViewById(R.id.add).setOnClickListener(this);
        phone = findViewById(R.id.phone);
        et_code = findViewById(R.id.et_code);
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
        // Looked up here rather than in initView; countDownTimer uses it, so it must be set before
        // any code request succeeds.
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_code) {
            String phoneNumber = phone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phoneNumber);
            // content_type "1" is sent as a fixed value alongside the number.
            map.put("content_type", "1");
            HttpClient.getInstance().posts("/api/login/mobileVerify", map, new TradeHttpCallback<JsonBean<JSONObject>>() {
                @Override
                public void onSuccess(JsonBean<JSONObject> stringJsonBean) {
                    // Disabled before the countdown starts, so no second request can be sent until
                    // onFinish re-enables it.
                    tv_code.setClickable(false);
                    countDownTimer.start();
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        } else if (view.getId() == R.id.add) {
            String phoneNumber = phone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            if (TextUtils.isEmpty(et_code.getText().toString())) {
                ToastUtil.show("请输入验证码");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("newmobile", phoneNumber);
            map.put("validate_code", et_code.getText().toString());
            HttpClient.getInstance().posts("/api/login/setmephone", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                @Override
                public void onSuccess(JsonBean<List<String>> stringJsonBean) {
                    // The cached user copy is updated only after the server confirms, using the
                    // trimmed number that was sent.
                    UserBean userBean = UserUtil.getUserBean();
                    userBean.setMobile_phone(phoneNumber);
                    UserUtil.setUserBeans(userBean);
                    ToastUtil.show("操作完成");
                    finish();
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
        // Cancelling stops further onTick/onFinish calls from touching tv_code after the activity
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 60000 ms in total with a 1000 ms interval. Integer division shows whole seconds left, e.g.
     * 59400 ms is shown as 59.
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
