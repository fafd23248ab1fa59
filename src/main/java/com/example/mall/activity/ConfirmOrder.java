/*
 * Shows an order confirmation screen. It loads a quote from /api/order/orderConfirm, lets the user
 * pick an address, a delivery type and a payment method, then creates the order and starts
 * payment. getData fills the shared fields cart_id, address_id, paytype, deliver_type_str and
 * wallet from the server response. The PeiSongPop and PayPop callbacks overwrite deliver_type_str
 * and paytype, and onClick reads all of these fields when submitting. A submit only passes its
 * checks after a confirm response has set cart_id and address_id, and returning from the address
 * picker with request code 1 reloads everything.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.ConfirmOrderAdapter;
import com.example.mall.bean.ConfirmOrderBean;
import com.example.mall.bean.OrderPayBean;
import com.example.mall.bean.OrderSubmitBean;
import com.example.mall.bean.PayBean;
import com.example.mall.interfaces.PayPopListener;
import com.example.mall.pop.PayPop;
import com.example.mall.pop.PeiSongPop;
import com.example.mall.pop.PopEnterPassword;
import com.lzy.okgo.model.Response;
import com.prirovik.common.Constants;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.bean.MessageEvent;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.utils.UserUtil;
import com.prirovik.common.widget.MyAlertDialog;
import com.prirovik.common.widget.NoScrollListView;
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
 * 商城-确认订单
 */
