package com.example.mall.adapter;

import android.content.Context;

import com.example.mall.R;
import com.example.mall.bean.DiQuBean;

import java.util.List;

/**
 * Region names for Province, City and Area. The caller's list is kept by reference; the screens
 * handle the taps.
 */
public class ProvinceAdapter extends TextRowAdapter<DiQuBean.ProvinceBean> {

    public ProvinceAdapter(Context context, List<DiQuBean.ProvinceBean> list) {
        super(context, list, R.layout.item_province);
    }

    @Override
    protected String text(DiQuBean.ProvinceBean item) {
        return item.getName();
    }
}
