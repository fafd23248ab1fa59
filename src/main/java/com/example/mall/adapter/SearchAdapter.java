/*
 * Feeds a list view from a caller-owned list of search terms, one row each with the term and a
 * delete icon. getView inflates item_search only when no recycled view is given and caches its
 * three views in a ViewHolder through the view tag. On every bind it sets the text and replaces
 * both click listeners, so each listener reports the position just bound. setOnNoticeListener must
 * be called before any row can be tapped.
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
import com.prirovik.common.interfaces.OnNoticeListener;

import java.util.List;

/**
 * Search history rows. Taps go to the notice listener: code 0 for the delete icon, code 1 for the
 * row (search this term). The position indexes the caller's list.
 */
public class SearchAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    /**
     * The third argument is always an empty string. The click handlers call this listener
     * directly, so it must be set before rows are shown.
     */
    private OnNoticeListener noticeListener;

    public void setOnNoticeListener(OnNoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    public SearchAdapter(Context context, List<String> list) {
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
        // Ids are positions, so they shift when the caller removes a term.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            holder.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position));
        // Listeners are replaced on each bind because a recycled row would otherwise report the
        // position it held before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeListener.setNoticeListener(0, position, "");
            }
        });
        holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeListener.setNoticeListener(1, position, "");
            }
        });
        return convertView;
    }

    /**
     * Filled once per inflated row, so a rebind skips the three findViewById lookups.
     */
    private class ViewHolder {
        private TextView name;
        private ImageView delete;
        private LinearLayout itemLinearLayout;
    }
}
