/*
 * Two-level RecyclerView adapter for choosing specs. The outer adapter gives each spec group a row
 * with its title and an inner SkuAdapter over that group's des list, laid out by
 * FlowLayoutManager. Each tag's look follows the select flag of its SkuBean. A tap clears the flag
 * on every SKU in the group and sets it on the tapped one. It then redraws the group's tags and
 * reports to the listener passed to the constructor. The listener therefore sees the group state
 * already updated.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.bean.Product;
import com.example.mall.flowlayout.FlowLayoutManager;
import com.example.mall.flowlayout.NestedRecyclerView;
import com.hyphenate.easeui.mallbean.GoodsDetailsBean;
import com.prirovik.common.interfaces.OnNoticeListener;

import java.util.List;

/**
 * One row per spec group: its title and its SKUs as tags in wrapping rows. Picking a tag moves
 * the group's select flag to it and reports (group position, SKU index in des, group title).
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private Context context;
    private List<Product.Classify> list;
    private OnNoticeListener noticeListener;

    public ProductAdapter(Context context, List<Product.Classify> list, OnNoticeListener noticeListener) {
        this.context = context;
        this.list = list;
        this.noticeListener = noticeListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Product.Classify classify = list.get(position);
        holder.title.setText(classify.title);
        // A new inner adapter is set on every bind, so a recycled row never shows another group's
        // tags. The group position is captured for the callback.
        holder.skuView.setAdapter(new SkuAdapter(classify, position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        NestedRecyclerView skuView;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            skuView = itemView.findViewById(R.id.sku_view);
            // The layout manager is set once per holder, when it is created, since rebinding only
            // swaps the adapter.
            skuView.setLayoutManager(new FlowLayoutManager());
        }
    }

    private class SkuAdapter extends RecyclerView.Adapter<SkuHolder> {

        private Product.Classify classify;
        private int group;

        SkuAdapter(Product.Classify classify, int group) {
            this.classify = classify;
            this.group = group;
        }

        @NonNull
        @Override
        public SkuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SkuHolder(LayoutInflater.from(context).inflate(R.layout.item_productsku, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SkuHolder holder, int position) {
            final int index = position;
            GoodsDetailsBean.SkuBean sku = classify.des.get(index);
            holder.name.setText(sku.getValue());
            // The background and text color are both chosen from the same select flag, and the two
            // colors are opaque ARGB ints.
            holder.name.setBackgroundResource(sku.isSelect() ? R.drawable.item_sku_on : R.drawable.item_sku_off);
            holder.name.setTextColor(sku.isSelect() ? 0xFFFF475C : 0xFF333333);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first keeps at most one selected SKU per group. With
                    // three SKUs and the second tapped, the flags become false, true, false and
                    // index 1 is reported.
                    for (GoodsDetailsBean.SkuBean other : classify.des) {
                        other.setSelect(false);
                    }
                    classify.des.get(index).setSelect(true);
                    // Only this group's inner adapter is refreshed, so other groups keep their
                    // tags and selections as drawn.
                    notifyDataSetChanged();
                    noticeListener.setNoticeListener(group, index, classify.title);
                }
            });
        }

        @Override
        public int getItemCount() {
            return classify.des.size();
        }
    }

    static class SkuHolder extends RecyclerView.ViewHolder {
        TextView name;

        SkuHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
