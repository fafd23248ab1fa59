/*
 * Builds six password boxes at run time inside the inflated layout, then listens to the
 * VirtualKeyboardView. Each key either appends a digit or deletes the last one, the boxes are
 * redrawn as dots, and at six characters the password goes to the listener. setOnFinishInput must
 * be called before the sixth key, because the listener is invoked without a null check. The typed
 * text is kept after the sixth digit, and further digits are ignored until one is deleted.
 */
package com.example.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.interfaces.OnPasswordInputFinish;

/**
 * Pay password input: six boxes filled from its own keypad; once the sixth digit is typed the
 * password goes to the OnPasswordInputFinish listener.
 */
public class PasswordView extends LinearLayout {

    private static final int LENGTH = 6;
    private final ImageView imgCancel;
    private final TextView moneyText;
    private final VirtualKeyboardView virtualKeyboardView;
    /**
     * One TextView per digit, created in the constructor rather than in the layout.
     */
    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Holds the typed digits; its length decides how many boxes show a dot.
     */
    private final StringBuilder password = new StringBuilder();
    private OnPasswordInputFinish onFinishInput;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.widget_password_view, this, true);
        imgCancel = findViewById(R.id.widget_pwd_cancel);
        moneyText = findViewById(R.id.widget_pwd_money);
        virtualKeyboardView = findViewById(R.id.widget_pwd_keyboard);
        LinearLayout boxRow = findViewById(R.id.widget_pwd_boxes);
        // 44dp converted to pixels; for example, at density 3.0 each box is 132 px square.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(20);
            boxes[i].setTextColor(Color.BLACK);
            boxes[i].setBackgroundResource(R.drawable.widget_pwd_box);
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) {
                // Overlaps each box by one pixel with the box before it.
                lp.leftMargin = -1;
            }
            boxRow.addView(boxes[i], lp);
        }
        virtualKeyboardView.setOnKeyPressListener(new VirtualKeyboardView.OnKeyPressListener() {
            @Override
            public void onKeyPress(String key) {
                if (VirtualKeyboardView.KEY_DELETE.equals(key)) {
                    if (password.length() > 0) {
                        password.deleteCharAt(password.length() - 1);
                    }
                } else if (password.length() < LENGTH) {
                    password.append(key);
                } else {
                    // Reached only when six characters are already typed; it returns before
                    // redrawing, so the digit is ignored and the listener is not called again.
                    return;
                }
                for (int i = 0; i < LENGTH; i++) {
                    boxes[i].setText(i < password.length() ? "●" : "");
                }
                // Fires each time the length reaches six, including after a digit is deleted and
                // retyped.
                if (password.length() == LENGTH) {
                    onFinishInput.inputFinish(password.toString());
                }
            }
        });
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
        this.onFinishInput = onFinishInput;
    }

    public ImageView getImgCancel() {
        return imgCancel;
    }

    public VirtualKeyboardView getVirtualKeyboardView() {
        return virtualKeyboardView;
    }

    public void setView(String money) {
        // Prefixes the yuan sign; the money text is shown as given, with no formatting.
        moneyText.setText("¥" + money);
        moneyText.setVisibility(View.VISIBLE);
    }
}
