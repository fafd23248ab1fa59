/*
 * Shows at most one full-screen, transparent popup at a time, holding a centred
 * widget_progress_pop box with a text. getInstance hands out one shared instance. show first calls
 * hide, then builds the popup and posts its showAtLocation call to the activity's decor view. hide
 * cancels that post if it has not run yet, dismisses a showing popup and clears all three fields.
 */
package com.prirovik.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirovik.common.R;

/**
 * The loading popup: a spinner and a text over the activity's window. Showing is posted to the
 * window's decor view, so it also works from onCreate, before the window is attached.
 */
public class ProgressPopWinFactory {

    private static ProgressPopWinFactory instance;
    private PopupWindow popupWindow;
    private View anchor;
    private Runnable pending;

    public static ProgressPopWinFactory getInstance() {
        if (instance == null) {
            instance = new ProgressPopWinFactory();
        }
        return instance;
    }

    public void show(Context context, String text) {
        hide();
        FrameLayout root = new FrameLayout(context);
        View box = LayoutInflater.from(context).inflate(R.layout.widget_progress_pop, root, false);
        ((TextView) box.findViewById(R.id.widget_progress_text)).setText(text);
        root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final PopupWindow pop = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        final View decor = ((Activity) context).getWindow().getDecorView();
        popupWindow = pop;
        anchor = decor;
        pending = new Runnable() {
            @Override
            public void run() {
                pop.showAtLocation(decor, Gravity.CENTER, 0, 0);
            }
        };
        decor.post(pending);
    }

    public void hide() {
        if (anchor != null) {
            // Removing the posted runnable matters when hide runs before the decor view has
            // processed it; otherwise the popup would appear after being hidden.
            anchor.removeCallbacks(pending);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        anchor = null;
        pending = null;
    }
}
