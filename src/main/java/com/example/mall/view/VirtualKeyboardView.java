/*
 * Builds a numeric keypad in code under an inflated layout: the twelve labels in KEYS fill four
 * rows of three, and a new row starts whenever the index is a multiple of three. Each key with
 * text passes its label to the one listener given to setOnKeyPressListener. The blank slot gets
 * the plain background and no click handler. The close bar is only handed out through
 * getLayoutBack; this class attaches nothing to it.
 */
package com.example.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mall.R;

/**
 * Digit keypad: a close bar (getLayoutBack) above the keys 1-9, 0 and 删除.
 */
public class VirtualKeyboardView extends LinearLayout {

    public static final String KEY_DELETE = "删除";
    /**
     * The order sets the grid: index i lands in row i / 3, column i % 3, so the empty string at
     * index 9 leaves the bottom-left cell blank beside 0 and delete.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};

    public interface OnKeyPressListener {
        void onKeyPress(String key);
    }

    private final RelativeLayout layoutBack;
    private OnKeyPressListener keyPressListener;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_keyboard, this, true);
        layoutBack = findViewById(R.id.widget_keyboard_back);
        LinearLayout keys = findViewById(R.id.widget_keyboard_keys);
        // Converts 52 dp to pixels; for example, a density of 2.0 gives rows 104 px tall.
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                // This 1 px top margin and the 1 px left margin set below leave thin gaps between
                // rows and between keys.
                rp.topMargin = 1;
                keys.addView(row, rp);
            }
            final String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(KEY_DELETE.equals(key) ? 16 : 22);
            keyView.setTextColor(getResources().getColor(R.color.widget_text));
            keyView.setBackgroundResource(TextUtils.isEmpty(key) ? R.color.widget_bg : R.drawable.widget_key_bg);
            if (!TextUtils.isEmpty(key)) {
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read at click time, so setOnKeyPressListener must be called
                        // before any key is tapped; it is used here without a null check.
                        keyPressListener.onKeyPress(key);
                    }
                });
            }
            // Zero width with weight 1 gives the three keys in a row equal shares of its width.
            LinearLayout.LayoutParams kp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            if (i % 3 != 0) {
                kp.leftMargin = 1;
            }
            row.addView(keyView, kp);
        }
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    public void setOnKeyPressListener(OnKeyPressListener listener) {
        this.keyPressListener = listener;
    }
}
