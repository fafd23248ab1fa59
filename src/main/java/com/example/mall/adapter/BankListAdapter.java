/*
 * Binds BankListBean entries to banklist_item rows, reusing inflated rows through a ViewHolder
 * kept in the view tag. A tap on the row or on bianji goes to the OnNoticeListener as code 0 or 1,
 * with the row position and an empty string. The handlers call the listener directly, so it must
 * be set before the list can be clicked.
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
import com.example.mall.bean.BankListBean;
import com.prirovik.common.interfaces.OnNoticeListener;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

    private Context context;
    private List<BankListBean> list;

    private OnNoticeListener noticeListener;

    public void setOnNoticeListener(OnNoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    /**
     * Stores the caller's list by reference; changes made to it appear only after
     * notifyDataSetChanged.
     */
    public BankListAdapter(Context context, List<BankListBean> list) {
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
        // Only a new row is inflated and searched for child views; a recycled one reuses the
        // holder saved with setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.banklist_item, parent, false);
            holder.bankname = (TextView) convertView.findViewById(R.id.bankname);
            holder.chikaren = (TextView) convertView.findViewById(R.id.chikaren);
            holder.kahao = (TextView) convertView.findViewById(R.id.kahao);
            holder.bianji = (ImageView) convertView.findViewById(R.id.bianji);
            holder.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankListBean mEntity = list.get(position);
        holder.bankname.setText(mEntity.getBank_name());
        // The card holder's name is shown in chikaren after a fixed label.
        holder.chikaren.setText(("持卡人：" + mEntity.getBank_username()));
        holder.kahao.setText(mEntity.getBank_number());


        // Set again on each bind because rows are recycled, so the captured position must match
        // the entry now shown.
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

        private TextView bankname;
        private TextView chikaren;
        private TextView kahao;

        ImageView bianji;
        LinearLayout itemLinearLayout;
    }

}
