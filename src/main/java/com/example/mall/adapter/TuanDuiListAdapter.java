/*
 * Maps a team score record into the row's views: the member's username as title, the amount after
 * a yuan sign, the note as description, and the creation time formatted by
 * AllUtils.settimeNYRSFNM.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.widget.TextView;

import com.example.mall.bean.TuanDuiBean;
import com.prirovik.common.utils.AllUtils;

import java.util.List;

/**
 * Team score records: the member, amount, note and time.
 */
public class TuanDuiListAdapter extends FinanceListAdapter<TuanDuiBean.ListBean> {

    public TuanDuiListAdapter(Context context, List<TuanDuiBean.ListBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(TuanDuiBean.ListBean mEntity, TextView title, TextView time, TextView money, TextView desc) {
        title.setText(mEntity.getUsername());
        money.setText("¥ " + mEntity.getMoney());
        desc.setText(mEntity.getNote());
        time.setText(AllUtils.settimeNYRSFNM(mEntity.getCreated_time()));
    }
}
