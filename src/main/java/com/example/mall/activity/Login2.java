/*
 * SMS-code login screen: a tap on tv_code posts the number in et_username to
 * /api/login/mobileVerify with content_type "1". On success it disables tv_code and starts a
 * 60-second countdown that rewrites the button text every second and makes it clickable again at
 * the end. Login checks the number, the code and the agreement checkbox, shows a progress popup,
 * and posts type "2" with validate_code to /api/login/login. A successful login caches the
 * username under "zhanghao", stores the user bean and routes to MallMain, the same way Login1
 * does. The screen closes on an ACTION_LOGIN event that carries data, and onDestroy cancels the
 * timer.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.XieYiBean;
import com.lzy.okgo.model.Response;
import com.prirovik.common.ActivityRouter;
import com.prirovik.common.Constants;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.bean.MessageEvent;
import com.prirovik.common.bean.UserBean;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.them.Eyes;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.utils.UserUtil;
import com.prirovik.common.utils.acache.ACache;
import com.prirovik.common.widget.ProgressPopWinFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Login2 extends BaseActivity  implements View.OnClickListener {
     EditText et_username,et_code;
   CheckBox register_agree;
    ACache aCache;

    TextView tv_code;
    UserBean userdata;


    /**
     * Finishes only for ACTION_LOGIN with non-null data; this method receives events only because
     * useEventBus returns true.
     */
    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        if (event.getCode() == Constants.ACTION_LOGIN) {
            if (event.getData() != null) {
                finish();
            }
        }
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_login2;
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        // tv_code must be assigned here before any tap, because both the request callback and the
        // countdown write to it.
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        et_username = findViewById(R.id.et_username);
        findViewById(R.id.zhuce).setOnClickListener(this);
        findViewById(R.id.zhaohui).setOnClickListener(this);
        findViewById(R.id.xieyiTextView).setOnClickListener(this);
        findViewById(R.id.gouxuan).setOnClickListener(this);
        register_agree = findViewById(R.id.register_agree);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        aCache = ACache.get(this);
        // Prefills the number from the cache key that toLogin writes after a successful login,
        // with the cursor placed after the last character.
        String zhanghao = aCache.getAsString("zhanghao");
        if (!TextUtils.isEmpty(zhanghao)) {
            et_username.setText(zhanghao);
            et_username.setSelection(zhanghao.length());
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login) {
            // Trimmed input that is left empty stops the login with a toast; the checks run in
            // order: number, then code, then the agreement box.
            String username = et_username.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                ToastUtil.show("请输入手机号");
                return;
            }
            String code = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show("请输入验证码");
                return;
            }
            if (!register_agree.isChecked()) {
                ToastUtil.show("请勾选同意用户协议");
                return;
            }
            // The popup is hidden only by the login callbacks in toLogin.
            ProgressPopWinFactory.getInstance().show(this,"正在加载");
            toLogin(username,code);

        } else if (view.getId() == R.id.tv_code) {
            // The code is requested for whatever et_username holds, the same field later sent as
            // the login username.
            String mobile = et_username.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("content_type", "1");
            HttpClient.getInstance().posts("/api/login/mobileVerify", map, new TradeHttpCallback<JsonBean<JSONObject>>() {
                @Override
                public boolean showLoadingDialog() {
                    return true;
                }

                @Override
                public void onSuccess(JsonBean<JSONObject> t) {
                    // tv_code is disabled only after the server reports success, so a failed
                    // request leaves the button tappable for another try.
                    tv_code.setClickable(false);
                    countDownTimer.start();
                }
            });

        }else if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.zhuce) {
            startActivity(new Intent(this, Register.class));
        } else if (view.getId() == R.id.zhaohui) {
            startActivity(new Intent(this,LoginPass1.class));
        } else if (view.getId() == R.id.xieyiTextView) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "1");
            HttpClient.getInstance().posts("/api/webmember/article_info", map, new TradeHttpCallback<JsonBean<XieYiBean>>() {
                @Override
                public boolean showLoadingDialog() {
                    return true;
                }

                @Override
                public void onSuccess(JsonBean<XieYiBean> t) {
                    Web.startWebActivity(Login2.this,"协议","",t.getData().getContent());
                }
            });

        }else if (view.getId() == R.id.gouxuan) {
            // Each tap on gouxuan inverts the checkbox, so two taps restore the previous state.
            register_agree.setChecked(!register_agree.isChecked());
        }

    }

    /**
     * Built when the activity object is constructed, but ticks begin only after start() in the
     * code-request callback. It counts 60000 ms in 1000 ms steps.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows 59.
            tv_code.setText((millisUntilFinished / 1000) + "后重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables the button, ending the lock set in the
            // code-request callback.
            tv_code.setText("获取验证码");
            tv_code.setClickable(true);
        }
    };
    /**
     * Posts a code login (type "2"). On error it only hides the popup; on success it caches the
     * username, stores the user bean, hides the popup and routes to MallMain by class name string.
     */
    private void toLogin(String username, String code){
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("validate_code", code);
        map.put("type", "2");
        HttpClient.getInstance().posts("/api/login/login", map, new TradeHttpCallback<JsonBean<UserBean>>() {
            @Override
            public void onError(Response<JsonBean<UserBean>> response) {
                super.onError(response);
                ProgressPopWinFactory.getInstance().hide();
            }

            @Override
            public void onSuccess(JsonBean<UserBean> t) {
                userdata =t.getData();
                // Writes the key that initData reads on the next visit.
                ACache.get(Login2.this).put("zhanghao", username);
                UserUtil.setUserBean(userdata);
                ProgressPopWinFactory.getInstance().hide();
                ActivityRouter.toPoint( Login2.this, "com.example.mall.activity.MallMain");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any remaining onTick or onFinish calls from touching tv_code after the
        // screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
