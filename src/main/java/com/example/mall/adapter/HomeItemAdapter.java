/*
 * RecyclerView adapter for a strip of goods followed by an optional footer view. Positions below
 * the list size are goods cards. One extra position after them is the footer, and it is counted
 * only once addFooterView has been called. The footer is shown inside a wrap-content FrameLayout,
 * and binding fills that frame with the current footerView after moving it out of any earlier
 * parent. Goods cards show the image, name and price, and a tap opens GoodsDetails with the item's
 * id and name.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.bean.GoodsBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.utils.GlideUtil;

import java.util.List;

/**
 * Horizontal strip of hot goods on the home page, with at most one footer after the last item.
 */
public class HomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<GoodsBean.InfosBean> list;
    /**
     * Null until addFooterView is called. While it is null, the count adds nothing and no footer
     * position exists.
     */
    private View footerView;

    /**
     * The caller's list is kept by reference; HomeFragment refills it and calls notifyDataSetChanged.
     */
    public HomeItemAdapter(Context context, List<GoodsBean.InfosBean> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Sets the footer, replacing any earlier one, since HomeFragment adds one after every load.
     */
    public void addFooterView(View footer) {
        // A full refresh is used because the count may grow by one or stay the same.
        footerView = footer;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 goods and a footer the count is 6: positions 0..4 are items and position 5 is the
        // footer.
        return position < list.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return list.size() + (footerView == null ? 0 : 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout frame = new FrameLayout(context);
            // The frame is built in code and wraps its content, so the footer keeps its own size
            // in the strip.
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(frame);
        }
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_homeitem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            // The holder may be recycled from an earlier footer: it always shows the current one.
            FrameLayout frame = (FrameLayout) holder.itemView;
            // A view can have only one parent, so the footer is detached from wherever it sits
            // before it is added. When it already sits in this frame, nothing changes.
            if (footerView.getParent() != frame) {
                frame.removeAllViews();
                if (footerView.getParent() != null) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                frame.addView(footerView);
            }
            return;
        }
        ItemHolder item = (ItemHolder) holder;
        final GoodsBean.InfosBean mEntity = list.get(position);
        GlideUtil.showImg(context, mEntity.getMain_img(), item.imageView);
        item.productName.setText(mEntity.getName());
        item.priceTextView.setText("¥ " + mEntity.getSecond_price());
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetails.class);
                intent.putExtra("id", mEntity.getId());
                intent.putExtra("name", mEntity.getName());
                context.startActivity(intent);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView productName;
        TextView priceTextView;

        ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            productName = itemView.findViewById(R.id.productName);
            priceTextView = itemView.findViewById(R.id.priceTextView);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
