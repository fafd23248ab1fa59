/*
 * RecyclerView adapter for goods cards that keeps its own list. replaceAll fills the list with a
 * first page and addData appends later pages. Each bound card shows the item's image, name, price
 * and sales count. A tap starts GoodsDetails with the item's id and name. replaceAll redraws
 * everything, whereas addData notifies only the inserted range, so the existing cards keep their
 * place.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.bean.GoodsBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods cards of GoodsList (two staggered columns). The adapter owns its list; a tap opens the
 * goods.
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {

    private Context context;
    /**
     * This list is only cleared and refilled, never replaced, so the adapter never holds the
     * caller's list.
     */
    private List<GoodsBean.InfosBean> list = new ArrayList<>();

    public GoodsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the first page in place of everything shown before.
     */
    public void replaceAll(List<GoodsBean.InfosBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Inserts a further page at position (the end, as GoodsList calls it).
     */
    public void addData(int position, List<GoodsBean.InfosBean> data) {
        // position must lie in 0..size. For example, with 10 cards and a page of 10 added at 10,
        // items 10..19 are inserted and only that range is notified.
        list.addAll(position, data);
        notifyItemRangeInserted(position, data.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goodslist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GoodsBean.InfosBean mEntity = list.get(position);
        GlideUtil.showImg(context, mEntity.getMain_img(), holder.imageView);
        holder.productName.setText(mEntity.getName());
        holder.priceTextView.setText("¥ " + mEntity.getSecond_price());
        holder.numText.setText(mEntity.getSale_amount() + "件已售");
        // The listener is set on every bind because the holder may be reused for another item. The
        // captured entity is always the one at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetails.class);
                intent.putExtra("id", mEntity.getId());
                intent.putExtra("name", mEntity.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView productName;
        TextView priceTextView;
        TextView numText;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            productName = itemView.findViewById(R.id.productName);
            priceTextView = itemView.findViewById(R.id.priceTextView);
            numText = itemView.findViewById(R.id.numText);
        }
    }
}
