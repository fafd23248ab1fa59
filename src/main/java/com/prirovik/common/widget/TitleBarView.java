/*
 * A title bar that inflates widget_title_bar into itself and sends clicks on its left button and
 * right text to one handler, which forwards them to a TitleBarClickListener. The constructor reads
 * tb_title, tb_right and tb_left_visible from XML. It also gives the bar a white background when
 * none is set and a minimum height of 48 dp. The setters change the title, the right text and the
 * two views' visibility later.
 */
package com.prirovik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirovik.common.R;

/**
 * 标题栏: back button, title and right text. XML attributes: tb_title, tb_right (the right text
 * shows only when given) and tb_left_visible (true unless set).
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {

    private TextView leftBtn;
    private TextView titleText;
    private TextView rightText;
    private TitleBarClickListener listener;

    public interface TitleBarClickListener {
        void leftClick();

        void rightClick();
    }

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this, true);
        leftBtn = findViewById(R.id.widget_title_left);
        titleText = findViewById(R.id.widget_title_text);
        rightText = findViewById(R.id.widget_title_right);
        leftBtn.setOnClickListener(this);
        rightText.setOnClickListener(this);
        // super has already applied the XML attributes at this point, so a background given in XML
        // is kept.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        titleText.setText(a.getString(R.styleable.TitleBarView_tb_title));
        String right = a.getString(R.styleable.TitleBarView_tb_right);
        rightText.setText(right);
        // A missing or empty tb_right leaves the right text GONE; setRightText alone does not make
        // it visible again.
        setRightTextVisable(!TextUtils.isEmpty(right));
        setLeftBtnVisable(a.getBoolean(R.styleable.TitleBarView_tb_left_visible, true));
        a.recycle();
    }

    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        this.listener = listener;
    }

    public void setText(String title) {
        titleText.setText(title);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /** A hidden right text is gone, so it cannot be tapped. */
    public void setRightTextVisable(boolean visible) {
        rightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftBtnVisable(boolean visible) {
        leftBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on either view do nothing.
        if (listener == null) {
            return;
        }
        if (v == leftBtn) {
            listener.leftClick();
        } else {
            listener.rightClick();
        }
    }
}