public class ConfirmOrder extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;//标题

    private NoScrollListView listview; //商品列表
    /**
     * The same list instance is handed to the adapter, so getData refills it in place with clear
     * and addAll rather than replacing it.
     */
    private List<ConfirmOrderBean.InfosBean> listBeans = new ArrayList<>();
    /**
     * Holds the delivery options from the latest confirm response; PeiSongPop receives this same
     * list, so the positions it reports index straight into it.
     */
    private List<ConfirmOrderBean.DeliverTypeBean> deliver_type = new ArrayList<>();
    private ConfirmOrderAdapter adapter;

    TextView number;//共几件
    TextView total_price;//应付金额
    EditText remark;//备注

    LinearLayout dizhiview1;
    TextView dizhiview, diqu, address, name, zhekou, yunfei, peisong, jine, zhifutype;

    /**
     * Null until the first confirm response arrives; the zhifutype click returns early while it is
     * still null.
     */
    private OrderPayBean.WalletBean wallet;//支付方式

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_confirmorder;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        findViewById(R.id.add).setOnClickListener(this);
        number = findViewById(R.id.number);
        total_price = findViewById(R.id.total_price);

        findViewById(R.id.dizhi).setOnClickListener(this);
        dizhiview = findViewById(R.id.dizhiview);
        dizhiview1 = findViewById(R.id.dizhiview1);
        diqu = findViewById(R.id.diqu);
        address = findViewById(R.id.address);
        name = findViewById(R.id.name);

        zhekou = findViewById(R.id.zhekou);
        yunfei = findViewById(R.id.yunfei);
        jine = findViewById(R.id.jine);
        peisong = findViewById(R.id.peisong);
        peisong.setOnClickListener(this);
        remark = findViewById(R.id.remark);
        zhifutype = findViewById(R.id.zhifutype);
        zhifutype.setOnClickListener(this);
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

        // The adapter keeps a reference to listBeans, so notifyDataSetChanged in getData is enough
        // to redraw the goods after a reload.
        adapter = new ConfirmOrderAdapter(this, listBeans);
        listview.setAdapter(adapter);

        // Both extras come from the launching Intent; when sku_id is empty the confirm request is
        // sent with no parameters at all, amount included.
        sku_id = getIntent().getStringExtra("sku_id");
        amount = getIntent().getStringExtra("amount");
        getData();

        // Called here only to prompt the user early, so its result is ignored; the submit branch
        // of onClick calls it again and stops there on false.
        CheckPayPass();
    }

    /**
     * Returns true when the user's pass2 is non-empty. Otherwise it shows a new dialog offering to
     * open SetPayPass and returns false at once, without waiting for the user's answer.
     */
    private boolean CheckPayPass() {
        if(TextUtils.isEmpty(UserUtil.getUserBean().getPass2())){
            MyAlertDialog dialog = new MyAlertDialog(ConfirmOrder.this, "去设置支付密码？");
            dialog.setonclick(new MyAlertDialog.Onclick() {
                @Override
                public void Yes() {
                    dialog.dismiss();
                    Intent intent = new Intent(ConfirmOrder.this, SetPayPass.class);
                    startActivity(intent);
                }

                @Override
                public void No() {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }


    String sku_id;  //商品sku
    String amount;  //购买数量

    /**
     * Posts the confirm request and, on success, rewrites every displayed value and shared field
     * from one ConfirmOrderBean; it runs on start and again after an address is picked.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sku_id)) {
            map.put("sku_id", sku_id);
            map.put("amount", amount);
        }
        HttpClient.getInstance().posts("/api/order/orderConfirm", map, new TradeHttpCallback<JsonBean<ConfirmOrderBean>>() {
            @Override
            public void onSuccess(JsonBean<ConfirmOrderBean> data) {
                ConfirmOrderBean bean = data.getData();

                wallet = bean.getWallet();
                // The default payment method is the first non-null wallet entry, checked as bank1,
                // then new_weixin, then new_alipay; its sheet value becomes paytype. If all three
                // are null, paytype and the label keep their previous values.
                if(wallet.getBank1() != null){
                    zhifutype.setText(wallet.getBank1().getName());
                    paytype = wallet.getBank1().getSheet();
                }else if(wallet.getNew_weixin() != null){
                    zhifutype.setText(wallet.getNew_weixin().getName());
                    paytype = wallet.getNew_weixin().getSheet();
                }else if(wallet.getNew_alipay() != null){
                    zhifutype.setText(wallet.getNew_alipay().getName());
                    paytype = wallet.getNew_alipay().getSheet();
                }

                listBeans.clear();
                listBeans.addAll(bean.getInfos());
                // cart_id is rebuilt on every load as a comma-terminated id list, for example
                // items 5 and 9 give "5,9,". An empty item list leaves it "", which blocks submit.
                cart_id = "";
                int size = listBeans.size();
                for(int i = 0;i < size;i++){
                    cart_id += listBeans.get(i).getId() + ",";
                }

                deliver_type.clear();
                deliver_type.addAll(bean.getDeliver_type());
                // A default delivery type is set only when none is chosen yet, so a reload keeps
                // the user's earlier pick and label.
                if(TextUtils.isEmpty(deliver_type_str) && deliver_type.size() > 0){
                    deliver_type_str = deliver_type.get(0).getId();
                    peisong.setText(deliver_type.get(0).getName());
                }

                adapter.notifyDataSetChanged();
                // Amounts are shown as the server sends them; total_price's text is later passed
                // to the password popup as the amount to pay.
                jine.setText("¥ " + bean.getGood_price());
                yunfei.setText(bean.getDeliver_money());
                zhekou.setText(bean.getDis_price());
                number.setText("共" + bean.getAll_num() + "件，");
                total_price.setText(bean.getTotal_price());

                // With a default address its id becomes address_id and the filled address view is
                // shown; without one address_id is cleared, so submit is refused until an address
                // exists.
                if (bean.getDefault_address() != null) {
                    dizhiview.setVisibility(View.GONE);
                    dizhiview1.setVisibility(View.VISIBLE);
                    address_id = bean.getDefault_address().getId();
                    diqu.setText(bean.getDefault_address().getProvince_info() + bean.getDefault_address().getCity_info() + bean.getDefault_address().getArea_info());
                    address.setText(bean.getDefault_address().getAddress());
                    name.setText(bean.getDefault_address().getConsignee() + " " + bean.getDefault_address().getMobile());

                } else {
                    address_id = "";
                    dizhiview.setVisibility(View.VISIBLE);
                    dizhiview1.setVisibility(View.GONE);
                }
            }
        });

    }


    String cart_id;
    String address_id;
    String paytype;
    String deliver_type_str;  //配送方式

    /**
     * Handles four views: add submits the order, dizhi opens the address picker, peisong picks the
     * delivery type, and zhifutype picks the payment method.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add) {
            // The checks run in order: pay password, delivery type, address, then items; the first
            // one that fails shows a toast or dialog and nothing is sent.
            if(!CheckPayPass()) return;
            if (TextUtils.isEmpty(deliver_type_str)) {
                ToastUtil.show("暂无配送方式");
                return;
            }
            if (TextUtils.isEmpty(address_id)) {
                ToastUtil.show("暂无配送地址");
                return;
            }
            if (TextUtils.isEmpty(cart_id)) {
                ToastUtil.show("订单数据有误");
                return;
            }
            Map<String, String> map = new HashMap<>();
            // Drops the trailing comma that getData appended, turning "5,9," into "5,9"; the
            // empty-check above keeps length minus one from going negative.
            map.put("cart_id", cart_id.substring(0, cart_id.length() - 1));
            map.put("address_id", address_id);
            map.put("deliver_type", deliver_type_str);
            map.put("remark", remark.getText().toString());
            HttpClient.getInstance().posts("/api/order/orderSubmit", map, new TradeHttpCallback<JsonBean<OrderSubmitBean>>() {
                @Override
                public void onSuccess(JsonBean<OrderSubmitBean> data) {
                    // Posted once the order exists and before any payment, so subscribers to
                    // Constants.CART refresh even if payment is never completed.
                    EventBus.getDefault().post(new MessageEvent<>(Constants.CART));

                    // Branches on the sheet value held in paytype. bank1 opens the password popup
                    // for the new order id, wx_app requests payment data through setData, and
                    // new_alipay opens OrderDetails directly; any other value does nothing after
                    // the order is created.
                    if("bank1".equals(paytype)){//账户余额
                        PopEnterPassword pop = new PopEnterPassword(ConfirmOrder.this, data.getData().getId(),total_price.getText().toString());
                        // The listener ignores its type, position and content arguments; any
                        // notice opens OrderDetails for the new order and closes this screen.
                        pop.setOnNoticeListener(new OnNoticeListener() {
                            @Override
                            public void setNoticeListener(int type, int position, String content) {
                                Intent intent = new Intent(ConfirmOrder.this, OrderDetails.class);
                                intent.putExtra("id",  data.getData().getId());
                                startActivity(intent);
                                finish();
                            }
                        });
                        pop.showPopupWindow();
                    }else if("wx_app".equals(paytype)){//微信
                        setData(data.getData().getId(), "wx_app");
                    }else if("new_alipay".equals(paytype)){//支付宝
                        Intent intent = new Intent(ConfirmOrder.this, OrderDetails.class);
                        intent.putExtra("id",  data.getData().getId());
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });

        } else if (view.getId() == R.id.dizhi) {
            // Request code 1 here must match the check in onActivityResult, which triggers the
            // reload.
            Intent intent = new Intent(this, Address.class);
            intent.putExtra("isSelect", true);
            startActivityForResult(intent, 1);
        } else if (view.getId() == R.id.peisong) {//配送方式
            if (deliver_type.size() == 0) {
                ToastUtil.show("暂无类型筛选");
                return;
            }

            PeiSongPop pop = new PeiSongPop(this, deliver_type);
            pop.setItemListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int type, int position, String content) {
                    // position indexes deliver_type, the same list shown in the popup; both the id
                    // sent on submit and the visible label are updated.
                    deliver_type_str = deliver_type.get(position).getId();
                    peisong.setText(deliver_type.get(position).getName());
                }
            });
            pop.showPopupWindow();
        } else if (view.getId() == R.id.zhifutype) {//支付方式
            if(wallet == null) return;

            PayPop pop = new PayPop(this,wallet,"");
            pop.setItemListener(new PayPopListener() {
                @Override
                public void setPayPopListener(String yuE, String money, String content,String tyep) {
                    zhifutype.setText(tyep);
                    // content carries the sheet value compared at submit, while tyep is only the
                    // label shown in zhifutype.
                    paytype = content;
                }
            });
            pop.showPopupWindow();
        }
    }

    /**
     * Posts the order id and pay sheet to /api/order/orderPaySubmit, copies the returned fields
     * into a GoPayBean and starts WxPay. Success and failure both end on OrderDetails and finish
     * this screen.
     */
    private void setData(String id, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", id);
        map.put("pay_sheet", type);
        HttpClient.getInstance().posts("/api/order/orderPaySubmit", map, new TradeHttpCallback<JsonBean<PayBean>>() {
            @Override
            public void onSuccess(JsonBean<PayBean> data) {
                GoPayBean bean = new GoPayBean();
                bean.appid = data.getData().getAppid();
                bean.partnerid = data.getData().getPartnerid();
                bean.prepayid = data.getData().getPrepayid();
                bean.timestamp = data.getData().getTimestamp();
                bean.noncestr = data.getData().getNoncestr();
                bean.packages = data.getData().getPackages();
                bean.sign = data.getData().getSign();

                WxPay.getInstance(ConfirmOrder.this).pay(bean, new PayResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Intent intent = new Intent(ConfirmOrder.this, OrderDetails.class);
                        // This uses getOrder_id from the payment response, while the onError path
                        // below uses the id passed into setData.
                        intent.putExtra("id", data.getData().getOrder_id());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(String result) {
                        Intent intent = new Intent(ConfirmOrder.this, OrderDetails.class);
                        intent.putExtra("id", data.getData().getOrder_id());
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onError(Response<JsonBean<PayBean>> response) {
                // super.onError runs before the toast and navigation, so the callback's own error
                // handling is kept.
                super.onError(response);
                ToastUtil.show("支付失败");
                Intent intent = new Intent(ConfirmOrder.this, OrderDetails.class);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result for request 1 reloads the whole quote. The returned Intent is not read, so
        // address_id comes from the default_address in the new response.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getData();
        }
    }
}
