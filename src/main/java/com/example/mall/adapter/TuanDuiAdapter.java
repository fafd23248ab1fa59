/*
 * Shows each downline member of the caller's list in an item_tuandui row. getView inflates a row
 * only when none is recycled and keeps its six text views in a ViewHolder stored as the view tag.
 * It then copies the member's fields into those views on every bind, so a recycled row never keeps
 * old values.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.MyTuanDuiBean;

import java.util.List;

/**
 * Members of my team: name, rank, state, phone, their own team size and the date they joined.
 */
public class TuanDuiAdapter extends BaseAdapter {

    private Context context;
    private List<MyTuanDuiBean.DownusersBean> list;

    /**
     * The caller's list is kept by reference; MyTuanDui refills it and calls notifyDataSetChanged.
     */
    public TuanDuiAdapter(Context context, List<MyTuanDuiBean.DownusersBean> list) {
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
        // Ids are list positions, not member ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tuandui, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.dengji = (TextView) convertView.findViewById(R.id.dengji);
            holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.renshu = (TextView) convertView.findViewById(R.id.renshu);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read by position from the shared list, so the caller must call notifyDataSetChanged
        // after changing it to keep getCount and this lookup in step.
        MyTuanDuiBean.DownusersBean mEntity = list.get(position);
        // getTruename falls back to the username.
        holder.name.setText(mEntity.getTruename());
        holder.dengji.setText(mEntity.getMemberrank());
        holder.zhuangtai.setText(mEntity.getState());
        holder.phone.setText(mEntity.getMobile_phone());
        // Builds the label 团队：N人 (team: N people) around the raw value of getNum; for example, 5
        // gives 团队：5人.
        holder.renshu.setText("团队：" + mEntity.getNum() + "人");
        // The pay date is shown as delivered, without the AllUtils formatting that the finance
        // lists apply.
        holder.time.setText(mEntity.getPay_date());
        return convertView;
    }

    /**
     * Filled once per inflated row; it holds the six views so a rebind skips findViewById.
     */
    private class ViewHolder {
        private TextView name;
        private TextView dengji;
        private TextView zhuangtai;
        private TextView phone;
        private TextView renshu;
        private TextView time;
    }
}
