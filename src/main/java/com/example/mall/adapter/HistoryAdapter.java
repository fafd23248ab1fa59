package com.example.mall.adapter;

import android.content.Context;

import com.example.mall.bean.GoodsBean;

import java.util.List;

/**
 * Footprint grid of History. Footprint records carry the goods id in good_id, as collections do.
 */
public class HistoryAdapter extends GridGoodsAdapter {

    public HistoryAdapter(Context context, List<GoodsBean.InfosBean> list) {
        super(context, list);
    }

    @Override
    protected String goodsId(GoodsBean.InfosBean entity) {
        return entity.getGood_id();
    }
}
