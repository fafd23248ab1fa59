/*
 * Shows the account page. initView binds each clickable view to this listener and keeps the text
 * and image views, initData fills only the name from UserUtil's bean, and getData replaces the
 * fields with the response of /api/index/personal_info. onClick maps each view to an activity, an
 * Order filter type, a tab switch on the hosting MallMain, or a logout sheet. Logout posts
 * /api/login/logout, then calls DemoHelper.logout, and only after both succeed clears the stored
 * bean and restarts at MallLogin in a fresh task.
 */
package com.example.mall.fragment;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.Address;
import com.example.mall.activity.Collection;
import com.example.mall.activity.History;
import com.example.mall.activity.JiaMengShow;
import com.example.mall.activity.JiangJinList;
import com.example.mall.activity.MallMain;
import com.example.mall.activity.MyQR;
import com.example.mall.activity.MyTuanDui;
import com.example.mall.activity.Order;
import com.example.mall.activity.Personal;
import com.example.mall.activity.Setting;
import com.example.mall.activity.TuanDuiList;
import com.example.mall.activity.ZiChan;
import com.example.mall.bean.PersonalBean;
import com.hyphenate.EMCallBack;
import com.lzy.okgo.model.Response;
import com.hyphenate.easeui.common.DemoHelper;
import com.hyphenate.easeui.common.utils.PreferenceManager;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.ActivityRouter;
import com.prirovik.common.base.BaseFragment;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.them.Eyes;
import com.prirovik.common.utils.GlideUtil;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.utils.UserUtil;
import com.prirovik.common.widget.ActionSheetDialog;
import com.prirovik.common.widget.ProgressPopWinFactory;

