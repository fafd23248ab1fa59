package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.JiaMengBean;

import java.util.List;

/**
 * Franchise ranks of JiaMengPop, one name a row; the popup handles the taps.
 */
public class JiaMengAdapter extends BaseAdapter {

    private Context context;
    private List<JiaMengBean.RankinfosBean> list;

    public JiaMengAdapter(Context context, List<JiaMengBean.RankinfosBean> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poptext, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getName());
        return convertView;
    }
}
