package com.example.mall.adapter;

import android.content.Context;

import com.example.mall.R;
import com.example.mall.bean.GoodsBean;

import java.util.List;

/**
 * Recommended goods on the home page, with their description and sales. A row tap opens the goods.
 */
public class HomeGoodsAdapter extends GridGoodsAdapter {

    /**
     * The caller's list is kept by reference; HomeFragment refills it and calls notifyDataSetChanged.
     */
    public HomeGoodsAdapter(Context context, List<GoodsBean.InfosBean> list) {
        super(context, list, R.layout.item_homegoods);
    }
}
