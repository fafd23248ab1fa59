/*
 * List adapter for the goods lines of one order. Each row shows an image, name, spec name, price
 * and amount. getView inflates item_ordergoods only for new rows and keeps the five views in a
 * ViewHolder tag. On every call it rebinds all five from the item at the position, so recycled
 * rows keep no stale content.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.OrderDetailsBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.utils.GlideUtil;

import java.util.List;

/**
 * Goods lines of one order. Rows have no listeners: OrderDetails handles the item taps.
 */
public class OrderDetailsAdapter extends BaseAdapter {

    private Context context;
    /**
     * getCount reads this list's current size on each call, so changes the caller makes appear
     * after notifyDataSetChanged.
     */
    private List<OrderDetailsBean.GoodsBean> list;

    /**
     * The caller's list is kept by reference.
     */
    public OrderDetailsAdapter(Context context, List<OrderDetailsBean.GoodsBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ordergoods, parent, false);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.imageView);
            holder.productName = (TextView) convertView.findViewById(R.id.productName);
            holder.skutext = (TextView) convertView.findViewById(R.id.skutext);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderDetailsBean.GoodsBean mEntity = list.get(position);
        GlideUtil.showImg(context, mEntity.getImg(), holder.imageView);
        holder.productName.setText(mEntity.getName());
        holder.skutext.setText(mEntity.getSpec_name());
        // The price is shown as given, after the currency sign and a space.
        holder.priceTextView.setText("¥ " + mEntity.getSecond_price());
        // The amount is shown after an x as given, so amount 2 shows x2.
        holder.number.setText("x" + mEntity.getAmount());
        return convertView;
    }

    private class ViewHolder {
        private RoundedImageView imageView;
        private TextView productName;
        private TextView skutext;
        private TextView priceTextView;
        private TextView number;
    }
}
