/*
 * Shows a bottom-anchored popup listing ConfirmOrderBean.DeliverTypeBean entries through
 * PeiSongAdapter and reports the tapped row's position to an OnNoticeListener. The constructor
 * builds the view and wires every handler, and showPopupWindow then displays it. Showing passes
 * alpha 0.5 to AllUtils.backgroundAlpha for the host window. The dismiss listener passes 1 back,
 * so a row tap, cancel and an outside touch all restore it.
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
import com.example.mall.adapter.PeiSongAdapter;
import com.example.mall.bean.ConfirmOrderBean;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.AllUtils;

import java.util.List;

public class PeiSongPop extends PopupWindow {
    private View conentView;
    private Context context;
    private OnNoticeListener mItemSelectListener;

    /**
     * Must be set before any row is clicked, because the click handler calls it without a null
     * check.
     */
    public void setItemListener(OnNoticeListener itemListener) {
        this.mItemSelectListener = itemListener;
    }


    /**
     * context must be an Activity, because both show and dismiss cast it to reach its window.
     */
    public PeiSongPop(final Context context, final List<ConfirmOrderBean.DeliverTypeBean> list) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_peisong, null);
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
        PeiSongAdapter adapter = new PeiSongAdapter(context, list);
        ((ListView) conentView.findViewById(R.id.list_view)).setAdapter(adapter);
        ((ListView) conentView.findViewById(R.id.list_view)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the row position is sent, with code 0 and empty text, so the listener must
                // look the entry up in its own copy of the list.
                mItemSelectListener.setNoticeListener(0, i, "");
                dismiss();
            }
        });
        conentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes without notifying the listener, unlike a row tap.
                dismiss();
            }
        });
    }

    public void showPopupWindow() {
        // A second call while already showing does nothing, so the alpha step is not repeated.
        if (isShowing()) {
        } else {
            showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }
}
