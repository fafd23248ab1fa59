/*
 * Binds AddressBean.InfosBean entries to address_item rows in an Android list view, reusing
 * inflated rows through a ViewHolder kept as the view's tag. Clicks are not handled here. A tap on
 * the row or on bianji goes to the registered OnNoticeListener with code 0 or 1, the row position
 * and an empty string. The click handlers call the listener with no null check, so
 * setOnNoticeListener must be called before a row can be clicked.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.AddressBean;
import com.prirovik.common.interfaces.OnNoticeListener;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private Context context;
    private List<AddressBean.InfosBean> list;

    private OnNoticeListener noticeListener;

    /**
     * The click handlers read this field when the click happens, so a listener set after binding
     * still receives clicks.
     */
    public void setOnNoticeListener(OnNoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller must call
     * notifyDataSetChanged after changing it.
     */
    public AddressAdapter(Context context, List<AddressBean.InfosBean> list) {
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
        // Only a new row is inflated and searched for child views; a recycled convertView already
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.moren = (TextView) convertView.findViewById(R.id.moren);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.diqu = (TextView) convertView.findViewById(R.id.diqu);
            holder.xiangqing = (TextView) convertView.findViewById(R.id.xiangqing);
            holder.bianji = (ImageView) convertView.findViewById(R.id.bianji);
            holder.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressBean.InfosBean mEntity = list.get(position);
        // Shows moren only when getIs_default is exactly "1"; any other value, including null,
        // hides it with GONE so it takes no space.
        holder.moren.setVisibility("1".equals(mEntity.getIs_default()) ? View.VISIBLE : View.GONE);
        holder.name.setText(mEntity.getConsignee());
        holder.phone.setText(mEntity.getMobile());
        // Joins province, city and area info with no separator, e.g. "A", "B" and "C" give "ABC".
        holder.diqu.setText(mEntity.getProvince_info()+mEntity.getCity_info()+mEntity.getArea_info());
        holder.xiangqing.setText(mEntity.getAddress());
        // Listeners are set again on every bind so a recycled row reports its current position,
        // not the one it was inflated for.
        holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                noticeListener.setNoticeListener(0, position, "");
            }
        });

        holder.bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                noticeListener.setNoticeListener(1, position, "");
            }
        });


        return convertView;
    }

    private class ViewHolder {

        private TextView name;
        private TextView moren;
        private TextView phone;

        private TextView diqu;
        private TextView xiangqing;

        ImageView bianji;
        LinearLayout itemLinearLayout;
    }

}
