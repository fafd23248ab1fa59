/*
 * Fills the shared finance row for one bonus record. The type becomes the title, the money gets a
 * currency sign, and the note is shown. The created time is formatted by AllUtils.settimeNYRSFNM.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.widget.TextView;

import com.example.mall.bean.JiangJinBean;
import com.prirovik.common.utils.AllUtils;

import java.util.List;

/**
 * Bonus records: type, note, amount and time.
 */
public class JiangJinListAdapter extends FinanceListAdapter<JiangJinBean.FinancesBean> {

    public JiangJinListAdapter(Context context, List<JiangJinBean.FinancesBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(JiangJinBean.FinancesBean mEntity, TextView title, TextView time, TextView money, TextView desc) {
        title.setText(mEntity.getType());
        // The money is shown as received, after the sign and a space, with no rounding here.
        money.setText("¥ " + mEntity.getMoney());
        desc.setText(mEntity.getNote());
        time.setText(AllUtils.settimeNYRSFNM(mEntity.getCreated_time()));
    }
}
