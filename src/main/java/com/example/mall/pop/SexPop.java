/*
 * Shows a bottom-anchored popup with two choice views and a cancel view, and passes the chosen
 * label to an OnNoticeListener. Both choices send code 0 and position 0, so only the text argument
 * tells them apart. Cancel just dismisses without notifying. showPopupWindow passes alpha 0.5 to
 * AllUtils.backgroundAlpha for the host Activity window, and the dismiss listener sets 1 again on
 * every close.
 */
package com.example.mall.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.mall.R;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.AllUtils;

public class SexPop extends PopupWindow {
    private View conentView;
    private Context context;
    private OnNoticeListener mItemSelectListener;

    /**
     * Required before either choice is tapped, because the handlers call it without a null check.
     */
    public void setItemListener(OnNoticeListener itemListener) {
        this.mItemSelectListener = itemListener;
    }


    /**
     * context must be an Activity, as show and dismiss cast it to reach its window.
     */
    public SexPop(final Context context) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_sex, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A transparent ColorDrawable gives the popup a non-null background without drawing one,
        // which outside-touch dismissal relies on in older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.dialogAnim);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
            }
        });
        conentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        conentView.findViewById(R.id.nan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiver gets the literal label string, so it must compare against this
                // exact text.
                mItemSelectListener.setNoticeListener(0, 0, "男");
                dismiss();
            }
        });
        conentView.findViewById(R.id.nv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemSelectListener.setNoticeListener(0, 0, "女");
                dismiss();
            }
        });

    }

    public void showPopupWindow() {
        // Repeat calls while showing are ignored, so the alpha step runs once per show.
        if (isShowing()) {
        } else {
            showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }
}
