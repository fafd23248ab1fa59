package com.example.mall.adapter;

import android.content.Context;

import java.util.List;

/**
 * Withdrawal way labels of TiXianTypePop, one a row; the popup handles the taps.
 */
public class TiXianTypeAdapter extends TextRowAdapter<String> {

    public TiXianTypeAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected String text(String item) {
        return item;
    }
}
