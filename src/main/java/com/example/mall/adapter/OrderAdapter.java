/*
 * List adapter for orders. Each row shows the order number, the state text, a nested list of goods
 * rows, the item total and the action buttons chosen by state. getView creates the holder once per
 * row. On every call it then clears and re-inflates the goods rows, sums their amounts, hides all
 * six buttons and shows only those allowed for the state. Every tap is forwarded to the
 * OnNoticeListener as (action code, row position, empty string), with code 0 for the row itself.
 * The screen that owns the listener decides what each action does.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.OrderBean;
import com.example.mall.bean.OrderDetailsBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.GlideUtil;

import java.util.List;

/**
 * Order list rows: number, state, goods lines, total and the actions the state allows, as on
 * OrderDetails. Taps go to the notice listener with the row position: 0 open details, 1 pay,
 * 2 cancel, 3 confirm receipt, 4 refund, 5 return with a reason, 6 after-sale.
 */
public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<OrderBean.InfosBean> list;

    /**
     * Must be set before any tap, since each click handler calls it directly.
     */
    private OnNoticeListener noticeListener;

    public void setOnNoticeListener(OnNoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    /**
     * The caller's list is kept by reference; OrderFragment refills it and calls notifyDataSetChanged.
     */
    public OrderAdapter(Context context, List<OrderBean.InfosBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
            holder.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
            holder.bianhao = (TextView) convertView.findViewById(R.id.bianhao);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.goodsview = (LinearLayout) convertView.findViewById(R.id.goodsview);
            holder.zongji = (TextView) convertView.findViewById(R.id.zongji);
            holder.btview = convertView.findViewById(R.id.btview);
            // Views in the order of their action codes 1..6.
            int[] ids = {R.id.fukuan, R.id.quxiao, R.id.shouhuo, R.id.tuikuan, R.id.tuihuo, R.id.shouhou};
            for (int i = 0; i < ids.length; i++) {
                // buttons[i] holds the view for action code i + 1, which is how the action loop
                // below finds them.
                holder.buttons[i] = convertView.findViewById(ids[i]);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderBean.InfosBean mEntity = list.get(position);
        holder.bianhao.setText("订单号：" + mEntity.getOrder_no());
        holder.status.setText(stateText(mEntity.getState()));

        // The goods area is rebuilt on every bind because a recycled row may still hold another
        // order's goods.
        holder.goodsview.removeAllViews();
        int num = 0;
        for (OrderDetailsBean.GoodsBean goods : mEntity.getGoods()) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_ordergoods, holder.goodsview, false);
            GlideUtil.showImg(context, goods.getImg(), (RoundedImageView) row.findViewById(R.id.imageView));
            ((TextView) row.findViewById(R.id.productName)).setText(goods.getName());
            ((TextView) row.findViewById(R.id.skutext)).setText(goods.getSpec_name());
            ((TextView) row.findViewById(R.id.priceTextView)).setText("¥ " + goods.getSecond_price());
            ((TextView) row.findViewById(R.id.number)).setText("x" + goods.getAmount());
            holder.goodsview.addView(row);
            // Each amount must be a decimal integer string. For amounts "2" and "3", num is 5 and
            // the total line shows 5 goods before the paid money.
            num += Integer.parseInt(goods.getAmount());
        }
        holder.zongji.setText("共" + num + "件商品  实付：¥ " + mEntity.getActual_total_money());

        // The same actions OrderDetails offers for each state.
        int[] actions;
        // State "1" shows codes 2 and 1, "3" shows 4, "5" shows 5 and 3, and "7" shows 6. Every
        // other state shows no button.
        switch (mEntity.getState()) {
            case "1":
                actions = new int[]{2, 1};
                break;
            case "3":
                actions = new int[]{4};
                break;
            case "5":
                actions = new int[]{5, 3};
                break;
            case "7":
                actions = new int[]{6};
                break;
            default:
                actions = new int[0];
                break;
        }
        // All buttons are hidden first so that buttons shown for a recycled row's previous state
        // do not stay visible.
        for (View button : holder.buttons) {
            button.setVisibility(View.GONE);
        }
        for (final int action : actions) {
            // Code n maps to buttons[n - 1]. The codes here range from 1 to 6, so the index always
            // falls within the six slots.
            View button = holder.buttons[action - 1];
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeListener.setNoticeListener(action, position, "");
                }
            });
        }
        // The button bar collapses when the state offers no action, as with state "9".
        holder.btview.setVisibility(actions.length > 0 ? View.VISIBLE : View.GONE);

        holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeListener.setNoticeListener(0, position, "");
            }
        });
        return convertView;
    }

    /**
     * Maps a state code string to its label. Unknown codes give an empty label rather than an
     * error.
     */
    private static String stateText(String state) {
        switch (state) {
            case "1":
                return "待付款";
            case "3":
                return "待发货";
            case "5":
                return "待收货";
            case "7":
                return "已完成";
            case "9":
                return "退货申请中";
            case "10":
                return "售后申请中";
            case "11":
                return "退货取消";
            case "13":
                return "退货拒绝";
            case "14":
                return "售后完成";
            case "15":
                return "退货完成";
            case "17":
                return "交易关闭";
            default:
                return "";
        }
    }

    private class ViewHolder {
        private LinearLayout itemLinearLayout;
        private TextView bianhao;
        private TextView status;
        private LinearLayout goodsview;
        private TextView zongji;
        private View btview;
        /**
         * Six slots, one for each action code 1..6, filled in the same order as the ids array.
         */
        private View[] buttons = new View[6];
    }
}
