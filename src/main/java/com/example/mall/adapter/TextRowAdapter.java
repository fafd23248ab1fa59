/*
 * Base for single-line list adapters: a subclass supplies text(item), and getView writes that
 * string into the TextView with id name. getView inflates the chosen layout only when no recycled
 * view is given. The list is held by reference, so changes to it show after notifyDataSetChanged.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;

import java.util.List;

/**
 * One line of text a row (item_poptext unless another layout is given); the popups and
 * pickers handle the taps.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list;
    private int layout;

    protected TextRowAdapter(Context context, List<T> list) {
        this(context, list, R.layout.item_poptext);
    }

    /**
     * Package-private, so only adapters in this package can choose a layout. The layout must
     * contain a TextView with id name, or the cast in getView fails.
     */
    TextRowAdapter(Context context, List<T> list, int layout) {
        this.list = list;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(text(list.get(position)));
        return convertView;
    }

    protected abstract String text(T item);
}
