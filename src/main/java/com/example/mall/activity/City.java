/*
 * Shows the cities under the province whose id and name come from the launching intent, and sends
 * the user on to Area for the chosen city. getData posts the id to the area endpoint and appends
 * the entries to the list the adapter shows. A tap records the position in myposition and starts
 * Area for a result with code 1; when Area answers RESULT_OK, onActivityResult adds the city at
 * myposition to Area's result intent under "city" and passes that intent back to this screen's
 * caller.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.adapter.ProvinceAdapter;
import com.example.mall.bean.DiQuBean;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：市区
 */
public class City extends BaseActivity {
    private TitleBarView titleBarView;
    private ListView listview;

    private ProvinceAdapter adapter;
    private List<DiQuBean.ProvinceBean> listBeans = new ArrayList<>();

    /**
     * Position of the last tapped city, read in onActivityResult, so it must still index the same
     * entry when Area returns; it is not saved across recreation and starts at 0.
     */
    private int myposition;
    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_diqu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);
        View not = findViewById(R.id.not);
        listview.setEmptyView(not);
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
        String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        titleBarView.setText(name);

        adapter = new ProvinceAdapter(City.this,listBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myposition = position;
                Intent intent = new Intent(City.this, Area.class);
                // Area uses this id to fetch the city's children and shows the name as its title.
                intent.putExtra("id",listBeans.get(position).getId());
                intent.putExtra("name",listBeans.get(position).getName());
                startActivityForResult(intent,1);
            }
        });

        getData(id);
    }

    //*******************************************回调*************************************************
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1&&resultCode== RESULT_OK){
            // Reuses Area's result intent, so the caller receives "area" and "city" together in
            // one intent.
            data.putExtra("city",listBeans.get(myposition));
            setResult(RESULT_OK,data);
            finish();
        }
    }

    //*******************************************网络请求*******************************************
    private void getData(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpClient.getInstance().posts("/api/Webmember/getArea", map, new TradeHttpCallback<JsonBean<List<DiQuBean.ProvinceBean>>>() {
            @Override
            public void onSuccess(JsonBean<List<DiQuBean.ProvinceBean>> data) {
                // Appended once; getData runs only from initData, so the list is never refilled.
                listBeans.addAll(data.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

}
