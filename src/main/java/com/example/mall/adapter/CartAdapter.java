/*
 * Binds CartBean entries to cart_item rows, each with a selection check box, product and spec
 * text, a price, a quantity, and buttons that lower and raise the quantity. Toggling selection
 * flips the bean's select flag in memory. Quantity changes go through setNum, which posts the new
 * amount to /api/cart/editCartAmount and writes it into the bean only when the request succeeds.
 * After either change the adapter redraws and reports code 0 with the position to the
 * OnNoticeListener, which must therefore be set first. A row tap opens GoodsDetails for the
 * entry's goods.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.bean.CartBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.GlideUtil;
import com.prirovik.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends BaseAdapter {

    private Context context;
    private List<CartBean> list;

    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public CartAdapter(Context context, List<CartBean> list) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_item, parent, false);
            holder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
            holder.productName = (TextView) convertView.findViewById(R.id.productName);
            holder.skutext = (TextView) convertView.findViewById(R.id.skutext);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.imageView);
            holder.skuimg = (RoundedImageView) convertView.findViewById(R.id.skuimg);
            holder.jianImageView = (ImageView) convertView.findViewById(R.id.jianImageView);
            holder.jiaImageView = (ImageView) convertView.findViewById(R.id.jiaImageView);
            holder.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CartBean mEntity = list.get(position);

        // The checked state is taken from the bean on every bind; the handler is an
        // OnClickListener, so this setChecked call does not fire it.
        holder.xuanze.setChecked(mEntity.isSelect());
        holder.xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the bean's flag instead of reading the box, then redraws so the rows match
                // the beans before reporting the change.
                mEntity.setSelect(!mEntity.isSelect());
                notifyDataSetChanged();
                onNoticeListener.setNoticeListener(0, position, "");
            }
        });

        GlideUtil.showImg(context, mEntity.getImg(), holder.imageView);
        holder.productName.setText(mEntity.getName());

        GlideUtil.showImg(context, mEntity.getImg(), holder.skuimg);
        holder.skutext.setText(mEntity.getSpec_name());


        holder.priceTextView.setText(mEntity.getSecond_price()+ "元");
        // getAmount is a String here and is shown as is; the handlers below parse it with
        // Integer.parseInt, so it must hold a whole number.
        holder.number.setText(mEntity.getAmount());


        holder.jianImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: an amount of "3" sends "2" to setNum; at "1" only the toast appears and
                // no request is made, so the quantity never drops below 1 from this button.
                int amount = Integer.parseInt(mEntity.getAmount());
                if (amount > 1) {
                    amount--;
                    setNum(amount + "", mEntity.getId(),
                            position);
                } else {
                    ToastUtil.show("不能低于1件");
                }

            }
        });

        holder.jiaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int amount = Integer.parseInt(mEntity.getAmount());
                // No upper limit is checked on this side; e.g. "5" sends "6".
                amount++;

                setNum(amount + "", mEntity.getId(), position);

            }
        });

        holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the goods id from getGood_id, not the cart entry id that setNum passes as
                // cart_id.
                Intent intent = new Intent(context, GoodsDetails.class);
                intent.putExtra("id", mEntity.getGood_id());
                intent.putExtra("name", mEntity.getName());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Posts num as "amount" and cartId as "cart_id". The displayed count stays as it was until
     * onSuccess writes num into the bean at the captured position and redraws. Only onSuccess
     * changes local state.
     */
    private void setNum(final String num, String cartId, final int position) {

        Map<String, String> map = new HashMap<>();
        map.put("amount", num);
        map.put("cart_id", cartId);
        HttpClient.getInstance().posts("/api/cart/editCartAmount", map, new TradeHttpCallback<JsonBean<List<String>>>() {
            @Override
            public void onSuccess(JsonBean<List<String>> bean) {
                list.get(position).setAmount(num);

                notifyDataSetChanged();
                onNoticeListener.setNoticeListener(0, position, "");

            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    private class ViewHolder {
        private CheckBox xuanze;

        private TextView productName;
        private TextView number;
        private TextView priceTextView;
        private TextView skutext;
        RoundedImageView imageView;
        RoundedImageView skuimg;
        ImageView jianImageView;
        ImageView jiaImageView;
        private LinearLayout itemLinearLayout;
    }
}
