/*
 * Runs a login flow started from one button: WxLogin supplies a code, the code is sent to
 * /api/login/wxLogin, and the returned UserBean decides the next step. When the bean has an
 * openid, PhoneWX opens for result with request code 1, and onActivityResult later receives the
 * final bean. Otherwise login finishes at once. Both finishing paths store the username in ACache
 * under "zhanghao", set the bean on UserUtil and route to MallMain.
 */
package com.example.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.example.mall.R;
import com.example.mall.activity.PhoneWX;
import com.lzy.okgo.model.Response;
import com.prirovik.common.ActivityRouter;
import com.prirovik.common.base.BaseFragment;
import com.prirovik.common.bean.UserBean;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.utils.UserUtil;
import com.prirovik.common.utils.acache.ACache;
import com.prirovik.common.widget.ProgressPopWinFactory;
import com.prirovik.common.wx.WxLogin;
import com.prirovik.common.wx.interfaces.WxLoginResultListener;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the latest bean, either from the login response or from PhoneWX's result.
     */
    UserBean userdata;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login, null);
        view.findViewById(R.id.denglv).setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.denglv:
                // Only the denglv view is registered with this listener, so this is the only case.
                // A success passes its code on, an error is toasted only when the message is
                // non-empty, and a cancel does nothing.
                WxLogin.getInstance().login(new WxLoginResultListener() {
                    @Override
                    public void onSuccess(String code) {
                        getWeiXinInfo(code);
                    }

                    @Override
                    public void onError(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
        }
    }

    private void getWeiXinInfo(String code) {
        // The popup is hidden on each exit below: before PhoneWX opens, before routing to
        // MallMain, or in onError.
        ProgressPopWinFactory.getInstance().show(getActivity(), "正在加载");
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        HttpClient.getInstance().gets("/api/login/wxLogin", map, new TradeHttpCallback<JsonBean<UserBean>>() {
            @Override
            public void onSuccess(JsonBean<UserBean> data) {
                userdata = data.getData();
                // A non-empty openid means the account still needs the PhoneWX step, whose result
                // returns through onActivityResult.
                if (!TextUtils.isEmpty(userdata.getOpenid())) {
                    ProgressPopWinFactory.getInstance().hide();
                    Intent intent = new Intent(getActivity(), PhoneWX.class);
                    intent.putExtra("openid", userdata.getOpenid());
                    startActivityForResult(intent, 1);
                } else {
                    ACache.get(getActivity()).put("zhanghao", userdata.getUsername());
                    UserUtil.setUserBean(userdata);
                    ProgressPopWinFactory.getInstance().hide();
                    ActivityRouter.toPoint(getActivity(), "com.example.mall.activity.MallMain");
                }
            }

            @Override
            public void onError(Response<JsonBean<UserBean>> response) {
                super.onError(response);
                ProgressPopWinFactory.getInstance().hide();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with RESULT_OK, so a cancelled PhoneWX leaves the user here.
        // The bean comes from the "data" extra and finishes login like the no-openid branch.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ProgressPopWinFactory.getInstance().show(getActivity(), "正在加载");
            userdata = (UserBean) data.getSerializableExtra("data");
            ACache.get(getActivity()).put("zhanghao", userdata.getUsername());
            UserUtil.setUserBean(userdata);
            ProgressPopWinFactory.getInstance().hide();
            ActivityRouter.toPoint(getActivity(), "com.example.mall.activity.MallMain");
        }
    }
}
