/*
 * Binds goods entries (GoodsBean.InfosBean) to collection_item rows that show an image, name,
 * description, sales count and price. The edit flag set through setEdit shows or hides the guanzhu
 * view on every row. Tapping guanzhu opens an action sheet whose single item posts the good id to
 * /api/goods/cancelCollect and, on success, removes that row and redraws. Tapping elsewhere opens
 * GoodsDetails with the good id and name. getItemViewType returns TYPE_1 for every position, so
 * rows are built from collection_item.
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
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.GlideUtil;
import com.prirovik.common.widget.ActionSheetDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsBean.InfosBean> list;

    /**
     * getViewTypeCount reports VIEW_TYPE, and for ListView recycling each value from
     * getItemViewType must lie in 0 to VIEW_TYPE - 1; TYPE_1 and TYPE_2 are 0 and 1.
     */
    final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    public CollectionAdapter(Context context, List<GoodsBean.InfosBean> list) {
        this.list = list;
        this.context = context;

    }

    /**
     * Read on every bind; change it through setEdit so the visible rows are redrawn at once.
     */
    private boolean isEdit = false;

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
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
    public int getItemViewType(int position) {
        return TYPE_1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The view type picks both the layout to inflate and the holder class the tag is cast to;
        // a recycled convertView comes back with the type it was inflated for.
        int viewType = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolder1 holder1 = null;

        if (convertView == null) {
            switch (viewType) {
                case TYPE_1:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.collection_item, parent, false);
                    holder.imageView = (RoundedImageView) convertView.findViewById(R.id.imageView);
                    holder.productName = (TextView) convertView.findViewById(R.id.productName);
                    holder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
                    holder.descText = (TextView) convertView.findViewById(R.id.descText);
                    holder.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
                    holder.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
                    holder.numText = (TextView) convertView.findViewById(R.id.numText);
                    convertView.setTag(holder);
                    break;

                case TYPE_2:
                    holder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(context).inflate(R.layout.collection_item1, parent, false);
                    holder1.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
                    convertView.setTag(holder1);
                    break;


            }
        } else {
            switch (viewType) {
                case TYPE_1:
                    holder = (ViewHolder) convertView.getTag();
                    break;

                case TYPE_2:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;


            }
        }
        if (viewType == TYPE_1) {
            final GoodsBean.InfosBean mEntity = list.get(position);
            // Set on every bind so recycled rows follow the current edit state.
            holder.guanzhu.setVisibility(isEdit ? View.VISIBLE : View.GONE);

            holder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Passes the good id, not getId, and the position captured at bind time.
                   delete(mEntity.getGood_id(),position);
                }
            });

            GlideUtil.showImg(context, mEntity.getMain_img(), holder.imageView);
            holder.productName.setText(mEntity.getName());
            holder.descText.setText(mEntity.getDescribe());
            // The sales count is followed by a fixed suffix, e.g. 12 gives "12件已售".
            holder.numText.setText(mEntity.getSale_amount() + "件已售");
            holder.priceTextView.setText(mEntity.getSecond_price() + "元");

            holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetails.class);
                    intent.putExtra("id", mEntity.getGood_id());
                    intent.putExtra("name", mEntity.getName());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Nothing is sent until the user picks the sheet item; cancelling or touching outside only
     * closes the sheet. On success the entry is removed from the caller's list, because the
     * adapter holds that list itself, and notifyDataSetChanged moves the later rows up.
     */
    private void delete(String goodsid, final int position) {

        new ActionSheetDialog(context)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("取消关注",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {


                                // The good id goes in the request under the key "id"; which is not
                                // read, since the sheet has only one item.
                                Map<String,String>map=new HashMap<>();
                                map.put("id",goodsid);
                                HttpClient.getInstance().posts("/api/goods/cancelCollect", map, new TradeHttpCallback<JsonBean<List<String>>>() {
                                    @Override
                                    public void onSuccess(JsonBean<List<String>> bean) {
                                        list.remove(position);
                                        notifyDataSetChanged();

                                    }

                                    @Override
                                    public boolean showLoadingDialog() {
                                        return true;
                                    }
                                });
                            }
                        }).show();
    }

    private class ViewHolder {

        private TextView productName;
        private RoundedImageView imageView;
        private TextView priceTextView;
        private TextView descText;
        private TextView numText;
        private TextView guanzhu;
        private LinearLayout itemLinearLayout;
    }

    private class ViewHolder1 {
        private TextView guanzhu;
    }
}
