/*
 * Adapts a caller-owned list of MenuBean entries to item_title rows. getView inflates only when no
 * recycled view is given, then looks up the image and name views on every bind, with no holder
 * cache.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.MenuBean;

import java.util.List;

/**
 * Home menu grid: an icon and a label per entry; HomeFragment handles the taps by position.
 */
public class TitleAdapter extends BaseAdapter {

    private Context context;
    private List<MenuBean> list;

    public TitleAdapter(Context context, List<MenuBean> list) {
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
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_title, parent, false);
        }
        // getImage must be a drawable resource id, since it goes to setImageResource; the title
        // goes straight into the name view.
        MenuBean mEntity = list.get(position);
        ((ImageView) convertView.findViewById(R.id.image)).setImageResource(mEntity.getImage());
        ((TextView) convertView.findViewById(R.id.name)).setText(mEntity.getTitle());
        return convertView;
    }
}
