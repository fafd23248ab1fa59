/*
 * Shows a list of provinces loaded from the server and lets the user pick one by first picking a
 * city in it. Tapping a row opens City for a result, passing that province's id and name. When
 * City returns RESULT_OK, the chosen province bean is added to City's returned Intent and handed
 * back to whoever started this screen, and this screen closes. listBeans is the one list shared by
 * the adapter, the click handler and the result handler, and myposition carries the tapped index
 * from the click to the result.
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
import java.util.List;

/**
 * 省 城市
 *
 */
public class Province extends BaseActivity {


    private ListView listview;
    private TitleBarView titleBarView;
    private ProvinceAdapter adapter;
    private List<DiQuBean.ProvinceBean> listBeans = new ArrayList<>();
    /**
     * Index of the last tapped row, set on click and read in onActivityResult to pick which
     * province to send back.
     */
    int myposition;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_diqu;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);
        View viewById = findViewById(R.id.not);
        // The "not" view is shown in place of the list while it has no rows, so before the request
        // returns or when it returns none.
        listview.setEmptyView(viewById);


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
        // The adapter wraps the same list object that getData fills later, so notifyDataSetChanged
        // is enough to show new rows.
        adapter = new ProvinceAdapter(this, listBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myposition = position;
                Intent intent=new Intent(Province.this,City.class);
                intent.putExtra("id",listBeans.get(position).getId());
                intent.putExtra("name",listBeans.get(position).getName());
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(intent,1);

            }
        });
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // City's own Intent is reused, so its extras travel back together with the
                // province. If City returns anything but RESULT_OK, this screen stays open.
                data.putExtra("province", listBeans.get(myposition));
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void getData() {
        HttpClient.getInstance().posts("/api/Webmember/getProvince", null, new TradeHttpCallback<JsonBean<DiQuBean>>() {
            @Override
            public void onSuccess(JsonBean<DiQuBean> beanJsonBean) {
                // Rows are appended, not replaced; getData is only called once, from initData.
                listBeans.addAll(beanJsonBean.getData().getProvince());
                adapter.notifyDataSetChanged();
            }
            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }


}
