/*
 * List adapter behind the goods grids. Each cell shows an image, a name and a price, plus a
 * description and a sales count when the layout has those views. The public constructor uses
 * item_gridgoods, while the package constructor takes another layout. Subclasses can override
 * goodsId to choose which id field opens GoodsDetails. getView caches a row's views in a
 * ViewHolder. On every call it rebinds the item at the position and resets the click listener on
 * itemLinearLayout.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.bean.GoodsBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.utils.GlideUtil;

import java.util.List;

/**
 * Goods grid (recommended goods) of GoodsDetails and the cart. A tap opens the goods. The home
 * list and the footprints show the same rows (HomeGoodsAdapter, HistoryAdapter).
 */
public class GridGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsBean.InfosBean> list;
    /**
     * Inflated for every new row. The layout must contain imageView, productName, priceTextView
     * and itemLinearLayout, because getView sets all four unconditionally.
     */
    private int layout;

    /**
     * The caller's list is kept by reference.
     */
    public GridGoodsAdapter(Context context, List<GoodsBean.InfosBean> list) {
        this(context, list, R.layout.item_gridgoods);
    }

    /**
     * A layout with descText and numText also shows the description and the sales.
     */
    GridGoodsAdapter(Context context, List<GoodsBean.InfosBean> list, int layout) {
        this.list = list;
        this.context = context;
        this.layout = layout;
    }

    /**
     * The goods id GoodsDetails is opened with.
     */
    protected String goodsId(GoodsBean.InfosBean entity) {
        // The default is getId. Subclasses return another field for records that keep the goods id
        // elsewhere.
        return entity.getId();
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
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.imageView);
            holder.productName = (TextView) convertView.findViewById(R.id.productName);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            // findViewById returns null when the layout lacks an id, which is how the optional
            // description and sales fields are detected below.
            holder.descText = (TextView) convertView.findViewById(R.id.descText);
            holder.numText = (TextView) convertView.findViewById(R.id.numText);
            holder.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoodsBean.InfosBean mEntity = list.get(position);
        GlideUtil.showImg(context, mEntity.getMain_img(), holder.imageView);
        holder.productName.setText(mEntity.getName());
        holder.priceTextView.setText("¥ " + mEntity.getSecond_price());
        // Only descText is tested, so a layout that has descText must also have numText, since
        // both are set together.
        if (holder.descText != null) {
            holder.descText.setText(mEntity.getDescribe());
            holder.numText.setText(mEntity.getSale_amount() + "件已售");
        }
        holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetails.class);
                // goodsId is called at tap time for the entity captured at bind, so an override
                // decides the id that is sent.
                intent.putExtra("id", goodsId(mEntity));
                intent.putExtra("name", mEntity.getName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private RoundedImageView imageView;
        private TextView productName;
        private TextView priceTextView;
        private TextView descText;
        private TextView numText;
        private LinearLayout itemLinearLayout;
    }
}
