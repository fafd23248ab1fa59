package com.example.mall.adapter;

import android.content.Context;

import com.example.mall.bean.TiXianListBean;

import java.util.List;

/**
 * Withdrawal state filters of TiXianStatePop, one label a row; the popup handles the taps.
 */
public class TiXianStateAdapter extends TextRowAdapter<TiXianListBean.StateBean> {

    public TiXianStateAdapter(Context context, List<TiXianListBean.StateBean> list) {
        super(context, list);
    }

    @Override
    protected String text(TiXianListBean.StateBean item) {
        return item.getText();
    }
}
