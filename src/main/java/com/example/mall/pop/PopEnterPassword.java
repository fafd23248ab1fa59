/*
 * Collects a password through PasswordView inside a full-screen popup, then either hands it back
 * to the caller or submits an order payment with it. With no order id (the first constructor, or a
 * null or empty id) the password goes to the OnNoticeListener with code 0. Otherwise setData posts
 * it and reports code 2 on success or 3 on error. Both cancel controls report code 1, and every
 * path dismisses the popup, whose dismiss listener restores the alpha of 1 after showPopupWindow
 * set 0.5. setOnNoticeListener must be called before any input arrives.
 */
package com.example.mall.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.mall.R;
import com.example.mall.bean.PayBean;
import com.example.mall.interfaces.OnPasswordInputFinish;
import com.example.mall.view.PasswordView;
import com.lzy.okgo.model.Response;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.AllUtils;
import com.prirovik.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class PopEnterPassword extends PopupWindow {

    private PasswordView pwdView;
    private Context mContext;
    private View mMenuView;
    private OnNoticeListener onNoticeListener;
    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }
    private String orderid;
    private String money;

    /**
     * Leaves orderid and money null, so finished input is always returned to the listener rather
     * than submitted.
     */
    public PopEnterPassword(Context context) {
        super();
        mContext = context;
        init();
    }

    /**
     * A non-empty orderid switches finished input to the payment request, and a non-empty money is
     * passed to the password view.
     */
    public PopEnterPassword(Context context, String orderid,String money) {
        super(context);
        mContext = context;
        this.orderid=orderid;
        this.money=money;
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_enter_password, null);

        pwdView = mMenuView.findViewById(R.id.pwd_view);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                // TextUtils.isEmpty treats both null and an empty id as no order.
                if(TextUtils.isEmpty(orderid)){
                    onNoticeListener.setNoticeListener(0,0,password);
                    dismiss();
                }else{
                    setData(password);
                }
            }
        });
        // The cancel image and the keyboard's back control share one outcome: code 1 with empty
        // text, then dismiss.
        pwdView.getImgCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoticeListener.setNoticeListener(1, 0, "");
                dismiss();
            }
        });
        pwdView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNoticeListener.setNoticeListener(1, 0, "");
                dismiss();
            }
        });
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.pop_add_ainm);
        setBackgroundDrawable(new ColorDrawable(0x00));
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, ((Activity) mContext).getWindow());
            }
        });
        // orderid and money are assigned before init runs, so this check sees the constructor's
        // values; money reaches the view only when non-empty.
        if(!TextUtils.isEmpty(money)){
            pwdView.setView(money);
        }
    }

    private void setData(String password) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id",orderid);
        map.put("pay_sheet","bank1");
        map.put("confirm_pass2",password);
        // The request carries the order id, a fixed pay_sheet value and the password as
        // confirm_pass2, and the callback asks for a loading dialog while it runs.
        HttpClient.getInstance().posts("/api/order/orderPaySubmit", map, new TradeHttpCallback<JsonBean<PayBean>>() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }
            @Override
            public void onSuccess(JsonBean<PayBean> data) {
                // The server's message is shown before code 2 tells the caller the payment went
                // through.
                ToastUtil.show(data.getMsg());
                onNoticeListener.setNoticeListener(2,0,"");
                dismiss();
            }

            @Override
            public void onError(Response<JsonBean<PayBean>> response) {
                // The base error handling runs first, then code 3 tells the caller the payment
                // failed before the popup closes.
                super.onError(response);
                onNoticeListener.setNoticeListener(3,0,"");
                dismiss();
            }
        });
    }

    /**
     * Toggles: a call while the popup is showing dismisses it instead of showing it again.
     */
    public void showPopupWindow() {
        // 显示窗口
        if (!isShowing()) {
            // measure(0, 0) measures the content with unspecified width and height before it is
            // placed.
            mMenuView.measure(0, 0);
            showAtLocation(mMenuView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) mContext).getWindow());

        } else {
            dismiss();
        }
    }

}
