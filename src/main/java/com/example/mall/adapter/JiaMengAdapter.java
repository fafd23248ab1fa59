package com.example.mall.adapter;

import android.content.Context;

import com.example.mall.bean.JiaMengBean;

import java.util.List;

/**
 * Franchise ranks of JiaMengPop, one name a row; the popup handles the taps.
 */
public class JiaMengAdapter extends TextRowAdapter<JiaMengBean.RankinfosBean> {

    public JiaMengAdapter(Context context, List<JiaMengBean.RankinfosBean> list) {
        super(context, list);
    }

    @Override
    protected String text(JiaMengBean.RankinfosBean item) {
        return item.getName();
    }
}
