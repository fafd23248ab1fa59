/*
 * Two-pane category browser: the left list holds categories from getData, the right list holds
 * pages of goods for the selected category, loaded by getList through pull-to-refresh and
 * load-more. getData marks the first category selected, stores its id in cate_id and calls
 * autoRefresh, whose onRefresh resets page to 1 and calls getList. Tapping a category moves the
 * selection mark, sets cate_id and reloads page 1 directly. page and cate_id are shared between
 * these paths and getList's callback, which compares them with the values captured when the
 * request was made.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.adapter.CategoryAdapter;
import com.example.mall.adapter.CategoryTitleAdapter;
import com.example.mall.bean.CategoryBean;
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
 * 描述：分类
 */
public class Category extends BaseActivity {

    private TitleBarView titleBarView;
    private ListView listview;
    private ListView listview1;

    CategoryTitleAdapter titleadapter;
    List<CategoryBean> titleBeans = new ArrayList<>();
    /**
     * Id of the selected category; null until getData's answer has at least one entry, and sent as
     * cate_id by getList.
     */
    String cate_id;

    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request; it advances only after a page has been applied, and both refresh and a
     * category tap set it back to 1.
     */
    private int page = 1;
    private CategoryAdapter adapter;
    private List<GoodsBean.InfosBean> listBeans = new ArrayList<>();

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_category;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listview = (ListView) findViewById(R.id.listview);
        listview1 = (ListView) findViewById(R.id.listview1);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        View not = findViewById(R.id.not);
        // Only the goods list has an empty view; the category list simply shows no rows until
        // loaded.
        listview1.setEmptyView(not);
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
                // Load-more asks for the current page, which already points one past the last
                // applied page.
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }
        });
        titleadapter = new CategoryTitleAdapter(Category.this, titleBeans);
        listview.setAdapter(titleadapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every selection flag before setting the tapped one, so exactly one
                // category is marked. Example: with three categories and a tap on position 2, the
                // flags end as false, false, true.
                int size = titleBeans.size();
                for (int i = 0; i < size; i++) {
                    titleBeans.get(i).setSelect(false);
                }
                titleBeans.get(position).setSelect(true);
                titleadapter.notifyDataSetChanged();
                cate_id = titleBeans.get(position).getId();
                // Reset before getList so the new category starts from page 1 and its answer
                // replaces the previous goods.
                page = 1;
                getList();
            }
        });

        adapter = new CategoryAdapter(Category.this, listBeans);
        listview1.setAdapter(adapter);

        getData();
    }

    //****************************************************************************************************************************************
    //********************************************************网络请求*********************************************************************************
    //****************************************************************************************************************************************
    private void getData() {
        HttpClient.getInstance().posts("/api/goods/getCategory", null, new TradeHttpCallback<JsonBean<List<CategoryBean>>>() {
            @Override
            public void onSuccess(JsonBean<List<CategoryBean>> data) {
                // Appends to the category list; getData runs once, from initData.
                titleBeans.addAll(data.getData());
                // An empty answer leaves cate_id null and starts no goods request, so the goods
                // list shows its empty view.
                if(titleBeans.size()>0) {
                    titleBeans.get(0).setSelect(true);
                    cate_id = titleBeans.get(0).getId();
                    // autoRefresh leads to onRefresh, which resets page and calls getList; the
                    // first goods load goes through that path.
                    refreshLayout.autoRefresh();
                }
                titleadapter.notifyDataSetChanged();

            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    private void getList() {
        // The answer is applied for the page and category it was asked with, and dropped once
        // another category is selected.
        final int reqPage = page;
        final String reqCate = cate_id;
        Map<String, String> map = new HashMap<>();
        // The page number is sent as text, with a fixed page size of 20.
        map.put("page", "" + page);
        map.put("number", "20");
        map.put("cate_id", cate_id);
        HttpClient.getInstance().posts("/api/goods/goodsList", map, new TradeHttpCallback<JsonBean<GoodsBean>>() {
            @Override
            public void onSuccess(JsonBean<GoodsBean> data) {
                if (!TextUtils.equals(reqCate, cate_id)) {
                    return;
                }
                if (data != null) {
                    if (null != data.getData()) {
                        // Page 1 replaces the list and later pages append to it. An empty later
                        // page shows a toast and returns before page moves on, so the next load-more
                        // asks for the same page again.
                        if (1 == reqPage) {
                            refreshLayout.finishRefresh();
                            listBeans.clear();
                        } else {
                            refreshLayout.finishLoadmore();
                            if (data.getData().getInfos().size() == 0) {
                                ToastUtil.show("暂无更多");
                                return;
                            }
                        }
                        listBeans.addAll(data.getData().getInfos());
                        adapter.notifyDataSetChanged();
                        // Sets page from the page this request carried rather than incrementing
                        // the field, e.g. applying page 2 sets it to 3 whatever page holds at that
                        // moment.
                        page = reqPage + 1;
                    } else {
                        // An answer without data stops both indicators and leaves the list and
                        // page unchanged.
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
                // The parent's error handling runs first, then both indicators stop; page and the
                // list keep their values.
                super.onError(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

}
