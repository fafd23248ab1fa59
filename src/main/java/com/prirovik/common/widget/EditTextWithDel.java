/*
 * Puts a clear icon in the right compound drawable slot whenever the field holds text. The field
 * empties itself when a touch is released over the right padding area. A TextWatcher calls
 * updateIcon after every edit, and the constructor calls it once so the initial state matches the
 * text.
 */
package com.prirovik.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText showing a clear icon at its right end while it holds text; tapping the icon empties it.
 */
public class EditTextWithDel extends EditText {

    private Drawable delIcon;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        delIcon = context.getDrawable(android.R.drawable.ic_delete);
        // The icon is bounded to 20 dp square, for example 60 pixels at density 3.0.
        // setCompoundDrawables draws with these bounds as given.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        delIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged; only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? delIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the right drawable's width. On a 300-pixel-wide view with
        // 60 pixels of total right padding, a release at x above 240 clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
