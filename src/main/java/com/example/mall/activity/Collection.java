/*
 * Shows the user's saved goods in pages of 20, refreshed by pull-down and extended by load-more,
 * with an edit toggle passed to the adapter. initData wires the refresh listeners and calls
 * autoRefresh, whose onRefresh sets page to 1 and calls getData. getData posts the page and size
 * to the collection list endpoint; its callback replaces the list on page 1, appends on later
 * pages, and increments page after each applied page. The bianji button flips isEdit and hands the
 * new value to the adapter.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.adapter.CollectionAdapter;
import com.example.mall.bean.GoodsBean;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：收藏
 */
public class Collection extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;
    private SmartRefreshLayout refreshLayout;
    private ListView listview;


    /**
     * Next page to ask for. getData reads it when building the request and again in the callback,
     * so a refresh that resets it while a load-more is pending changes how that answer is applied.
     */
    private int page = 1;
    private CollectionAdapter adapter;
    private List<GoodsBean.InfosBean> listBeans = new ArrayList<>();
    /**
     * Edit-mode flag; starts off, and only the bianji click changes it.
     */
    private boolean isEdit = false;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listview = (ListView) findViewById(R.id.listview);
        View not = findViewById(R.id.not);
        listview.setEmptyView(not);
        findViewById(R.id.bianji).setOnClickListener(this);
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
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        adapter = new CollectionAdapter(Collection.this,listBeans);
        listview.setAdapter(adapter);

        // Starts the first load through onRefresh, so page is 1 when getData first runs.
        refreshLayout.autoRefresh();
    }



    //****************************************************************************************************************************************
    //********************************************************点击事件********************************************************************
    //****************************************************************************************************************************************
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bianji:
                // Each click switches the mode: the first click sets true, the second false, and
                // so on.
                isEdit = !isEdit;
                adapter.setEdit(isEdit);
                break;
        }
    }

    //****************************************************************************************************************************************
    //********************************************************网络请求********************************************************************
    //****************************************************************************************************************************************

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The page number is sent as text, with a fixed size of 20 per request.
        map.put("page", "" + page);
        map.put("number", "20");
        HttpClient.getInstance().posts("/api/goods/collectLists", map, new TradeHttpCallback<JsonBean<GoodsBean>>() {
            @Override
            public void onSuccess(JsonBean<GoodsBean> data) {
                if (data != null) {
                    if (null != data.getData()) {
                        // Page 1 clears the list before adding, so a refresh replaces the rows
                        // instead of adding to them.
                        if (1 == page) {
                            refreshLayout.finishRefresh();
                            listBeans.clear();
                        } else {
                            refreshLayout.finishLoadmore();
                            // An empty later page shows a toast and returns before page++, so the
                            // next load-more asks for the same page again.
                            if (data.getData().getInfos().size() == 0) {
                                ToastUtil.show("暂无更多");
                                return;
                            }
                        }
                        listBeans.addAll(data.getData().getInfos());
                        adapter.notifyDataSetChanged();
                        // Advances after every applied page, including an empty page 1; for
                        // example, after a refresh page becomes 2.
                        page++;
                    } else {
                        // An answer without data stops both indicators and leaves page unchanged.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onError(Response<JsonBean<GoodsBean>> response) {
                // The parent's error handling runs first, then both indicators stop; the list and
                // page keep their values.
                super.onError(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }
}
