/*
 * Shows the user's search history, kept in ACache under "search" as a JSON array of strings. The
 * history is loaded when the screen starts. Any change, whether a new search, one entry deleted or
 * all cleared, rewrites the whole list to the cache. Submitting a query or tapping a history entry
 * opens GoodsList with the term in the "search" extra and closes this screen.
 */
package com.example.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.adapter.SearchAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirovik.common.base.BaseActivity;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.them.Eyes;
import com.prirovik.common.utils.GsonUtils;
import com.prirovik.common.utils.ToastUtil;
import com.prirovik.common.utils.acache.ACache;
import com.prirovik.common.widget.EditTextWithDel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 *
 */
public class Search extends BaseActivity implements View.OnClickListener {


    EditTextWithDel searchEditText;
    ListView listview;
    private SearchAdapter adapter;
    private List<String> listBeans = new ArrayList<>();
    /**
     * Assigned in initData before the history is read; the delete, search and clear paths all
     * write through it.
     */
    private ACache aCache;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_search;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        findViewById(R.id.topview).setPadding(0, Eyes.getStatusBarHeight(this), 0, 0);
        listview = (ListView) findViewById(R.id.listview);
        LayoutInflater inflater=LayoutInflater.from(this);
        // Header and footer are inflated with no parent and then attached to the list.
        View headerView=inflater.inflate(R.layout.hraderviewview,null);
        View footerview=inflater.inflate(R.layout.searchfooterview,null);
        footerview.findViewById(R.id.qingkong).setOnClickListener(this);
        // The footer holds the qingkong button that clears the whole history.
        listview.addFooterView(footerview);
        listview.addHeaderView(headerView);
        View viewById = findViewById(R.id.not);
        // Shown in place of the list while the history is empty.
        listview.setEmptyView(viewById);
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        searchEditText = (EditTextWithDel) findViewById(R.id.searchEditText);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter=new SearchAdapter(this,listBeans);

        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, int position, String data) {
                // A type of 0 deletes the entry at position. Any other type opens GoodsList for
                // that entry and closes this screen.
                if (type==0){
                    listBeans.remove(position);
                    adapter.notifyDataSetChanged();
                    // The whole remaining list is written back, so the cache always mirrors
                    // listBeans.
                    aCache.put("search",new Gson().toJson(listBeans));
                }else{
                    Intent intent=new Intent(Search.this,GoodsList.class);
                    intent.putExtra("search",listBeans.get(position));
                    startActivity(intent);
                    finish();
                }
            }
        });
        listview.setAdapter(adapter);
        aCache=ACache.get(this);
        String searchJson = aCache.getAsString("search");
        if (!TextUtils.isEmpty(searchJson)) {
            try {
                // A parse failure is caught and logged, and the history simply starts empty.
                List<String> lists = GsonUtils.getMapGson().fromJson(searchJson, new TypeToken<List<String>>() {}.getType());
                listBeans.addAll(lists);
                adapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }

        }


    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_titlebar_left) {
            finish();

        } else  if (view.getId() == R.id.search) {
            // The text is not trimmed, so input made only of spaces passes this check.
            if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                ToastUtil.show("请输入搜索内容");
                return;
            }
            // Entries are appended without a duplicate check: searching "a" twice stores
            // ["a","a"].
            listBeans.add(searchEditText.getText().toString());
            aCache.put("search",new Gson().toJson(listBeans));
            Intent intent=new Intent(this,GoodsList.class);
            intent.putExtra("search",searchEditText.getText().toString());
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.qingkong) {
            listBeans.clear();
            adapter.notifyDataSetChanged();
            // Clearing stores an empty JSON array rather than removing the key.
            aCache.put("search",new Gson().toJson(listBeans));
        }


    }
}
