/*
 * Lists the user's shipping addresses and either picks one or opens one for editing. initData
 * reads the "isSelect" extra, wires the adapter's notices, attaches the adapter and loads the
 * list. Edit notices, taps outside select mode and the add button open NewAddress with request
 * code 1, and a RESULT_OK reply for that code reloads the list. In select mode a tap returns
 * RESULT_OK instead, first posting the choice unless the tapped address is already the default.
 * The adapter and getData share listBeans, which is refilled in place.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.adapter.AddressAdapter;
import com.example.mall.bean.AddressBean;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.widget.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址
 */
public class Address extends BaseActivity implements View.OnClickListener {


    private TitleBarView titleBarView;
    private ListView listview;
    /**
     * Same list instance handed to the adapter. getData clears and refills it rather than
     * replacing it, so the adapter keeps seeing the current rows.
     */
    private List<AddressBean.InfosBean> listBeans=new ArrayList<>();
    private AddressAdapter adapter;




    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = findViewById(R.id.title_bar);
        listview = findViewById(R.id.listview);
        View not = findViewById(R.id.not);
        // The "not" view shows in place of the list whenever the adapter has no rows, including
        // before the first load returns.
        listview.setEmptyView(not);
        findViewById(R.id.add).setOnClickListener(this);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Defaults to false, so without the extra a tap opens the address for editing instead of
        // selecting it. The anonymous listener below reads this local value.
        boolean isSelect = getIntent().getBooleanExtra("isSelect",false);
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        adapter=new AddressAdapter(this,listBeans);
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, int pos, String from) {
                if (type==0){
                    //选择
                    if (isSelect){
                        // When is_default is "1" the screen returns at once with no request.
                        // Otherwise it posts the id to setaddress and returns only from that
                        // success callback, so a failed post leaves the screen open.
                        if ("1".equals(listBeans.get(pos).getIs_default())){
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            Map<String, String> params = new HashMap<>();
                            params.put("addressid", listBeans.get(pos).getId());
                            HttpClient.getInstance().posts("/api/order/setaddress", params, new TradeHttpCallback<JsonBean<List<String>>>() {
                                @Override
                                public void onSuccess(JsonBean<List<String>> data) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                
                                @Override
                                public boolean showLoadingDialog() {
                                    return true;
                                }
                            });
                        }
                    }else{
                        Intent intent=new Intent(Address.this,NewAddress.class);
                        intent.putExtra("data",(Serializable) listBeans.get(pos));
                        // Request code 1 matches the check in onActivityResult, so a saved edit
                        // triggers a reload.
                        startActivityForResult(intent,1);
                    }


                }else if (1==type){
                    //编辑
                    Intent intent=new Intent(Address.this,NewAddress.class);
                    intent.putExtra("data",(Serializable) listBeans.get(pos));
                    startActivityForResult(intent,1);
                }
            }
        });
        listview.setAdapter(adapter);
        getData();
    }
    private void getData() {
        // Posts with no parameters and replaces the whole list with the infos of the reply.
        HttpClient.getInstance().posts("/api/order/addressList", null, new TradeHttpCallback<JsonBean<AddressBean>>() {
            @Override
            public void onSuccess(JsonBean<AddressBean> data) {
                listBeans.clear();
                listBeans.addAll(data.getData().getInfos());
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add) {
            // Adding uses the same request code 1 as editing, so both flows share one refresh
            // path.
            startActivityForResult(new Intent(this,NewAddress.class),1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or other request codes leave the current list unchanged.
        if (requestCode==1&&resultCode==RESULT_OK){
            getData();
        }
    }
}
