/*
 * Lets the user pick a withdrawal method (WeChat, Alipay or bank card) and returns the choice to
 * the calling screen through setResult. getData fetches the binding state into alldata and updates
 * the labels. The three check boxes act as a single-choice group through setclear, which sets
 * collect_type to "1", "2" or "3". The confirm button checks that the chosen method is bound, or
 * that a card is selected, and then returns the type, the bank label text and backid. Binding
 * screens use request code 2 and trigger a reload; the bank list uses request code 1 and returns
 * the chosen card.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.BankListBean;
import com.example.mall.bean.TiXianTypeBean;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.TitleBarView;

/**
 * 选择提现方式
 */

public class TiXianType extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    TextView wxbind,zhifubaobind,addback;
    CheckBox weixincheck,alicheck,bankcheck;
    /**
     * Null until a check box is tapped; the confirm button rejects an empty value.
     */
    private String collect_type;
    /**
     * Id of the selected card. It is filled from the first bank in the response only while empty,
     * or from the bank list result.
     */
    private String backid;
    /**
     * Null until the first response arrives; handlers that read it return early until then.
     */
    TiXianTypeBean alldata;
    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_tixiantype;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        wxbind =findViewById(R.id.wxbind);
        wxbind.setOnClickListener(this);
        zhifubaobind =findViewById(R.id.zhifubaobind);
        zhifubaobind.setOnClickListener(this);
        addback =findViewById(R.id.addback);
        addback.setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        weixincheck =findViewById(R.id.weixincheck);
        weixincheck.setOnClickListener(this);
        alicheck =findViewById(R.id.alicheck);
        alicheck.setOnClickListener(this);
        bankcheck =findViewById(R.id.bankcheck);
        bankcheck.setOnClickListener(this);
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
        // Called once on creation and again whenever a binding screen returns RESULT_OK.
        getData();
    }

    private void getData() {
        HttpClient.getInstance().posts("/api/finance/withway", null, new TradeHttpCallback<JsonBean<TiXianTypeBean>>() {
            @Override
            public void onSuccess(JsonBean<TiXianTypeBean> data) {
                alldata = data.getData();
                // A state of "0" shows as unbound; any other value, including null, shows as
                // bound.
                if("0".equals(alldata.getWechat().getState())){
                    wxbind.setText("未绑定");
                    wxbind.setTextColor(getResources().getColor(R.color.color_4859FF));
                }else {
                    wxbind.setText("已绑定");
                    wxbind.setTextColor(getResources().getColor(R.color.texts));
                }
                if("0".equals(alldata.getAlipay().getState())){
                    zhifubaobind.setText("未绑定");
                    zhifubaobind.setTextColor(getResources().getColor(R.color.color_4859FF));
                }else {
                    zhifubaobind.setText("已绑定");
                    zhifubaobind.setTextColor(getResources().getColor(R.color.texts));
                }
                // Fills in a default card only when none is selected, so a reload after binding
                // keeps a card the user already picked.
                if(TextUtils.isEmpty(backid) && alldata.getBank() != null && alldata.getBank().size()>0){
                    backid = alldata.getBank().get(0).getBank_id();
                    addback.setText(alldata.getBank().get(0).getBank_name());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wxbind){
            if(alldata == null){
                return;
            }
            Intent intent = new Intent(TiXianType.this, AddWeChat.class);
            intent.putExtra("data",alldata.getWechat());
            // Both binding screens share request code 2; onActivityResult reloads the binding
            // state when either returns RESULT_OK.
            startActivityForResult(intent,2);
        }else  if (v.getId() == R.id.zhifubaobind){
            if(alldata == null){
                return;
            }
            Intent intent = new Intent(TiXianType.this, AddAlipay.class);
            intent.putExtra("data",alldata.getAlipay());
            startActivityForResult(intent,2);
        }else  if (v.getId() == R.id.addback){
            // The bank list does not need alldata, so it can open before the first response.
            Intent intent = new Intent(TiXianType.this, BankList.class);
            intent.putExtra("isSelect",true);
            startActivityForResult(intent,1);
        }else  if (v.getId() == R.id.add){
            if(alldata == null){
                return;
            }
            if(TextUtils.isEmpty(collect_type)){
                ToastUtil.show("请选择提现方式");
                return;
            }
            // Each type checks its own binding; type "3" only needs backid, which comes from the
            // default card or the bank list.
            if("1".equals(collect_type)){
                if("0".equals(alldata.getWechat().getState())){
                    ToastUtil.show("请绑定微信");
                    return;
                }
            }
            else if("2".equals(collect_type)){
                if("0".equals(alldata.getAlipay().getState())){
                    ToastUtil.show("请绑定支付宝");
                    return;
                }
            }
            else if("3".equals(collect_type)){
                if(TextUtils.isEmpty(backid)){
                    ToastUtil.show("请添加银行卡");
                    return;
                }
            }
            // backname and backid are returned for every method, not only for bank cards; backname
            // is whatever addback shows at that moment.
            Intent intent = new Intent();
            intent.putExtra("collect_type",collect_type);
            intent.putExtra("backname",addback.getText().toString());
            intent.putExtra("backid",backid);
            setResult(RESULT_OK,intent);
            finish();
        }else  if (v.getId() == R.id.weixincheck){
            // A CheckBox toggles itself before onClick runs. Clearing all three and then checking
            // this one keeps a tapped box checked even if it was already checked.
            setclear();
            weixincheck.setChecked(true);
            collect_type = "1";
        }else  if (v.getId() == R.id.alicheck){
            setclear();
            alicheck.setChecked(true);
            collect_type = "2";
        }else if (v.getId() == R.id.bankcheck){
            setclear();
            bankcheck.setChecked(true);
            collect_type = "3";
        }
    }

    private void setclear() {
        weixincheck.setChecked(false);
        alicheck.setChecked(false);
        bankcheck.setChecked(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 expects the bank list to return a Serializable BankListBean under "data"; it
        // replaces both the card id and its label.
        if(requestCode ==1 && RESULT_OK == resultCode){
            BankListBean bankBean = (BankListBean) data.getExtras().getSerializable("data");
            backid  =bankBean.getBank_id();
            addback.setText(bankBean.getBank_name());

        }else   if(requestCode ==2 && RESULT_OK == resultCode){
            getData();
        }
    }
}
