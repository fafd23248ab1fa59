package com.example.mall.adapter;

import android.content.Context;

import java.util.List;

/**
 * Bonus type labels of JiangJinTypePop, one a row; the popup handles the taps.
 */
public class JiangJinTypeAdapter extends TextRowAdapter<String> {

    public JiangJinTypeAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected String text(String item) {
        return item;
    }
}
