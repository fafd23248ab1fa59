/*
 * Binds CategoryBean entries to categorytitle_item rows and marks the selected ones. A selected
 * entry shows xian on a color_F8FAFD background; the others hide xian and use white. Selection is
 * read from each bean's isSelect flag, so whoever changes the flags must call
 * notifyDataSetChanged. The adapter handles no clicks.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.CategoryBean;

import java.util.List;

public class CategoryTitleAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryBean> list;

    /**
     * Stores the list by reference rather than copying it.
     */
    public CategoryTitleAdapter(Context context, List<CategoryBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.categorytitle_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.item = (RelativeLayout) convertView.findViewById(R.id.item);
            holder.xian = convertView.findViewById(R.id.xian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CategoryBean mEntity = list.get(position);
        // Both branches set visibility and background, because a recycled row may still carry the
        // previous entry's selected look.
        if (mEntity.isSelect()) {
            holder.xian.setVisibility(View.VISIBLE);
            holder.item.setBackgroundColor(context.getResources().getColor(R.color.color_F8FAFD));
        } else {
            holder.xian.setVisibility(View.GONE);
            holder.item.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.name.setText(mEntity.getName());

        return convertView;
    }

    private class ViewHolder {

        private TextView name;
        RelativeLayout item;
        View xian;
    }

}
