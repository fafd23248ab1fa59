/*
 * A title-less dialog with a transparent background that shows a message and two buttons from
 * widget_alert_dialog. Both buttons route to onClick, which calls Yes for the yes button and No
 * for any other view. Nothing here dismisses the dialog, so the Onclick implementation has to.
 */
package com.prirovik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prirovik.common.R;

/**
 * Confirm dialog with a message and 取消/确定; the buttons call Onclick.No()/Yes(), which dismiss it
 * themselves.
 */
public class MyAlertDialog extends Dialog implements View.OnClickListener {

    public interface Onclick {
        void Yes();

        void No();
    }

    private Onclick onclick;

    public MyAlertDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_alert_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.widget_alert_message)).setText(message);
        findViewById(R.id.widget_alert_no).setOnClickListener(this);
        findViewById(R.id.widget_alert_yes).setOnClickListener(this);
    }

    public void setonclick(Onclick onclick) {
        this.onclick = onclick;
    }

    @Override
    public void onClick(View v) {
        // setonclick must have been called before a button is tapped, because onclick is used here
        // without a null check.
        if (v.getId() == R.id.widget_alert_yes) {
            onclick.Yes();
        } else {
            onclick.No();
        }
    }
}
