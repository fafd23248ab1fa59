/*
 * Bottom popup offering up to three payment channels, bank, weixin and zhifubao, and handing the
 * chosen channel's sheet and name to a PayPopListener. The channels first come from the wallet
 * passed in. When an order id is given, getData fetches the order's pay info, and alldata then
 * supplies the channels, the order id and the amount. A click before that response arrives reports
 * an empty order id and price. Each channel click dismisses first and then notifies.
 */
package com.example.mall.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.OrderPayBean;
import com.example.mall.interfaces.PayPopListener;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.AllUtils;

import java.util.HashMap;
import java.util.Map;

public class PayPop extends PopupWindow {

    private Context context;
    private View conentView;
    /**
     * Must be set before any channel click; it is called without a check.
     */
    private PayPopListener mItemSelectListener;
    private OrderPayBean.WalletBean wallet;
    TextView bank;
    TextView weixin;
    TextView zhifubao;
    /**
     * Null until the pay info request succeeds; once set, every channel click switches to the
     * server's order and wallet.
     */
    OrderPayBean alldata;
    /**
     * When null or empty, the fetch is skipped and clicks report from the constructor's wallet
     * with an empty id and price.
     */
    private String orderid;
    public PayPop(Context context, OrderPayBean.WalletBean wallet, String orderid) {
        this.context = context;
        this.orderid=orderid;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_pay, null);
        // 设置弹窗的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.dialogAnim);

        // 设置弹出窗dismiss监听
        this.setOnDismissListener(new OnDismissListener() {
            // 在dismiss中恢复透明度  
            public void onDismiss() { 
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow()); 
            }
        });

        // Cancel closes without notifying the listener.
        conentView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPop.this.dismiss();
            }
        });
        bank=conentView.findViewById(R.id.bank);
        bank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then reports. Without alldata, the order id and price are empty
                // strings and the channel comes from the constructor's wallet argument.
                PayPop.this.dismiss();
                if(null==alldata){
                    mItemSelectListener.setPayPopListener("","",wallet.getBank1().getSheet(),wallet.getBank1().getName());
                }else{
                    // With alldata, the id is the one passed in, the price is the order's
                    // actual_total_money, and the channel comes from the fetched wallet.
                    mItemSelectListener.setPayPopListener(orderid,alldata.getOrder().getActual_total_money(),alldata.getWallet().getBank1().getSheet(),alldata.getWallet().getBank1().getName());
                }

            }
        });
        weixin=conentView.findViewById(R.id.weixin);
        weixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPop.this.dismiss();
                if(null==alldata){
                    mItemSelectListener.setPayPopListener("","",wallet.getNew_weixin().getSheet(),wallet.getNew_weixin().getName());
                }else{
                    mItemSelectListener.setPayPopListener(orderid,alldata.getOrder().getActual_total_money(),alldata.getWallet().getNew_weixin().getSheet(),alldata.getWallet().getNew_weixin().getName());
                }

            }
        });
        zhifubao=conentView.findViewById(R.id.zhifubao);
        zhifubao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPop.this.dismiss();
                if(null==alldata){
                    mItemSelectListener.setPayPopListener("","",wallet.getNew_alipay().getSheet(),wallet.getNew_alipay().getName());
                }else{
                    mItemSelectListener.setPayPopListener(orderid,alldata.getOrder().getActual_total_money(),alldata.getWallet().getNew_alipay().getSheet(),alldata.getWallet().getNew_alipay().getName());
                }

            }
        });

        // Only channels present in the wallet are made visible and labelled with their names;
        // absent ones keep the layout's visibility.
        if(null!=wallet){
            if(null!=wallet.getBank1()){
                bank.setVisibility(View.VISIBLE);
                bank.setText(wallet.getBank1().getName());
            }

            if(null!=wallet.getNew_weixin()){
                weixin.setVisibility(View.VISIBLE);
                weixin.setText(wallet.getNew_weixin().getName());
            }

            if(null!=wallet.getNew_alipay()){
                zhifubao.setVisibility(View.VISIBLE);
                zhifubao.setText(wallet.getNew_alipay().getName());
            }


        }

        // Example: an orderid of "" skips getData, while any non-empty id triggers one request
        // from the constructor.
        if(!TextUtils.isEmpty(orderid)){
            getData();
        }

    }

    /**
     * Posts the order id and shows a loading dialog while waiting; success replaces the channel
     * buttons' state.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderid);
        HttpClient.getInstance().posts("/api/order/orderPayInfo", params, new TradeHttpCallback<JsonBean<OrderPayBean>>() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onSuccess(JsonBean<OrderPayBean> bean) {
                // Stored so that later clicks read the server's order amount and wallet instead of
                // the constructor's.
                alldata=bean.getData();
                // A channel the response lacks is hidden, even one shown from the constructor
                // wallet, since its button would read the server's wallet.
                if(null!=alldata.getWallet().getBank1()){
                    bank.setVisibility(View.VISIBLE);
                    bank.setText(alldata.getWallet().getBank1().getName());
                } else {
                    bank.setVisibility(View.GONE);
                }

                if(null!=alldata.getWallet().getNew_weixin()){
                    weixin.setVisibility(View.VISIBLE);
                    weixin.setText(alldata.getWallet().getNew_weixin().getName());
                } else {
                    weixin.setVisibility(View.GONE);
                }

                if(null!=alldata.getWallet().getNew_alipay()){
                    zhifubao.setVisibility(View.VISIBLE);
                    zhifubao.setText(alldata.getWallet().getNew_alipay().getName());
                } else {
                    zhifubao.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Required before a channel click; cancel does not use it.
     */
    public void setItemListener(PayPopListener itemListener) {
        mItemSelectListener = itemListener;
    }


    /**
     * Only shows when hidden, at the bottom with the activity dimmed to half alpha until
     * dismissal.
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            // 从底部显示popupwindow
            this.showAtLocation(conentView, Gravity.BOTTOM, 0,0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }

}
