/*
 * Creates, edits or deletes a withdrawal bank card, and the card id arriving under the "id" extra
 * picks the mode. With no id the title shows the new-card text and the right action is hidden.
 * With an id the screen fetches the card, fills the four fields and offers a delete action from
 * the title bar. Saving checks that every field is filled and posts them, adding the id only when
 * editing; deleting posts the id. Both finish with RESULT_OK and close. bankid is the one piece of
 * state shared by loading, saving and deleting.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.mall.R;
import com.example.mall.bean.BankListBean;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.ActionSheetDialog;
import com.prirovik.common.widget.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡
 */
public class AddBank extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    EditText chikaren, phone, kaihuhang, kahao;
    /**
     * Id of the card being edited, where null or empty means a new card. This one value drives the
     * title, the initial fetch, the delete request and whether saving sends an id.
     */
    private String bankid;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_addbank;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);

        findViewById(R.id.add).setOnClickListener(this);
        chikaren = findViewById(R.id.chikaren);
        phone = findViewById(R.id.phone);
        kaihuhang = findViewById(R.id.kaihuhang);
        kahao = findViewById(R.id.kahao);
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
                // The sheet has a single item, so the which index is ignored and any pick deletes
                // the card.
                new ActionSheetDialog(AddBank.this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Map<String, String> map = new HashMap();
                                        // Uses bankid as read from the intent. The right title
                                        // text that leads here is set visible only in the branch
                                        // where that id is non-empty.
                                        map.put("id", bankid);
                                        HttpClient.getInstance().posts("/api/finance/delBanks", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                                            @Override
                                            public void onSuccess(JsonBean<List<String>> data) {
                                                ToastUtil.show(data.getMsg());
                                                // RESULT_OK lets the opener know the card is gone so
                                                // it can reload its list.
                                                setResult(RESULT_OK);
                                                finish();
                                            }

                                            @Override
                                            public boolean showLoadingDialog() {
                                                return true;
                                            }
                                        });

                                    }
                                }).show();
            }
        });

        bankid = getIntent().getStringExtra("id");
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as new-card
        // mode.
        if (!TextUtils.isEmpty(bankid)) {
            titleBarView.setRightTextVisable(true);
            titleBarView.setText("编辑银行卡");
            Map<String, String> map = new HashMap();
            map.put("id", bankid);
            // The fields start empty and are filled only when this reply arrives. A save tapped
            // before then stops at the first empty-field check.
            HttpClient.getInstance().posts("/api/finance/banksInfo", map, new TradeHttpCallback<JsonBean<BankListBean>>() {
                @Override
                public void onSuccess(JsonBean<BankListBean> data) {
                    // Maps bank_username to the holder field, mobile to the phone field, bank_name
                    // to the bank field and bank_number to the card-number field. These are the
                    // same pairs the save request sends back.
                    chikaren.setText(data.getData().getBank_username());
                    phone.setText(data.getData().getMobile());
                    kaihuhang.setText(data.getData().getBank_name());
                    kahao.setText(data.getData().getBank_number());
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        } else {
            titleBarView.setRightTextVisable(false);
            titleBarView.setText("新建银行卡");
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add) {
            // The checks go holder, phone, bank, card number and stop at the first empty one. Only
            // emptiness is tested, not format or length.
            if (TextUtils.isEmpty(chikaren.getText().toString())) {
                ToastUtil.show("请输入持卡人姓名");
                return;
            }
            if (TextUtils.isEmpty(phone.getText().toString())) {
                ToastUtil.show("请输入持卡人手机号码");
                return;
            }
            if (TextUtils.isEmpty(kaihuhang.getText().toString())) {
                ToastUtil.show("请输入开户行名称");
                return;
            }
            if (TextUtils.isEmpty(kahao.getText().toString())) {
                ToastUtil.show("请输入银行卡号");
                return;
            }

            Map<String, String> map = new HashMap();
            map.put("bank_name", kaihuhang.getText().toString());
            map.put("bank_username", chikaren.getText().toString());
            map.put("bank_number", kahao.getText().toString());
            map.put("mobile", phone.getText().toString());
            // The same endpoint serves both modes, and the id is the only difference between a
            // new-card request and an edit.
            if(!TextUtils.isEmpty(bankid)){
                map.put("id",bankid);
            }
            HttpClient.getInstance().posts("/api/finance/addBanks", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                @Override
                public void onSuccess(JsonBean<List<String>> data) {
                    ToastUtil.show(data.getMsg());
                    // As with delete, RESULT_OK tells the opener that the card list changed.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        }
    }
}
