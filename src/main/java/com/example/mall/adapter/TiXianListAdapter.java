/*
 * Fills one withdrawal record into the four text views handed to bind: the way as title, the
 * amount after a yuan sign, the state as description, and the creation time run through
 * AllUtils.settimeNYRSFNM.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.widget.TextView;

import com.example.mall.bean.TiXianListBean;
import com.prirovik.common.utils.AllUtils;

import java.util.List;

/**
 * Withdrawal records: the way, amount, state and time.
 */
public class TiXianListAdapter extends FinanceListAdapter<TiXianListBean.ListBean> {

    public TiXianListAdapter(Context context, List<TiXianListBean.ListBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(TiXianListBean.ListBean mEntity, TextView title, TextView time, TextView money, TextView desc) {
        title.setText(mEntity.getType());
        money.setText("¥ " + mEntity.getMoney());
        desc.setText(mEntity.getState());
        time.setText(AllUtils.settimeNYRSFNM(mEntity.getCreated_time()));
    }
}