import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private String[] VIDEO_PERMISSION = {
            Manifest.permission.READ_EXTERNAL_STORAGE,//读存储卡

    };

    RoundedImageView imageView;

    /**
     * Filled in getData: name with alias, jibie with memberrank, yuetext with bank1, jiangjintext
     * with bonusall and tuanduitext with introducepv. jiameng serves only as a click target.
     */
    TextView name, jibie, yuetext, jiangjintext, tuanduitext, jiameng;

    /**
     * Order count badges: number shows order1, number1 shows order3 and number2 shows order5, each
     * hidden unless its value is positive.
     */
    TextView number, number1, number2;

    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, null);
        // Top padding equals the status bar height, so the top view's content starts below the
        // status bar.
        view.findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(getActivity()), 0, 0);
        view.findViewById(R.id.huiyuanma).setOnClickListener(this);
        view.findViewById(R.id.yue).setOnClickListener(this);
        view.findViewById(R.id.jiangjin).setOnClickListener(this);
        view.findViewById(R.id.tuandui).setOnClickListener(this);
        view.findViewById(R.id.gouwuche).setOnClickListener(this);
        view.findViewById(R.id.orderall).setOnClickListener(this);
        view.findViewById(R.id.order).setOnClickListener(this);
        view.findViewById(R.id.order1).setOnClickListener(this);
        view.findViewById(R.id.order2).setOnClickListener(this);
        view.findViewById(R.id.order3).setOnClickListener(this);
        view.findViewById(R.id.dizhi).setOnClickListener(this);
        view.findViewById(R.id.mytuandui).setOnClickListener(this);
        view.findViewById(R.id.personal).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.zuji).setOnClickListener(this);
        view.findViewById(R.id.shoucang).setOnClickListener(this);
        view.findViewById(R.id.tuichu).setOnClickListener(this);
        name = view.findViewById(R.id.name);
        jibie = view.findViewById(R.id.jibie);
        imageView = view.findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
        yuetext = view.findViewById(R.id.yuetext);
        jiangjintext = view.findViewById(R.id.jiangjintext);
        tuanduitext = view.findViewById(R.id.tuanduitext);
        jiameng = view.findViewById(R.id.jiameng);
        jiameng.setOnClickListener(this);
        number = view.findViewById(R.id.number);
        number1 = view.findViewById(R.id.number1);
        number2 = view.findViewById(R.id.number2);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Shows the locally stored alias at once; getData, when called, overwrites it with the
        // server value.
        name.setText(UserUtil.getUserBean().getAlias());
    }

    /**
     * Posts with no parameters. Only onSuccess is overridden, so a failed request is left to
     * TradeHttpCallback's own handling.
     */
    public void getData() {
        HttpClient.getInstance().posts("/api/index/personal_info", null, new TradeHttpCallback<JsonBean<PersonalBean>>() {
            @Override
            public void onSuccess(JsonBean<PersonalBean> data) {
                PersonalBean personalBean = data.getData();
                name.setText(personalBean.getAlias());
                jibie.setText(personalBean.getMemberrank());
                GlideUtil.showImg(getActivity(), personalBean.getHead_pic(), imageView);
                // The head picture URL is also saved as the current user avatar in
                // PreferenceManager, besides being loaded into imageView.
                PreferenceManager.getInstance().setCurrentUserAvatar(personalBean.getHead_pic());
                yuetext.setText(personalBean.getBank1());
                jiangjintext.setText(personalBean.getBonusall());
                tuanduitext.setText(personalBean.getIntroducepv());
                // A badge appears only for a non-empty value above zero. For example, "3" shows
                // the badge with text 3, while "0" or an empty string hides it.
                if (!TextUtils.isEmpty(personalBean.getOrder1()) && Integer.parseInt(personalBean.getOrder1()) > 0) {
                    number.setVisibility(View.VISIBLE);
                    number.setText(personalBean.getOrder1());
                } else number.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(personalBean.getOrder3()) && Integer.parseInt(personalBean.getOrder3()) > 0) {
                    number1.setVisibility(View.VISIBLE);
                    number1.setText(personalBean.getOrder3());
                } else number1.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(personalBean.getOrder5()) && Integer.parseInt(personalBean.getOrder5()) > 0) {
                    number2.setVisibility(View.VISIBLE);
                    number2.setText(personalBean.getOrder5());
                } else number2.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (R.id.huiyuanma == v.getId()) {
            startActivity(new Intent(getActivity(), MyQR.class));
        } else if (R.id.yue == v.getId()) {
            startActivity(new Intent(getActivity(), ZiChan.class));
        } else if (R.id.jiangjin == v.getId()) {
            startActivity(new Intent(getActivity(), JiangJinList.class));
        } else if (R.id.tuandui == v.getId()) {
            startActivity(new Intent(getActivity(), TuanDuiList.class));
        } else if (R.id.gouwuche == v.getId()) {
            ((MallMain) getActivity()).setIndex(1);
        } else if (R.id.orderall == v.getId()) {
            // Opens Order without a type extra, while the four order buttons below pass types 1,
            // 2, 3 and 5 in turn.
            startActivity(new Intent(getActivity(), Order.class));
        } else if (R.id.order == v.getId()) {
            Intent intent = new Intent(getActivity(), Order.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (R.id.order1 == v.getId()) {
            Intent intent = new Intent(getActivity(), Order.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (R.id.order2 == v.getId()) {
            Intent intent = new Intent(getActivity(), Order.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        } else if (R.id.order3 == v.getId()) {
            Intent intent = new Intent(getActivity(), Order.class);
            intent.putExtra("type", 5);
            startActivity(intent);
        } else if (R.id.dizhi == v.getId()) {
            startActivity(new Intent(getActivity(), Address.class));
        } else if (R.id.mytuandui == v.getId()) {
            startActivity(new Intent(getActivity(), MyTuanDui.class));
        } else if (R.id.personal == v.getId()) {
            startActivity(new Intent(getActivity(), Personal.class));
        } else if (R.id.imageView == v.getId()) {
            // The avatar image opens Personal, just as the personal row does.
            startActivity(new Intent(getActivity(), Personal.class));
        } else if (R.id.setting == v.getId()) {
            startActivity(new Intent(getActivity(), Setting.class));
        } else if (R.id.zuji == v.getId()) {
            startActivity(new Intent(getActivity(), History.class));
        } else if (R.id.shoucang == v.getId()) {
            startActivity(new Intent(getActivity(), Collection.class));
        } else if (R.id.tuichu == v.getId()) {
            // Logout is confirmed through a one-item action sheet. Cancelling or touching outside
            // closes it without any request.
            new ActionSheetDialog(getActivity()).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("退出登录", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // This popup is hidden by whichever callback ends the logout chain.
                            ProgressPopWinFactory.getInstance().show(getActivity(), "正在加载");
                            logout();
                        }
                    })
                    .show();
        } else if (R.id.jiameng == v.getId()) {
            startActivity(new Intent(getActivity(), JiaMengShow.class));
        }
    }

    private void logout() {
        // The server logout runs first, and DemoHelper's logout starts only after it succeeds. A
        // failed request therefore leaves the stored user bean untouched.
        HttpClient.getInstance().posts("/api/login/logout", null, new TradeHttpCallback<JsonBean<List<String>>>() {
            @Override
            public void onSuccess(JsonBean<List<String>> data) {
                // Each outcome of this call posts its UI work through
                // EaseThreadManager.runOnMainThread before touching views.
                DemoHelper.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        EaseThreadManager.getInstance().runOnMainThread(() -> {
                            ProgressPopWinFactory.getInstance().hide();
                            DemoHelper.getInstance().setAutoLogin(false); // 退出登录后必须设置false，不然会自动登录
                            // The bean is cleared before the restart, so MallLogin starts with no
                            // stored user.
                            UserUtil.setUserBean(null);
                            Intent intent = ActivityRouter.getIntent(getActivity(), "com.example.mall.activity.MallLogin");
                            // NEW_TASK with CLEAR_TASK removes every activity of the old task, so
                            // pressing back from MallLogin cannot return to the account screens;
                            // finish() also ends the current host.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        // By this point the server call has already succeeded; only the popup is
                        // hidden and the error is toasted.
                        EaseThreadManager.getInstance().runOnMainThread(() -> {
                            ProgressPopWinFactory.getInstance().hide();
                            ToastUtil.show(error);
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }

            @Override
            public void onError(Response<JsonBean<List<String>>> response) {
                // After the base class's own error handling, only the popup is hidden, so the user
                // stays on this screen.
                super.onError(response);
                ProgressPopWinFactory.getInstance().hide();
            }
        });
    }

}
