/*
 * Lists the user's bank cards and either returns a tapped card to the caller or opens AddBank for
 * a card or for a new one. initData builds the adapter over listBeans and routes its notices:
 * notice 0 depends on the isSelect extra, and notice 1 always opens AddBank with the card's id.
 * Every AddBank launch uses request code 1, and a RESULT_OK answer to it makes onActivityResult
 * call getData again, which replaces the list with the server's current cards.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.adapter.BankListAdapter;
import com.example.mall.bean.BankListBean;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：银行卡列表
 */
public class BankList extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBarView;
    private ListView listview;

    private BankListAdapter adapter;
    /**
     * Shared with the adapter by reference; getData clears and refills it in place so the adapter
     * sees the new rows.
     */
    private List<BankListBean> listBeans = new ArrayList<>();

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_banklist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);
        View not = findViewById(R.id.not);
        listview.setEmptyView(not);
        findViewById(R.id.add).setOnClickListener(this);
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
        // Defaults to false, so a caller that does not ask for selection gets the AddBank path on
        // notice 0 as well.
        boolean isSelect = getIntent().getBooleanExtra("isSelect",false);
        adapter = new BankListAdapter(this,listBeans);
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int notice, int index, String data) {
                // Notice 0 in selection mode sends the card at index back as "data" with RESULT_OK
                // and closes; otherwise it opens AddBank with that card's id, the same as notice
                // 1. Any other notice value is ignored.
                if(notice == 0){
                    if(isSelect){
                        Intent intent = new Intent();
                        intent.putExtra("data",listBeans.get(index));
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        Intent intent = new Intent(BankList.this, AddBank.class);
                        intent.putExtra("id",listBeans.get(index).getId());
                        startActivityForResult(intent,1);
                    }
                }else if(1 == notice){
                    Intent intent = new Intent(BankList.this, AddBank.class);
                    intent.putExtra("id",listBeans.get(index).getId());
                    startActivityForResult(intent,1);
                }
            }
        });
        listview.setAdapter(adapter);
        getData();
    }

    //********************************************点击事件*******************************************
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add://添加
                Intent intent = new Intent(this, AddBank.class);
                // No id extra is passed here, unlike the two paths from the adapter; the shared
                // request code 1 means a result from this launch also triggers a reload.
                startActivityForResult(intent,1);
                break;
        }
    }
    //*******************************************回调*************************************************
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads; a cancelled AddBank leaves the list as it
        // is.
        if(requestCode==1&&resultCode== RESULT_OK){
            getData();
        }
    }
    //*******************************************网络请求*******************************************

    private void getData() {
        // Posts with a null parameter map; the list is cleared only inside onSuccess, so a failed
        // request keeps the cards already shown.
        HttpClient.getInstance().posts("/api/finance/banksList", null, new TradeHttpCallback<JsonBean<List<BankListBean>>>() {
            @Override
            public void onSuccess(JsonBean<List<BankListBean>> data) {
                listBeans.clear();
                listBeans.addAll(data.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

}
