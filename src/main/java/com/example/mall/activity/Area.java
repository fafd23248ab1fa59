/*
 * Shows the child regions of the region whose id and name arrive in the launching intent, and
 * hands the tapped one back to the caller as the activity result. initData wires the title bar and
 * the list, then calls getData, which posts the id to the area endpoint and appends the returned
 * entries to the list the adapter reads. Tapping a row puts that entry under the "area" extra with
 * RESULT_OK and closes the screen, so it is meant to be started for a result, as City does.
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
 * 描述：区
 */
public class Area extends BaseActivity {
    private TitleBarView titleBarView;
    private ListView listview;

    private ProvinceAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; getData fills it, and the rows appear
     * only after notifyDataSetChanged.
     */
    private List<DiQuBean.ProvinceBean> listBeans = new ArrayList<>();


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_diqu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);
        View not = findViewById(R.id.not);
        // While the list has no rows the "not" view is shown instead, which covers both the wait
        // for the request and an empty answer.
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
        // id selects whose children the server returns; name only sets the title.
        String id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        titleBarView.setText(name);

        adapter = new ProvinceAdapter(Area.this,listBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped entry itself is returned; putExtra with an object requires
                // ProvinceBean to be Serializable or Parcelable.
                intent.putExtra("area", listBeans.get(position));
                Area.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        getData(id);

    }

    //*******************************************网络请求*******************************************
    private void getData(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpClient.getInstance().posts("/api/Webmember/getArea", map, new TradeHttpCallback<JsonBean<List<DiQuBean.ProvinceBean>>>() {
            @Override
            public void onSuccess(JsonBean<List<DiQuBean.ProvinceBean>> data) {
                // Entries are appended without clearing; getData runs only once, from initData, so
                // nothing is added twice.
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
