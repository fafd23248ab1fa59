/*
 * Shows one order fetched by the id passed in the intent extra "id", and offers the actions that
 * fit the order's state. initView binds the views and routes their clicks to onClick. initData
 * sets up the goods list, reads the id and calls getData, which fills the page and shows only the
 * buttons for the current state. Each action posts to its own endpoint, posts several EventBus
 * ORDER events on success and calls getData again, so the page redraws from the server's new
 * state. alldata stays null until the first successful load, and every click branch returns early
 * until then.
 */
package com.example.mall.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.OrderDetailsAdapter;
import com.example.mall.bean.OrderDetailsBean;
import com.example.mall.bean.PayBean;
import com.example.mall.dialog.SettingDialog;
import com.example.mall.interfaces.PayPopListener;
import com.example.mall.pop.PayPop;
import com.example.mall.pop.PopEnterPassword;
import com.lzy.okgo.model.Response;
import com.prirovik.common.Constants;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.bean.MessageEvent;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.AllUtils;
import com.prirovik.common.utils.PhoneUtil;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.MyAlertDialog;
import com.prirovik.common.widget.TitleBarView;
import com.prirovik.common.wx.WxPay;
import com.prirovik.common.wx.bean.GoPayBean;
import com.prirovik.common.wx.interfaces.PayResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener so that one onClick method handles every view registered in
 * initView, telling them apart by view id.
 */
