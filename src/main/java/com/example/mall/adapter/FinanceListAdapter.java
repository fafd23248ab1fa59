/*
 * Base list adapter for record lists that share one row layout with four text fields. getView
 * inflates a row only when none is recycled and caches its four TextViews in a ViewHolder tag. It
 * then hands the item at the position, together with those views, to the subclass's bind, so a
 * subclass only decides what text goes where. The count and the items come straight from the list
 * passed in, and item ids are the positions.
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
 * Rows of the record lists (item_finance): a title, the time, the money and a note. Each list
 * binds its own record type.
 */
public abstract class FinanceListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list;

    /**
     * The caller's list is kept by reference; the screen refills it and calls notifyDataSetChanged.
     */
    protected FinanceListAdapter(Context context, List<T> list) {
        this.list = list;
        this.context = context;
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
        ViewHolder holder;
        // A null convertView means a fresh row. Otherwise the recycled row's tag already holds its
        // views, so bind must set every field it uses or the previous item's text stays visible.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_finance, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bind(list.get(position), holder.title, holder.time, holder.money, holder.desc);
        return convertView;
    }

    /**
     * Called on every getView, and the same TextViews are reused for different positions.
     */
    protected abstract void bind(T entity, TextView title, TextView time, TextView money, TextView desc);

    private class ViewHolder {
        private TextView title;
        private TextView time;
        private TextView money;
        private TextView desc;
    }
}
