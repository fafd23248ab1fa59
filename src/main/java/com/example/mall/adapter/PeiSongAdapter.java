package com.example.mall.adapter;

import android.content.Context;

import com.example.mall.bean.ConfirmOrderBean;

import java.util.List;

/**
 * Delivery types of PeiSongPop, one name a row; the popup handles the taps.
 */
public class PeiSongAdapter extends TextRowAdapter<ConfirmOrderBean.DeliverTypeBean> {

    public PeiSongAdapter(Context context, List<ConfirmOrderBean.DeliverTypeBean> list) {
        super(context, list);
    }

    @Override
    protected String text(ConfirmOrderBean.DeliverTypeBean item) {
        return item.getName();
    }
}
