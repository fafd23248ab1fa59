package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.YuEBean;
import com.prirovik.common.utils.AllUtils;

import java.util.List;

/**
 * Balance records: what it was, the signed amount and the time.
 */
public class YuEListAdapter extends BaseAdapter {

    private Context context;
    private List<YuEBean.FinancesBean> list;

    /**
     * The caller's list is kept by reference; the screen refills it and calls notifyDataSetChanged.
     */
    public YuEListAdapter(Context context, List<YuEBean.FinancesBean> list) {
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
        YuEBean.FinancesBean mEntity = list.get(position);
        holder.title.setText(mEntity.getNote());
        holder.money.setText(mEntity.getMoney());
        holder.desc.setVisibility(View.GONE);
        holder.time.setText(AllUtils.settimeNYRSFNM(mEntity.getCreated_time()));
        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private TextView time;
        private TextView money;
        private TextView desc;
    }
}
