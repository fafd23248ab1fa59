/*
 * Shows one tab of the user's orders as a paged list with pull-to-refresh and load-more, filtered
 * by the status type passed to newInstance. The fragment and OrderAdapter share one orderlist;
 * getData fills it page by page from /api/order/orderList, and page tracks which page to ask for
 * next. Row buttons in the adapter report an action code and row position through
 * OnNoticeListener. initData dispatches each code to order details, payment, cancel, receipt,
 * refund, return or after-sale requests. After a successful change it posts Constants.ORDER
 * MessageEvents with numeric values on the default EventBus. initData uses the views that initView
 * looks up, so initView has to run first.
 */
package com.example.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.activity.OrderDetails;
import com.example.mall.adapter.OrderAdapter;
import com.example.mall.bean.OrderBean;
import com.example.mall.bean.PayBean;
import com.example.mall.dialog.SettingDialog;
import com.example.mall.interfaces.PayPopListener;
import com.example.mall.pop.PayPop;
import com.example.mall.pop.PopEnterPassword;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.prirovik.common.Constants;
import com.prirovik.common.base.BaseFragment;
import com.prirovik.common.bean.MessageEvent;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.MyAlertDialog;
import com.prirovik.common.wx.WxPay;
import com.prirovik.common.wx.bean.GoPayBean;
import com.prirovik.common.wx.interfaces.PayResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderFragment extends BaseFragment {
    private ListView listview;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page number to request from the server; it starts at 1, is reset to 1 by a refresh, and
     * only moves forward after a page that was applied to the list.
     */
    private int page = 1;
    /**
     * The adapter is built over this same list instance, so getData changes the rows by clearing
     * or appending here and then calling notifyDataSetChanged.
     */
    private List<OrderBean.InfosBean> orderlist = new ArrayList<>();
    /**
     * Status codes a tab can be created with; ORDER_STATUS_ALL is the one initData loads by
     * itself, and getData leaves out the types parameter when type is empty.
     */
    public static final String ORDER_STATUS_ALL = "";
    public static final String ORDER_STATUS_WAIT_PAY = "1";
    public static final String ORDER_STATUS_WAIT_SEND = "3";
    public static final String ORDER_STATUS_WAIT_GET = "5";
    public static final String ORDER_STATUS_WAIT_OK = "7";
    public static final String ORDER_STATUS_WAIT_REFUND = "9";
    private OrderAdapter adapter;
    /**
     * Status filter read from the arguments in initData; it stays null if the fragment was made
     * without arguments.
     */
    private String type;
    /**
     * Stores the status under the "type" key, which initData reads back, so the value survives the
     * fragment being recreated from its arguments.
     */
    public static OrderFragment newInstance(String type){
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order, null);
        listview = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        View not = view.findViewById(R.id.not);
        // ListView shows the "not" view whenever the adapter has no rows, so an empty result needs
        // no extra handling.
        listview.setEmptyView(not);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null){
            type = getArguments().getString("type");
        }
        // Refresh sets page back to 1 before fetching, so getData replaces the list; load-more
        // fetches with the current page, so getData appends.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                getData();
            }
        });
        adapter = new OrderAdapter(getActivity(), orderlist);
        // The adapter calls back with an action code and the row index in orderlist; msg is not
        // used by any case here.
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, int position, String msg) {
                switch (type){
                    case 0:
                        // Code 0 opens the order detail screen, passing the order id as the "id"
                        // extra.
                        Intent intent = new Intent(getActivity(), OrderDetails.class);
                        intent.putExtra("id", orderlist.get(position).getId());
                        startActivity(intent);
                        break;
                    case 1:
                        // Code 1 shows the payment popup for this order; its listener then picks a
                        // route by the pay method string it reports back.
                        PayPop pop = new PayPop(getActivity(),null,orderlist.get(position).getId());
                        pop.setItemListener(new PayPopListener() {
                            @Override
                            public void setPayPopListener(String order_id, String pay_price, String paySheet, String dealPsw) {
                                if ("bank1".equals(paySheet)){
                                    // The "bank1" method goes on to a password popup that receives
                                    // the order id and price reported by the payment popup.
                                    PopEnterPassword  passwordSetPop = new PopEnterPassword(getActivity(),order_id, pay_price);
                                    passwordSetPop.setOnNoticeListener(new OnNoticeListener() {
                                        @Override
                                        public void setNoticeListener(int type, int position, String msg) {
                                            // Only notice type 2 from the password popup triggers
                                            // the reload events; other types are ignored.
                                            if (2 == type) {
                                                EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                                                EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 1));
                                                EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 2));
                                            }
                                        }
                                    });
                                    passwordSetPop.showPopupWindow();
                                }else if ("wx_app".equals(paySheet)){
                                    // The "wx_app" method starts the app payment flow in setData,
                                    // using the id of the tapped row rather than the order_id from
                                    // the popup.
                                    setData(orderlist.get(position).getId(),"wx_app");
                                }else if ("new_alipay".equals(paySheet)){

                                }
                            }
                        });
                        pop.showPopupWindow();
                        break;
                    case 2:
                        // Code 2 cancels the order, but only after the user confirms in the
                        // dialog; No just closes it.
                        MyAlertDialog dialog = new MyAlertDialog(getActivity(),"确认取消订单？");
                        dialog.setonclick(new MyAlertDialog.Onclick() {
                            @Override
                            public void Yes() {
                                dialog.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("id", orderlist.get(position).getId());
                                // Returning true from showLoadingDialog asks the callback to show
                                // a loading dialog while the request is in flight; on success the
                                // server message is shown and ORDER events 0 and 1 are posted.
                                HttpClient.getInstance().posts("/api/order/orderCancel", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                                    @Override
                                    public void onSuccess(JsonBean<List<String>> bean) {
                                        ToastUtil.show(bean.getMsg());
                                        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                                        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 1));
                                    }

                                    @Override
                                    public boolean showLoadingDialog() {
                                        return true;
                                    }
                                });
                            }

                            @Override
                            public void No() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                    case 3:
                        // Code 3 confirms receipt straight away with no confirmation dialog, then
                        // posts ORDER events 0 and 3.
                        Map<String, String> map = new HashMap<>();
                        map.put("id", orderlist.get(position).getId());
                        HttpClient.getInstance().posts("/api/order/orderReceive", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                            @Override
                            public void onSuccess(JsonBean<List<String>> bean) {
                                ToastUtil.show(bean.getMsg());
                                EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                                EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 3));
                            }

                            @Override
                            public boolean showLoadingDialog() {
                                return true;
                            }
                        });
                        break;
                    case 4:
                        // Code 4 asks for confirmation and then calls the same orderCancel
                        // endpoint as code 2, but posts ORDER events 0 and 2 on success.
                        MyAlertDialog dialog1 = new MyAlertDialog(getActivity(),"确认申请退款？");
                        dialog1.setonclick(new MyAlertDialog.Onclick() {
                            @Override
                            public void Yes() {
                                dialog1.dismiss();
                                Map<String, String> map1 = new HashMap<>();
                                map1.put("id", orderlist.get(position).getId());
                                HttpClient.getInstance().posts("/api/order/orderCancel", map1, new TradeHttpCallback<JsonBean<List<String>>>() {
                                    @Override
                                    public void onSuccess(JsonBean<List<String>> bean) {
                                        ToastUtil.show(bean.getMsg());
                                        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                                        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 2));
                                    }

                                    @Override
                                    public boolean showLoadingDialog() {
                                        return true;
                                    }
                                });
                            }

                            @Override
                            public void No() {
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                        break;
                    case 5:
                        // Code 5 collects a return reason; the dialog is shown before its button
                        // listener is set, and the listener reads the text when the button is
                        // pressed.
                        SettingDialog mDialog = new SettingDialog(getActivity(),"退款原因");
                        mDialog.show();
                        mDialog.setPositiveListnner(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String msg = mDialog.getMsg();
                                // Empty text keeps the dialog open and sends nothing; otherwise
                                // the reason goes to orderReturn as "content" along with the order
                                // id.
                                if (!TextUtils.isEmpty(msg)) {
                                    mDialog.dismiss();
                                    Map<String, String> map1 = new HashMap<>();
                                    map1.put("id", orderlist.get(position).getId());
                                    map1.put("content", msg);
                                    HttpClient.getInstance().posts("/api/order/orderReturn", map1, new TradeHttpCallback<JsonBean<List<String>>>() {
                                        @Override
                                        public void onSuccess(JsonBean<List<String>> bean) {
                                            ToastUtil.show(bean.getMsg());
                                            EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                                            EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 3));
                                            EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 5));
                                        }

                                        @Override
                                        public boolean showLoadingDialog() {
                                            return true;
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 6:
                        // Code 6 works like code 5 but sends the text to orderAfterSale and posts
                        // ORDER events 0, 4 and 5 instead.
                        SettingDialog mDialog1 = new SettingDialog(getActivity(),"申请售后问题");
                        mDialog1.show();
                        mDialog1.setPositiveListnner(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String msg = mDialog1.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    mDialog1.dismiss();
                                    Map<String, String> map1 = new HashMap<>();
                                    map1.put("id", orderlist.get(position).getId());
                                    map1.put("content", msg);
                                    HttpClient.getInstance().posts("/api/order/orderAfterSale", map1, new TradeHttpCallback<JsonBean<List<String>>>() {
                                        @Override
                                        public void onSuccess(JsonBean<List<String>> bean) {
                                            ToastUtil.show(bean.getMsg());
                                            EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                                            EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 4));
                                            EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 5));
                                        }

                                        @Override
                                        public boolean showLoadingDialog() {
                                            return true;
                                        }
                                    });
                                }
                            }
                        });
                        break;
                }
            }
        });
        listview.setAdapter(adapter);
        // Only the all-orders tab loads as soon as it is set up; other tabs stay empty until
        // loadData or toRefresh is called on them.
        if (ORDER_STATUS_ALL.equals(type)){
            loadData();
        }
    }

    /**
     * Submits the order for payment with the chosen pay method, then copies each field of the
     * returned PayBean into a GoPayBean and passes it to WxPay. A payment reported as successful
     * posts ORDER events 0, 1 and 2. A failed submit request shows a failure toast.
     */
    private void setData(String order_id, String pay_sheet) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("pay_sheet", pay_sheet);
        HttpClient.getInstance().posts("/api/order/orderPaySubmit", map, new TradeHttpCallback<JsonBean<PayBean>>() {
            @Override
            public void onSuccess(JsonBean<PayBean> bean) {
                GoPayBean bean1 = new GoPayBean();
                bean1.appid=bean.getData().getAppid();
                bean1.partnerid=bean.getData().getPartnerid();
                bean1.prepayid=bean.getData().getPrepayid();
                bean1.timestamp=bean.getData().getTimestamp();
                bean1.noncestr=bean.getData().getNoncestr();
                bean1.packages=bean.getData().getPackages();
                bean1.sign=bean.getData().getSign();
                WxPay.getInstance(getActivity()).pay(bean1, new PayResultListener() {
                    @Override
                    public void onSuccess(String message) {
                        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 1));
                        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 2));
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });
            }

            @Override
            public void onError(Response<JsonBean<PayBean>> response) {
                super.onError(response);
                ToastUtil.show("支付失败");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * Does nothing once rows are loaded or before initView has set refreshLayout; otherwise
     * autoRefresh runs the onRefresh listener, which resets page to 1 and calls getData. For
     * example, calling it twice on a filled tab makes no second request.
     */
    public void loadData(){
        if (orderlist.size()==0 && refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Reloads from page 1 without waiting for an empty list and without going through the refresh
     * layout's autoRefresh.
     */
    public void toRefresh(){
        page=1;
        getData();
    }

    private void getData(){
        // The answer is applied for the page it was asked with, so reloads that overlap each
        // replace the list.
        final int reqPage = page;
        Map map = new HashMap();
        map.put("page", page + "");
        // Pages hold 20 orders, sent as the "number" parameter alongside the page.
        map.put("number", "20");
        if (!TextUtils.isEmpty(type)){
            map.put("types", type);
        }
        HttpClient.getInstance().posts("/api/order/orderList", map, new TradeHttpCallback<JsonBean<OrderBean>>() {
            @Override
            public void onSuccess(JsonBean<OrderBean> bean) {
                // With no data, both refresh and load-more indicators are stopped, since either
                // one may have started this request, and page is left unchanged.
                if (bean == null || bean.getData() == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    return;
                }
                // A first-page answer replaces every row; later pages only add rows, after
                // stopping the load-more indicator.
                if (1 == reqPage) {
                    refreshLayout.finishRefresh();
                    orderlist.clear();
                } else {
                    refreshLayout.finishLoadmore();
                    // An empty extra page returns before page moves on, so the next load-more asks
                    // for the same page number again, and the rows already shown stay as they are.
                    if (bean.getData().getInfos().size() == 0) {
                        ToastUtil.show("暂无更多");
                        return;
                    }
                }
                orderlist.addAll(bean.getData().getInfos());
                adapter.notifyDataSetChanged();

                // page is set from reqPage instead of being incremented, so the value depends only
                // on the answer being applied: a first-page answer sets 2, and a page-2 answer
                // sets 3.
                page = reqPage + 1;
            }

            // A failed request stops both indicators and leaves page unchanged, so the next
            // refresh or load-more asks for the same page.
            @Override
            public void onError(Response<JsonBean<OrderBean>> response) {
                super.onError(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });

    }
}
