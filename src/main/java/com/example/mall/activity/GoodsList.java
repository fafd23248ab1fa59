/*
 * Lists goods in a two-column staggered grid with pull-to-refresh and load-more paging, filtered
 * by a search term and at most one sort tab at a time. initData reads optional "search",
 * "is_recommend" and "is_hot" extras, then autoRefresh fires onRefresh, which resets page to 1 and
 * calls getData. getData sends only the non-empty filter fields. On success it either replaces the
 * list (page 1) or appends to it, then advances page. Each tab click first calls clear() to drop
 * the other tab filters and styles, then sets its own field and refreshes.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.mall.R;
import com.example.mall.adapter.GoodsListAdapter;
import com.example.mall.bean.GoodsBean;
import com.example.mall.view.EmptyRecyclerView;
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

import java.util.HashMap;
import java.util.Map;

public class GoodsList extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBarView;

    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private GoodsListAdapter adapter;
    /**
     * The page the next getData will request. When it is 1 the response replaces the list. It
     * advances only after a successful response that has data.
     */
    private int page = 1;
    EditText search;
    TextView sousuo, zonghe, xiaoliang, jiage, shangxin;
    /**
     * Each filter below is sent only when non-empty. clear() resets sort_asc, is_hot, lowest_price
     * and is_new, but never searchstr or is_recommend, so those two persist across tab changes.
     */
    String searchstr;
    String sort_asc;
    String is_hot;
    String lowest_price;
    String is_new;
    String is_recommend;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_goodslist;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {


        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        View not = findViewById(R.id.not);
        recyclerView.setEmptyView(not);
        search = findViewById(R.id.search);
        sousuo = findViewById(R.id.sousuo);
        sousuo.setOnClickListener(this);
        zonghe = findViewById(R.id.zonghe);
        zonghe.setOnClickListener(this);
        xiaoliang = findViewById(R.id.xiaoliang);
        xiaoliang.setOnClickListener(this);
        jiage = findViewById(R.id.jiage);
        jiage.setOnClickListener(this);
        shangxin = findViewById(R.id.shangxin);
        shangxin.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        searchstr = getIntent().getStringExtra("search");
        is_recommend = getIntent().getStringExtra("is_recommend");
        is_hot = getIntent().getStringExtra("is_hot");

        if (!TextUtils.isEmpty(searchstr)) {
            search.setText(searchstr);
            search.setSelection(searchstr.length());

        }
        // When opened with is_hot, for example from the detail screen's ranking line, the sales
        // tab is shown selected and that filter is kept.
        if (!TextUtils.isEmpty(is_hot)) {
            // clear() resets the filters, so keep the requested one
            String hot = is_hot;
            clear();
            is_hot = hot;
            xiaoliang.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            xiaoliang.setTextColor(getResources().getColor(R.color.text));
            refreshLayout.autoRefresh();
        }
        titleBarView.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search button is visible only while the box has text. Typing alone never
                // reloads; only the button does.
                if (TextUtils.isEmpty(s.toString())) {
                    sousuo.setVisibility(View.GONE);
                } else {
                    sousuo.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //防止第一行到顶部有空白区域
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Sized 2 because the layout manager fills one entry per span.
                int[] first = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(first);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //打乱样式后重新排序
                    if (first[0] == 1 || first[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more uses the current page, which the last successful response has already
                // advanced.
                getData();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page before the request makes the response replace the list rather
                // than append to it.
                page = 1;
                getData();

            }
        });
        adapter = new GoodsListAdapter(this);


        recyclerView.setAdapter(adapter);

        refreshLayout.autoRefresh();

    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // The page size is fixed at 20 items.
        map.put("number", "20");
        if (!TextUtils.isEmpty(searchstr)) {
            map.put("name", searchstr);
        }
        if (!TextUtils.isEmpty(sort_asc)) {
            map.put("sort_asc", sort_asc);
        }
        if (!TextUtils.isEmpty(is_hot)) {
            map.put("is_hot", is_hot);
        }
        if (!TextUtils.isEmpty(lowest_price)) {
            map.put("lowest_price", lowest_price);
        }
        if (!TextUtils.isEmpty(is_new)) {
            map.put("is_new", is_new);
        }
        if (!TextUtils.isEmpty(is_recommend)) {
            map.put("is_recommend", is_recommend);
        }
        HttpClient.getInstance().posts("/api/goods/goodsList", map, new TradeHttpCallback<JsonBean<GoodsBean>>() {
            @Override
            public void onSuccess(JsonBean<GoodsBean> goodsBeanJsonBean) {


                if (goodsBeanJsonBean != null && goodsBeanJsonBean.getData() != null) {
                    if (1 == page) {
                        refreshLayout.finishRefresh();
                        adapter.replaceAll(goodsBeanJsonBean.getData().getInfos());

                    } else {
                        refreshLayout.finishLoadmore();
                        // An empty page shows a toast and returns before page++, so the next
                        // load-more asks for the same page again.
                        if (goodsBeanJsonBean.getData().getInfos().size()==0){
                            ToastUtil.show("暂无更多");
                            return;
                        }
                        // New items are inserted after the existing ones.
                        adapter.addData(adapter.getItemCount(), goodsBeanJsonBean.getData().getInfos());
                    }
                    // For example, a refresh loads page 1 and leaves page at 2. The next load-more
                    // requests 2 and leaves page at 3.
                    page++;
                } else {
                    // With no body or data, both indicators are stopped and page is unchanged,
                    // whichever action started the request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }

            }

            @Override
            public void onError(Response<JsonBean<GoodsBean>> response) {
                super.onError(response);
                // Stops both indicators, since the failed request may have been either a refresh
                // or a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sousuo) {
            // Search resets the tabs and marks the first tab, then takes the box text as it is at
            // this moment.
            clear();
            zonghe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            zonghe.setTextColor(getResources().getColor(R.color.text));
            searchstr = search.getText().toString();
            refreshLayout.autoRefresh();
        } else if (view.getId() == R.id.zonghe) {
            clear();
            // The first tab is the only one that sends sort_asc, with the value "desc".
            sort_asc = "desc";
            zonghe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            zonghe.setTextColor(getResources().getColor(R.color.text));
            refreshLayout.autoRefresh();
        } else if (view.getId() == R.id.xiaoliang) {
            clear();
            is_hot = "1";
            xiaoliang.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            xiaoliang.setTextColor(getResources().getColor(R.color.text));
            refreshLayout.autoRefresh();

        } else if (view.getId() == R.id.jiage) {
            clear();
            lowest_price = "1";
            jiage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            jiage.setTextColor(getResources().getColor(R.color.text));
            refreshLayout.autoRefresh();

        } else if (view.getId() == R.id.shangxin) {
            clear();
            is_new = "1";
            shangxin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            shangxin.setTextColor(getResources().getColor(R.color.text));
            refreshLayout.autoRefresh();

        }
    }

    /**
     * Clears the four tab filters and shows every tab unselected at 13dp. The caller then marks
     * one tab at 15dp with the selected colour.
     */
    private void clear() {
        sort_asc = "";
        is_hot = "";
        lowest_price = "";
        is_new = "";
        zonghe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        zonghe.setTextColor(getResources().getColor(R.color.newtexts));
        xiaoliang.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        xiaoliang.setTextColor(getResources().getColor(R.color.newtexts));
        jiage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        jiage.setTextColor(getResources().getColor(R.color.newtexts));
        shangxin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        shangxin.setTextColor(getResources().getColor(R.color.newtexts));
    }

}
