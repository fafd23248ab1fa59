/*
 * Runs the sign-up screen: it requests an SMS code, checks the form, posts the registration and,
 * on success, logs in at once with the same phone and password. The progress popup spans both
 * requests, and a successful login stores the user and account, routes to MallMain and closes this
 * screen. After the server accepts a code request, countDownTimer keeps the code button disabled
 * for 60 seconds. onDestroy cancels the timer.
 */
package com.example.mall.activity;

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
import com.prirovik.common.base.BaseActivity;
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

/**
 * 注册
 *
 */
public class Register extends BaseActivity implements View.OnClickListener {

    /**
     * Set only when the follow-up login succeeds.
     */
    UserBean userdata;
    EditText phone;
    EditText et_code;
    EditText pass;
    EditText pass1;
    CheckBox register_agree;
    EditText tuijianren;
    TextView tv_code;


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pads the top view by the status bar height so its content sits below the bar.
        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.back).setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        phone = (EditText) findViewById(R.id.phone);
        pass = (EditText) findViewById(R.id.pass);
        pass1 = (EditText) findViewById(R.id.pass1);
        findViewById(R.id.xieyiTextView).setOnClickListener(this);
        register_agree = (CheckBox) findViewById(R.id.register_agree);
        tuijianren = (EditText) findViewById(R.id.tuijianren);
        findViewById(R.id.gouxuan).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View view) {
        // Code-request branch: the phone number is only checked for being non-empty, not for its
        // format.
        if (view.getId() == R.id.tv_code) {
            String mobile = phone.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("content_type", "1");
            HttpClient.getInstance().posts("/api/login/mobileVerify", params, new TradeHttpCallback<JsonBean<JSONObject>>() {
                @Override
                public void onSuccess(JsonBean<JSONObject> bean) {
                    // The button is disabled only once the server accepts. If the request fails,
                    // it stays clickable so the user can retry, and the timer's onFinish turns it
                    // back on.
                    tv_code.setClickable(false);
                    countDownTimer.start();

                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        } else if (view.getId() == R.id.back) {
            finish();

        } else if (view.getId() == R.id.add) {
            // mobile and passstr are final because the registration callback uses them to log in.
            final String mobile = phone.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.show("手机号不能为空");
                return;
            }
            String mobilecode = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(mobilecode)) {
                ToastUtil.show("请输入验证码");
                return;
            }
            // The password is trimmed, so leading or trailing spaces are dropped both at
            // registration and at the login that follows.
            final String passstr = pass.getText().toString().trim();
            if (TextUtils.isEmpty(passstr)) {
                ToastUtil.show("请设置登录密码");
                return;
            }

            String passone = pass1.getText().toString().trim();
            // Both values are trimmed before comparing. Because passstr is already known to be
            // non-empty, an empty confirmation always fails here.
            if (!passstr.equals(passone)) {
                ToastUtil.show("两次密码不一致");
                return;
            }

            if (!register_agree.isChecked()) {
                ToastUtil.show("请勾选同意用户协议");
                return;
            }

            // The progress popup stays up through registration and the login that follows. The
            // error handlers of the two requests hide it, and so does the login's success.
            ProgressPopWinFactory.getInstance().show(this, "正在加载");
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("pass1", passstr);
            params.put("pass1c", passone);
            params.put("mobile_phone", mobile);
            params.put("mobile_code", mobilecode);
            // The referrer field is optional and is sent untrimmed, possibly as an empty string.
            params.put("introduce", tuijianren.getText().toString());
            // Always "1" at this point, since an unchecked box returned earlier.
            params.put("check", register_agree.isChecked() ? "1" : "0");
            HttpClient.getInstance().posts("/api/webmember/registersave", params, new TradeHttpCallback<JsonBean<JSONObject>>() {
                @Override
                public void onSuccess(JsonBean<JSONObject> beanJsonBean) {
                    // Logs in with the same trimmed phone and password that were just registered;
                    // the popup stays up until that login ends.
                    toLogin(mobile, passstr);

                }

                @Override
                public void onError(Response<JsonBean<JSONObject>> response) {
                    super.onError(response);
                    ProgressPopWinFactory.getInstance().hide();
                }
            });

        } else if (view.getId() == R.id.xieyiTextView) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            HttpClient.getInstance().posts("/api/webmember/article_info", params, new TradeHttpCallback<JsonBean<XieYiBean>>() {
                @Override
                public void onSuccess(JsonBean<XieYiBean> beanJsonBean) {
                    // Opens the agreement text returned by the server in the Web screen, titled
                    // "协议", with an empty second argument.
                    Web.startWebActivity(Register.this, "协议", "", beanJsonBean.getData().getContent());
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        } else if (view.getId() == R.id.gouxuan) {
            // Tapping gouxuan flips the agreement checkbox, so that area works like the box
            // itself.
            register_agree.setChecked(!register_agree.isChecked());
        }
    }

    /**
     * Logs in after registration. On success it keeps the user bean, stores the phone as the
     * account, saves the user, hides the popup and opens the main screen. On error it only hides
     * the popup, leaving the user on this form.
     */
    private void toLogin(final String mobile, String pass) {
        Map<String, String> map = new HashMap<>();
        map.put("username", mobile);
        map.put("password", pass);
        map.put("type", "1");
        HttpClient.getInstance().posts("/api/login/login", map, new TradeHttpCallback<JsonBean<UserBean>>() {
            @Override
            public void onSuccess(JsonBean<UserBean> bean) {
                userdata = bean.getData();
                // The phone number is cached under "zhanghao".
                ACache.get(Register.this).put("zhanghao", mobile);
                UserUtil.setUserBean(userdata);
                ProgressPopWinFactory.getInstance().hide();
                // The target is named by its class-name string; finish then takes the sign-up
                // screen off the back stack.
                ActivityRouter.toPoint(Register.this, "com.example.mall.activity.MallMain");
                finish();
            }

            @Override
            public void onError(Response<JsonBean<UserBean>> response) {
                super.onError(response);
                ProgressPopWinFactory.getInstance().hide();
            }
        });
    }

    /**
     * Counts down 60 s in 1 s ticks, showing whole seconds left by integer division: 42,300 ms
     * left shows "42后重新获取".
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from touching the views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
