/*
 * Builds a bottom-anchored dialog from widget_action_sheet and adds tappable rows to its items
 * container at runtime. builder must be called first, because it creates the dialog and the
 * container that setCancelable, setCanceledOnTouchOutside, addSheetItem and show all use. Each row
 * keeps its 1-based position. When tapped, it dismisses the dialog and then calls its listener
 * with that position.
 */
package com.prirovik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovik.common.R;

/**
 * Bottom action sheet: new ActionSheetDialog(ctx).builder().addSheetItem(...).show(). Items are
 * numbered from 1 in the order added; a tap closes the sheet and reports the number. The "取消" row
 * only closes it.
 */
public class ActionSheetDialog {

    /**
     * Row text colours, each holding a hex string that addSheetItem passes to Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsView;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_action_sheet, null);
        itemsView = view.findViewById(R.id.widget_sheet_items);
        // The cancel listener reads the dialog field only when tapped, so it can be wired before
        // the dialog is assigned below.
        view.findViewById(R.id.widget_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The transparent background, bottom gravity and full-width, wrap-content size make the
        // sheet sit along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The number comes from the rows already added: the first row gets 1, the third gets 3. It
        // is final so each click listener keeps its own value.
        final int which = itemsView.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(Color.parseColor(color.color));
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        // Each row is full width and 48 dp tall; at density 2.0 that is 96 pixels.
        itemsView.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        return this;
    }

    public void show() {
        dialog.show();
    }
}
