/*
 * Shows the user's goods footprint records in a paged grid, loaded from "/api/goods/footprintList"
 * at 20 items per request, with pull-to-refresh and load-more. Both gestures go through getData,
 * and the shared page counter decides what a response does: on page 1 it replaces the list, on
 * later pages it appends. The adapter is backed by the same listBeans instance, so the callback
 * only has to mutate that list and notify the adapter. page advances only after a page of data has
 * been added.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.example.mall.R;
import com.example.mall.adapter.HistoryAdapter;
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

public class History extends BaseActivity {

    private TitleBarView titleBarView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request: reset to 1 on refresh and incremented after each successful replace or
     * append.
     */
    private int page = 1;
    private GridView gridview;
    private HistoryAdapter adapter;
    /**
     * Handed to HistoryAdapter as is, so clearing or adding here and then calling
     * notifyDataSetChanged updates the grid; reassigning the field would detach it from the
     * adapter.
     */
    private List<GoodsBean.InfosBean> listBeans = new ArrayList<>();


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView =  findViewById(R.id.title_bar);
        refreshLayout =  findViewById(R.id.refreshLayout);
        gridview =  findViewById(R.id.gridview);
        View view = findViewById(R.id.not);
        // The grid shows this view by itself whenever the adapter has no items, including before
        // the first load finishes.
        gridview.setEmptyView(view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            public void leftClick() {
                finish();
            }

            public void rightClick() {

            }
        });

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, which makes the callback clear the old items instead
                // of appending.
                page = 1;
                getData();
            }
        });

        adapter = new HistoryAdapter(this, listBeans);
        gridview.setAdapter(adapter);

        // autoRefresh fires onRefresh, so the first load uses the same page-1 path as a manual
        // pull.
        refreshLayout.autoRefresh();
    }



    /**
     * The callback reads page when the response arrives, not when the request is sent, to choose
     * between replacing and appending.
     */
    private void getData() {
        Map<String,String> map=new HashMap<>();
        map.put("page",page+"");
        map.put("number","20");
        HttpClient.getInstance().posts("/api/goods/footprintList", map, new TradeHttpCallback<JsonBean<GoodsBean>>() {

            @Override
            public void onSuccess(JsonBean<GoodsBean> data) {
                if(data!=null && data.getData()!=null){
                    if(1==page){
                        refreshLayout.finishRefresh();
                        listBeans.clear();

                    } else {
                        refreshLayout.finishLoadmore();
                        // Example: after the first load page is 2; if load-more returns 0 items, a
                        // toast is shown and page stays 2, so the next load-more asks for the same
                        // page again.
                        if (data.getData().getInfos().size()==0){
                            ToastUtil.show("暂无更多");
                            return;
                        }
                    }

                    listBeans.addAll(data.getData().getInfos());
                    adapter.notifyDataSetChanged();
                    page++;
                }else{
                    // With no usable body it is unknown which gesture started the request, so both
                    // indicators are stopped.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onError(Response<JsonBean<GoodsBean>> response) {
                super.onError(response);
                // Stops both indicators so a failed request does not leave a spinner running; the
                // list and page are left unchanged.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }
}
