/*
 * Maps a balance record into the row's views: the note as title, the amount as sent with no added
 * symbol, and the creation time formatted by AllUtils.settimeNYRSFNM.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.mall.bean.YuEBean;
import com.prirovik.common.utils.AllUtils;

import java.util.List;

/**
 * Balance records: what it was, the signed amount and the time.
 */
public class YuEListAdapter extends FinanceListAdapter<YuEBean.FinancesBean> {

    public YuEListAdapter(Context context, List<YuEBean.FinancesBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(YuEBean.FinancesBean mEntity, TextView title, TextView time, TextView money, TextView desc) {
        title.setText(mEntity.getNote());
        money.setText(mEntity.getMoney());
        // No field fills the description view, so it is hidden on every bind.
        desc.setVisibility(View.GONE);
        time.setText(AllUtils.settimeNYRSFNM(mEntity.getCreated_time()));
    }
}
