/*
 * Withdrawal screen. getData posts to /api/finance/withdraw and fills the balance, available
 * amount, note and arrival text. If no card is chosen yet, it selects the first bank card, and it
 * prompts to set a payment password when one is required but the user has none. Pressing the
 * withdraw button checks the amount and method, asks for the password through a popup when
 * required, and then calls withdrawsave. withdrawsave posts the request and reloads with getData.
 * The withdrawal method comes back from TiXianType through onActivityResult under request code 1.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.ZiChanBean;
import com.example.mall.pop.PopEnterPassword;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.utils.UserUtil;
import com.prirovik.common.widget.DcTextViewRunNumber;
import com.prirovik.common.widget.MyAlertDialog;
import com.prirovik.common.widget.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiChan extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    DcTextViewRunNumber money;
    TextView keyong,zhu,daozhang;
    EditText moneyedit;
    /**
     * Withdrawal method code. "1" and "2" are fixed methods and "3" means a bank card identified
     * by backid.
     */
    String collect_type;
    String backid;
    /**
     * Last loaded data. It stays null until the first getData succeeds, and withdrawing is blocked
     * until then.
     */
    ZiChanBean alldata;
    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_zichan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        findViewById(R.id.jilu).setOnClickListener(this);
        bank= findViewById(R.id.bank);
        bank.setOnClickListener(this);
        money =  findViewById(R.id.money);
        keyong= findViewById(R.id.keyong);
        zhu= findViewById(R.id.zhu);
        findViewById(R.id.quanbu).setOnClickListener(this);
        moneyedit= findViewById(R.id.moneyedit);
        daozhang= findViewById(R.id.daozhang);
        findViewById(R.id.tixian).setOnClickListener(this);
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
                // The title bar's right button opens YuEList, the paged finance record list.
                Intent intent = new Intent(ZiChan.this,YuEList.class);
                startActivity(intent);
            }
        });
        getData();
    }

    private void getData() {
        HttpClient.getInstance().posts("/api/finance/withdraw", null, new TradeHttpCallback<JsonBean<ZiChanBean>>() {
            @Override
            public void onSuccess(JsonBean<ZiChanBean> bean) {
                 alldata= bean.getData();
                // The balance must be a numeric string. Zero is written directly as "0.00". Any
                // other amount is passed to the rolling-number widget with 2, and the widget is
                // started.
                if(Double.parseDouble(alldata.getMoney())==0){
                    money.setText("0.00");
                }else {
                    money.setShowNum(alldata.getMoney(), 2);
                    money.setRunCount(20);
                    money.startRun();
                }
                keyong.setText(alldata.getKmoney());
                zhu.setText("注："+alldata.getMessage());
                daozhang.setText(alldata.getRestate());
                // Picks the first card as method 3 only while backid is empty. A card chosen in
                // onActivityResult sets backid, so reloads leave that card alone.
                if(alldata.getBankcards()!=null&&alldata.getBankcards().size()>0&&TextUtils.isEmpty(backid)){
                    collect_type="3";
                    backid=alldata.getBankcards().get(0).getId();
                    bank.setText(alldata.getBankcards().get(0).getBank_name());
                }
                // If the server requires a payment password and the stored user has none, a dialog
                // offers to open PayPass1 to set one.
                if(alldata.isCashPass2()){
                    if(TextUtils.isEmpty(UserUtil.getUserBean().getPass2())) {
                        MyAlertDialog dialog = new MyAlertDialog(ZiChan.this, "请设置支付密码");
                        dialog.setonclick(new MyAlertDialog.Onclick() {
                            @Override
                            public void Yes() {
                                Intent intent = new Intent(ZiChan.this, PayPass1.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }

                            @Override
                            public void No() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }
    TextView bank;
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.jilu){
            startActivity(new Intent(ZiChan.this,TiXianList.class));
        }else if(v.getId()==R.id.bank){
            startActivityForResult(new Intent(ZiChan.this,TiXianType.class),1);
        }else if(v.getId()==R.id.quanbu){
            // Copies the shown available amount into the input so the whole balance is withdrawn.
            moneyedit.setText(keyong.getText().toString());
        }else if(v.getId()==R.id.tixian){
            // Checks run in order: an amount is required, then a method, then loaded data. The
            // last check returns with no message.
            if(TextUtils.isEmpty(moneyedit.getText().toString())){
                ToastUtil.show("请输入提现金额");
                return;
            }
            if(TextUtils.isEmpty(collect_type)){
                ToastUtil.show("请选择提现方式");
                return;
            }
            if(alldata==null){
                return;
            }
            // With a password required, the request is sent only when the popup reports 0, and the
            // entered text is passed as pass2.
            if(alldata.isCashPass2()){
                PopEnterPassword enterPassword =  new PopEnterPassword(ZiChan.this);
                enterPassword.setOnNoticeListener(new OnNoticeListener() {
                    @Override
                    public void setNoticeListener(int isSuccess, int tagPosition, String content) {
                        if(0==isSuccess){
                            withdrawsave(content);
                        }
                    }
                });
                enterPassword.showPopupWindow();
            }else {
                withdrawsave("");
            }
        }
    }

    /**
     * Sends the typed amount as it stands and the method. card_id is added only for method 3, and
     * confirm_pass2 only when a password was entered.
     */
    private void withdrawsave(String pass2) {
        Map<String, String> map = new HashMap<>();
        map.put("tixian_money", moneyedit.getText().toString());
        map.put("collect_type", collect_type);
        if("3".equals(collect_type)) {
            map.put("card_id", backid);
        }
        if(!TextUtils.isEmpty(pass2)){
            map.put("confirm_pass2", pass2);
        }
        HttpClient.getInstance().posts("/api/finance/withdrawsave", map, new TradeHttpCallback<JsonBean<List<String>>>() {
            @Override
            public void onSuccess(JsonBean<List<String>> bean) {
                // Shows the server's message, then reloads so the balance and available amount
                // reflect the withdrawal.
                ToastUtil.show(bean.getMsg());
                getData();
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
        // Code 1 matches the request started by the bank view. The result must carry extras, since
        // getExtras is used without a check.
        if(requestCode==1&&resultCode==RESULT_OK){
            Bundle bundle=data.getExtras();
            collect_type=bundle.getString("collect_type");
            // Methods 1 and 2 clear backid and show a fixed label. Method 3 takes the card id and
            // name from the extras.
            if("1".equals(collect_type)){
                backid="";
                bank.setText("微信");
            }else if("2".equals(collect_type)){
                backid="";
                bank.setText("支付宝");
            }else if("3".equals(collect_type)) {
                backid=bundle.getString("backid");
                bank.setText(bundle.getString("backname"));
            }
        }
    }
}