public class OrderDetails extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private ListView listview;
    /**
     * Each action button starts hidden on every load; getData makes visible only those that the
     * order's state allows.
     */
    TextView status,btTextView,btTextView1,btTextView2,btTextView3,btTextView4,btTextView5;
    TextView zongji,pricepay,time,bianhao,zhifufangshi,beizhu;
    TextView kuaidiname,kuaididanhao,yuanyin,shangjiabeizhu;
    LinearLayout kuaidiview,shangjiadesc;
    /**
     * Backing list for the adapter. getData refills it in place with clear and addAll, then
     * notifies the adapter. The item click handler reads from it by position, so rows and list
     * entries must stay in step.
     */
    private List<OrderDetailsBean.GoodsBean> listBeans = new ArrayList<>();
    private OrderDetailsAdapter adapter;
    /**
     * Info part of the last detail response, replaced on every successful getData. Until the first
     * one arrives it is null, and each onClick branch checks it before acting.
     */
    OrderDetailsBean.InfoBean alldata;
    /**
     * Order id taken from the intent. It is sent as "id" to the detail, cancel, receive, return
     * and after-sale endpoints. Payment instead passes alldata.getId() to the pay popup.
     */
    String myid;
    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_orderdetails;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView=findViewById(R.id.title_bar);
        listview=findViewById(R.id.listview);
        // The "not" view is shown in place of the list whenever the adapter reports no rows, for
        // example when the order has no goods.
        View not=findViewById(R.id.not);
        listview.setEmptyView(not);
        status=findViewById(R.id.status);
        btTextView=findViewById(R.id.btTextView);
        btTextView1=findViewById(R.id.btTextView1);
        btTextView2=findViewById(R.id.btTextView2);
        btTextView3=findViewById(R.id.btTextView3);
        // All action buttons, the contact view and the express number view share this activity as
        // their listener; onClick dispatches on the id.
        btTextView1.setOnClickListener(this);
        btTextView3.setOnClickListener(this);
        btTextView.setOnClickListener(this);
        btTextView2.setOnClickListener(this);
        findViewById(R.id.lianxi).setOnClickListener(this);
        zongji=findViewById(R.id.zongji);
        pricepay=findViewById(R.id.pricepay);
        time=findViewById(R.id.time);
        bianhao=findViewById(R.id.bianhao);
        zhifufangshi=findViewById(R.id.zhifufangshi);
        beizhu=findViewById(R.id.beizhu);
        btTextView4=findViewById(R.id.btTextView4);
        btTextView4.setOnClickListener(this);
        kuaidiview=findViewById(R.id.kuaidiview);
        kuaidiname=findViewById(R.id.kuaidiname);
        kuaididanhao=findViewById(R.id.kuaididanhao);
        kuaididanhao.setOnClickListener(this);
        yuanyin=findViewById(R.id.yuanyin);
        shangjiabeizhu=findViewById(R.id.shangjiabeizhu);
        shangjiadesc=findViewById(R.id.shangjiadesc);
        btTextView5=findViewById(R.id.btTextView5);
        btTextView5.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Left title-bar click closes the page; right click is left as a no-op.
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
              finish();
            }

            @Override
            public void rightClick() {

            }
        });
        adapter=new OrderDetailsAdapter(this,listBeans);
        listview.setAdapter(adapter);
        // Tapping a goods row opens GoodsDetails for that row's good_id, looked up in listBeans by
        // the clicked position.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(OrderDetails.this,GoodsDetails.class);
                intent.putExtra("id",listBeans.get(position).getGood_id());
                startActivity(intent);
            }
        });
        // Read after the adapter is attached and before the first load. If the extra is absent,
        // null goes into every request map as "id".
        myid=getIntent().getStringExtra("id");

        getData();
    }

    private void getData() {
        Map<String,String> map=new HashMap<>();
        map.put("id",myid);
        // Same request used for the first load and for every refresh after an action. The callback
        // asks for a loading dialog while it runs.
        HttpClient.getInstance().posts("/api/order/orderDetail",map,new TradeHttpCallback<JsonBean<OrderDetailsBean>>() {
            @Override
            public void onSuccess(JsonBean<OrderDetailsBean> data) {
                alldata=data.getData().getInfo();
                // Hide every state-dependent view first. Otherwise a refresh after a state change,
                // such as from "1" to "3", would leave the old buttons showing beside the new
                // ones.
                btTextView.setVisibility(View.GONE);
                btTextView1.setVisibility(View.GONE);
                btTextView2.setVisibility(View.GONE);
                btTextView3.setVisibility(View.GONE);
                btTextView4.setVisibility(View.GONE);
                btTextView5.setVisibility(View.GONE);
                yuanyin.setVisibility(View.GONE);
                shangjiadesc.setVisibility(View.GONE);
                // Clearing before adding keeps a refresh from appending a second copy of the
                // goods.
                listBeans.clear();
                listBeans.addAll(alldata.getGoods());
                adapter.notifyDataSetChanged();
                // Goods total and actual paid amount are shown as separate lines. Both are printed
                // as the server sends them, with no formatting.
                zongji.setText("总计：¥ "+alldata.getGoods_money());
                pricepay.setText("¥ "+alldata.getActual_total_money());
                time.setText( AllUtils.settimeNYRSFNM(alldata.getCreated_time()));
                bianhao.setText(alldata.getOrder_no());
                // Only the first express entry is shown, and kuaididanhao is later copied to the
                // clipboard from this text. A null or empty express list hides the whole block.
                if (alldata.getExpress()!=null&&alldata.getExpress().size()>0){
                    kuaidiview.setVisibility(View.VISIBLE);
                    kuaididanhao.setText( alldata.getExpress().get(0).getExpress_no());
                    kuaidiname.setText( alldata.getExpress().get(0).getExpress_name());
                }else {
                    kuaidiview.setVisibility(View.GONE);

                }
                // Compares the string "1"; any other value, including null, shows the not-yet-paid
                // text instead of the pay type.
                if ("1".equals(alldata.getIs_pay())){
                    zhifufangshi.setText(alldata.getPay_type());}
                    else {
                    zhifufangshi.setText("暂未支付");
                }

                // A null or empty remark shows the placeholder after the prefix rather than a bare
                // prefix.
                beizhu.setText(TextUtils.isEmpty(alldata.getRemark()) ? "备注：暂无": "备注："+alldata.getRemark());

                // State is a string code. Codes not listed here leave the status text unchanged
                // and keep all buttons and notes hidden. Example: "5" shows btTextView2 and
                // btTextView4 plus the shop note, and shows the refusal reason only when
                // refused_num is above 0.
                switch (alldata.getState()){
                    // Unpaid: btTextView opens the cancel confirmation and btTextView3 opens the
                    // pay popup.
                    case "1":
                        status.setText("待付款");
                        status.setTextColor(getResources().getColor(R.color.colorAccent));
                        btTextView.setVisibility(View.VISIBLE);
                        btTextView3.setVisibility(View.VISIBLE);
                        break;
                    // Only btTextView1 is offered here. Its dialog posts to the same orderCancel
                    // endpoint as btTextView.
                    case "3":
                        status.setText("待发货");
                        status.setTextColor(getResources().getColor(R.color.colorAccent));
                        btTextView1.setVisibility(View.VISIBLE);
                        break;
                    // Delivery note and return note are rendered as HTML, so markup in the server
                    // text is formatted, not shown raw.
                    case "5":
                        status.setText("待收货");
                        status.setTextColor(getResources().getColor(R.color.colorAccent));
                        btTextView2.setVisibility(View.VISIBLE);
                        btTextView4.setVisibility(View.VISIBLE);
                        shangjiadesc.setVisibility(View.VISIBLE);
                        shangjiabeizhu.setText( Html.fromHtml(alldata.getDelivery_note()));
                        if (alldata.getRefused_num()>0){
                            yuanyin.setText("拒绝原因："+Html.fromHtml(alldata.getReturn_note()));
                            yuanyin.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Only this state offers btTextView5, which opens the after-sale dialog.
                    case "7":
                        status.setText("已完成");
                        shangjiadesc.setVisibility(View.VISIBLE);
                        shangjiabeizhu.setText( Html.fromHtml(alldata.getDelivery_note()));
                        status.setTextColor(getResources().getColor(R.color.colorAccent));
                        btTextView5.setVisibility(View.VISIBLE);
                        break;
                    case "9":
                        status.setText("退货申请中");
                        shangjiadesc.setVisibility(View.VISIBLE);
                        shangjiabeizhu.setText( Html.fromHtml(alldata.getDelivery_note()));
                        status.setTextColor(getResources().getColor(R.color.color_1883D5));
                        break;
                    case "11":
                        status.setText("退货取消");
                        shangjiadesc.setVisibility(View.VISIBLE);
                        shangjiabeizhu.setText( Html.fromHtml(alldata.getDelivery_note()));
                        status.setTextColor(getResources().getColor(R.color.colorAccent));
                        break;
                    // Unlike "5", this state always shows the refusal reason and does not check
                    // refused_num.
                    case "13":
                        status.setText("退货拒绝");
                        status.setTextColor(getResources().getColor(R.color.color_1883D5));
                        shangjiadesc.setVisibility(View.VISIBLE);
                        shangjiabeizhu.setText( Html.fromHtml(alldata.getDelivery_note()));
                        yuanyin.setText("拒绝原因："+Html.fromHtml(alldata.getReturn_note()));
                        yuanyin.setVisibility(View.VISIBLE);
                        break;
                    // States "14" and "10" change only the status text and colour; no note or
                    // button is shown.
                    case "14":
                        status.setText("售后完成");
                        status.setTextColor(getResources().getColor(R.color.colorAccent));
                        break;
                    case "10":
                        status.setText("售后申请中");
                        status.setTextColor(getResources().getColor(R.color.color_1883D5));
                        break;
                    case "15":
                        status.setText("退货完成");
                        shangjiadesc.setVisibility(View.VISIBLE);
                        shangjiabeizhu.setText( Html.fromHtml(alldata.getDelivery_note()));
                        status.setTextColor(getResources().getColor(R.color.colorAccent));
                        break;
                    case "17":
                        status.setText("交易关闭");
                        shangjiadesc.setVisibility(View.VISIBLE);
                        shangjiabeizhu.setText( Html.fromHtml(alldata.getDelivery_note()));
                        status.setTextColor(getResources().getColor(R.color.colorAccent));
                        break;
                }

            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dials the tel from the loaded order, so nothing happens before the first load.
        if (v.getId()==R.id.lianxi){
            if (alldata==null){
                return;
            }
            PhoneUtil.call(this, alldata.getTel());
        }else if (v.getId()==R.id.btTextView3){
            if (alldata==null){
                return;
            }
            // Pay popup for this order. Its listener gets the chosen type, and the branches below
            // handle "bank1", "wx_app" and "new_alipay"; any other type does nothing.
            PayPop pay=new PayPop(this,null,alldata.getId());

            pay.setItemListener(new PayPopListener() {
                @Override
                public void setPayPopListener(String order_id, String order_sn, String type, String allprice) {
                    if ("bank1".equals(type)){
                        // Password popup for the chosen bank payment. Only noticeType 2 triggers
                        // the events and the refresh; other notice types are ignored.
                        PopEnterPassword popEnterPassword=new PopEnterPassword(OrderDetails.this,order_id,order_sn);
                        popEnterPassword.setOnNoticeListener(new OnNoticeListener() {
                            @Override
                            public void setNoticeListener(int noticeType, int value, String content) {
                                if (2==noticeType){
                                    //修改列表数据
                                    EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                                    EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 1));
                                    EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 2));
                                    //刷新本页数据
                                    getData();
                                }
                            }
                        });
                        popEnterPassword.showPopupWindow();
                    }else if ("wx_app".equals(type)){
                        // The popup's order_id becomes setData's first argument and is sent to the
                        // server as "order_id".
                        setData(order_id,"wx_app");
                    }else if ("new_alipay".equals(type)){
                        // This branch only reloads the page, so whatever state the server then
                        // reports is what gets shown.
                        getData();
                    }
                }
            });
            pay.showPopupWindow();
        }else if (v.getId()==R.id.btTextView){
            if (alldata==null){
                return;
            }
            // Cancel runs only after the user confirms; both Yes and No dismiss the dialog first.
            MyAlertDialog dialog=new MyAlertDialog(this,"确认取消订单？");
            dialog.setonclick(new MyAlertDialog.Onclick() {
                @Override
                public void Yes() {
                    dialog.dismiss();
                    Map<String,String> map=new HashMap<>();
                    map.put("id",myid);
                    // On success posts ORDER events 0 and 1, then reloads, which redraws the
                    // buttons for the new state.
                    HttpClient.getInstance().posts("/api/order/orderCancel",map,new TradeHttpCallback<JsonBean<List<String>>>() {
                        @Override
                        public void onSuccess(JsonBean<List<String>> data) {
                            ToastUtil.show(data.getMsg());
                            //修改列表数据
                            EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                            EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 1));
                            //刷新本页数据
                            getData();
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

        }else if (v.getId()==R.id.btTextView1){
            if (alldata==null){
                return;
            }
            // Same endpoint and id as the cancel branch; the only differences are the dialog text
            // and the second event value, 2 here and 1 there.
            MyAlertDialog dialog=new MyAlertDialog(this,"确认申请退款？");
            dialog.setonclick(new MyAlertDialog.Onclick() {
                @Override
                public void Yes() {
                    dialog.dismiss();
                    Map<String,String> map=new HashMap<>();
                    map.put("id",myid);

                    HttpClient.getInstance().posts("/api/order/orderCancel",map,new TradeHttpCallback<JsonBean<List<String>>>() {
                        @Override
                        public void onSuccess(JsonBean<List<String>> data) {
                            ToastUtil.show(data.getMsg());
                            //修改列表数据
                            EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                            EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 2));
                            //刷新本页数据
                            getData();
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

        }else if (v.getId()==R.id.btTextView2){
            if (alldata==null){
                return;
            }
            // Confirming receipt posts at once, with no confirmation dialog, unlike cancel and
            // refund.
            Map<String,String> map=new HashMap<>();
            map.put("id",myid);
            HttpClient.getInstance().posts("/api/order/orderReceive",map,new TradeHttpCallback<JsonBean<List<String>>>() {
                @Override
                public void onSuccess(JsonBean<List<String>> data) {
                    ToastUtil.show(data.getMsg());
                    //修改列表数据
                    EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 3));
                    EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                    //刷新本页数据
                    getData();
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        }else if (v.getId()==R.id.btTextView4){
            if (alldata==null){
                return;
            }
            // The dialog is shown before its listener is set. A positive click with empty text
            // does nothing and leaves the dialog open, so the user can type a reason.
            final SettingDialog mDialog=new SettingDialog(this,"退款原因");
            mDialog.show();
            mDialog.setPositiveListnner(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String msg=mDialog.getMsg();
                    if (!TextUtils.isEmpty(msg)){
                        mDialog.dismiss();
                        Map<String,String> map=new HashMap<>();
                        map.put("id",myid);
                        map.put("content",msg);
                        // Sends the typed reason as "content" with the order id. On success posts
                        // events 3, 0 and 5, then reloads.
                        HttpClient.getInstance().posts("/api/order/orderReturn",map,new TradeHttpCallback<JsonBean<List<String>>>() {
                            @Override
                            public void onSuccess(JsonBean<List<String>> data) {
                                ToastUtil.show(data.getMsg());
                                //修改列表数据
                                EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 3));
                                EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                                EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 5));
                                //刷新本页数据
                                getData();
                            }

                            @Override
                            public boolean showLoadingDialog() {
                                return true;
                            }
                        });
                    }
                }
            });
        }else if (v.getId()==R.id.kuaididanhao){
            // Copies the text shown in kuaididanhao, not a value read from alldata, so the result
            // is the first express number that getData wrote.
            if (alldata==null){
                return;
            }
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", kuaididanhao.getText().toString());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            ToastUtil.show("复制成功");
        }else if (v.getId()==R.id.btTextView5){
            if (alldata==null){
                return;
            }
            // Same flow as the return dialog, but posts to orderAfterSale and sends events 0, 4
            // and 5 on success.
            final SettingDialog mDialog=new SettingDialog(this,"申请售后问题");
            mDialog.show();
            mDialog.setPositiveListnner(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String msg=mDialog.getMsg();
                    if (!TextUtils.isEmpty(msg)){
                        mDialog.dismiss();
                        Map<String,String> map=new HashMap<>();
                        map.put("id",myid);
                        map.put("content",msg);
                        HttpClient.getInstance().posts("/api/order/orderAfterSale",map,new TradeHttpCallback<JsonBean<List<String>>>() {
                            @Override
                            public void onSuccess(JsonBean<List<String>> data) {
                                ToastUtil.show(data.getMsg());
                                //修改列表数据
                                EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                                EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 4));
                                EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 5));
                                //刷新本页数据
                                getData();
                            }

                            @Override
                            public boolean showLoadingDialog() {
                                return true;
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Asks the server for payment parameters for the given order and pay type, sent as "order_id"
     * and "pay_sheet". The only caller passes the popup's order_id and "wx_app".
     */
    private void setData(String order_sn, String pay_arr) {
        Map<String,String> map=new HashMap<>();
        map.put("order_id",order_sn);
        map.put("pay_sheet",pay_arr);
        HttpClient.getInstance().posts("/api/order/orderPaySubmit",map,new TradeHttpCallback<JsonBean<PayBean>>() {
            @Override
            public void onSuccess(JsonBean<PayBean> data) {
                // Copies the server's payment fields one to one into the bean WxPay expects; no
                // field is changed or checked here.
                GoPayBean goPayBean= new GoPayBean();
                goPayBean.appid=data.getData().getAppid() ;
                goPayBean.partnerid=data.getData().getPartnerid();
                goPayBean.prepayid=data.getData().getPrepayid();
                goPayBean.timestamp=data.getData().getTimestamp();
                goPayBean.noncestr=data.getData().getNoncestr();
                goPayBean.packages=data.getData().getPackages();
                goPayBean.sign=data.getData().getSign();
                // Only a success result posts ORDER events 0, 1 and 2 and reloads the page; a
                // failure leaves the page as it is.
                WxPay.getInstance(OrderDetails.this).pay(goPayBean, new PayResultListener() {
                    @Override
                    public void onSuccess(String msg) {
                        //修改列表数据
                        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
                        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 1));
                        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 2));
                        //刷新本页数据
                        getData();
                    }

                    @Override
                    public void onFail(String msg) {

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
}
