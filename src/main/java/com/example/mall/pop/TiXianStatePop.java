/*
 * Lists TiXianListBean.StateBean entries in a bottom-anchored popup through TiXianStateAdapter and
 * reports the chosen entry to an OnNoticeListener as one comma-joined string. The same stringList
 * backs both the adapter and the click handler, so row positions map directly onto list entries.
 * Showing passes alpha 0.5 to AllUtils.backgroundAlpha for the host Activity window, and dismissal
 * passes 1 back.
 */
package com.example.mall.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.mall.R;
import com.example.mall.adapter.TiXianStateAdapter;
import com.example.mall.bean.TiXianListBean;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.AllUtils;

import java.util.List;

public class TiXianStatePop extends PopupWindow {
    private View conentView;
    private Context context;


    private OnNoticeListener mItemSelectListener;

    /**
     * Must be set before any tap, because both the row and cancel handlers call it without a null
     * check.
     */
    public void setItemListener(OnNoticeListener itemListener) {
        this.mItemSelectListener = itemListener;
    }

    /**
     * context must be an Activity, since show and dismiss cast it to reach its window.
     */
    public TiXianStatePop(final Context context, final List<TiXianListBean.StateBean> stringList) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_tixianstate, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.dialogAnim);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
            }
        });
        TiXianStateAdapter adapter = new TiXianStateAdapter(context, stringList);
        ((ListView) conentView.findViewById(R.id.list_view)).setAdapter(adapter);
        ((ListView) conentView.findViewById(R.id.list_view)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Joins text and value with a comma, so an entry with text "All" and value "0" at
                // position 2 arrives as (0, 2, "All,0"), and the receiver splits the string to
                // recover both parts.
                mItemSelectListener.setNoticeListener(0, i, stringList.get(i).getText()+","+stringList.get(i).getValue());
                dismiss();
            }
        });
        conentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel also sends code 0 and position 0, matching a tap on the first row, so
                // only the empty text marks it as a cancel.
                mItemSelectListener.setNoticeListener(0, 0, "");
                dismiss();
            }
        });
    }

    public void showPopupWindow() {
        // Does nothing if already showing, so the alpha step is not applied twice.
        if (isShowing()) {
        } else {
            showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }
}
