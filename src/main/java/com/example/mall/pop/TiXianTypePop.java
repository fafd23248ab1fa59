/*
 * Shows a bottom-anchored list of plain strings through TiXianTypeAdapter and reports the selected
 * string and its position to an OnNoticeListener before closing. Selection and cancel both use
 * code 0. Every close path, including an outside touch, runs the dismiss listener, which passes
 * alpha 1 to AllUtils.backgroundAlpha after showPopupWindow passed 0.5.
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
import com.example.mall.adapter.TiXianTypeAdapter;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.AllUtils;

import java.util.List;

public class TiXianTypePop extends PopupWindow {
    private View conentView;
    private Context context;


    private OnNoticeListener mItemSelectListener;

    /**
     * Must be set before the list or cancel is tapped, because both handlers call it without a
     * null check.
     */
    public void setItemListener(OnNoticeListener itemListener) {
        this.mItemSelectListener = itemListener;
    }

    /**
     * stringList feeds both the adapter and the click handler, so a row position indexes the same
     * list, and context must be an Activity for the window casts.
     */
    public TiXianTypePop(final Context context, final List<String> stringList) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_tixiantype, null);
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
        TiXianTypeAdapter adapter = new TiXianTypeAdapter(context, stringList);
        ((ListView) conentView.findViewById(R.id.list_view)).setAdapter(adapter);
        ((ListView) conentView.findViewById(R.id.list_view)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on row 1 of ["A", "B"] sends (0, 1, "B").
                mItemSelectListener.setNoticeListener(0, i, stringList.get(i));
                dismiss();
            }
        });
        conentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports position 0 with empty text, so the caller tells it apart from a
                // first-row pick by the empty string.
                mItemSelectListener.setNoticeListener(0, 0, "");
                dismiss();
            }
        });
    }

    public void showPopupWindow() {
        // Ignored while already showing, so backgroundAlpha is not applied twice.
        if (isShowing()) {
        } else {
            showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }
}
