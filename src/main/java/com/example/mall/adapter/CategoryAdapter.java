/*
 * Binds GoodsBean.InfosBean entries to category_item rows that show the main image, name,
 * description and price, reusing rows through a ViewHolder in the view tag. A row tap starts
 * GoodsDetails from the adapter's Context, with the entry's id and name as the "id" and "name"
 * extras. No callback listener is involved.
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

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsBean.InfosBean> list;


    /**
     * Keeps the caller's list itself; after changing it the caller must call notifyDataSetChanged.
     */
    public CategoryAdapter(Context context, List<GoodsBean.InfosBean> list) {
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
        ViewHolder holder;
        // Inflation and view lookups happen only when no row is offered for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.imageView);
            holder.productName = (TextView) convertView.findViewById(R.id.productName);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            holder.descText = (TextView) convertView.findViewById(R.id.descText);
            holder.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoodsBean.InfosBean mEntity = list.get(position);
        GlideUtil.showImg(context, mEntity.getMain_img(), holder.imageView);
        holder.productName.setText(mEntity.getName());
        holder.descText.setText(mEntity.getDescribe());
        // A fixed currency suffix is appended, e.g. a second_price of 99 is shown as "99元".
        holder.priceTextView.setText(mEntity.getSecond_price() + "元");

        holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetails.class);
                // Uses getId here, while the cart and collection rows send getGood_id under the
                // same "id" extra.
                intent.putExtra("id", mEntity.getId());
                intent.putExtra("name", mEntity.getName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {

        private TextView productName;
        private RoundedImageView imageView;
        private TextView priceTextView;
        private TextView descText;
        private LinearLayout itemLinearLayout;
    }
}
