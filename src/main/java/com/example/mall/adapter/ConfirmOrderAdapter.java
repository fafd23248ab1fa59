/*
 * Shows ConfirmOrderBean.InfosBean entries as read-only confirmorder_item rows, each with an
 * image, name, quantity, unit price and subtotal. Rows are recycled through a ViewHolder in the
 * view tag. There is no click handling and no network call.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.ConfirmOrderBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.utils.GlideUtil;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter {


    private Context context;
    private List<ConfirmOrderBean.InfosBean> list;


    /**
     * Stores the caller's list by reference; later changes show after notifyDataSetChanged.
     */
    public ConfirmOrderAdapter(Context context, List<ConfirmOrderBean.InfosBean> list) {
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

        ViewHolder holder = null;
        // A null convertView means a new row, which is inflated once with its views cached in the
        // holder; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_item, parent, false);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.imageView);
            holder.productName = (TextView) convertView.findViewById(R.id.productName);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            holder.descText = (TextView) convertView.findViewById(R.id.descText);
            holder.xiaoji = (TextView) convertView.findViewById(R.id.xiaoji);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final ConfirmOrderBean.InfosBean mEntity = list.get(position);
        GlideUtil.showImg(context, mEntity.getImg(), holder.imageView);
        holder.productName.setText(mEntity.getName());
        // The quantity is shown with an x prefix, e.g. an amount of 2 reads "x2".
        holder.descText.setText("x" + mEntity.getAmount());
        holder.priceTextView.setText(mEntity.getSecond_price() + "元");
        // The subtotal comes straight from getTotal_price after a fixed label and currency sign;
        // it is not computed here from price and amount.
        holder.xiaoji.setText("小计：¥ " + mEntity.getTotal_price());
        return convertView;
    }

    private class ViewHolder {

        private TextView productName;
        private RoundedImageView imageView;
        private TextView priceTextView;
        private TextView descText;

        private TextView xiaoji;

    }
}
