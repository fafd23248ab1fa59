/*
 * Centred dialog with a title text, an input field and yes/no buttons. The constructor message
 * replaces the title only when it is non-empty, and the no button simply dismisses. The caller
 * attaches its own yes behaviour through setPositiveListnner and reads the trimmed input with
 * getMsg. The view fields are bound in onCreate, which Dialog runs when the dialog is first shown,
 * so setPositiveListnner, getMsg and setMsg must be called after show(); before that, positive and
 * msg are still null.
 */
package com.example.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mall.R;
import com.prirovik.common.interfaces.OnNoticeListener;

public class SettingDialog extends Dialog {
    private Context mContext;
    private String message;
    private TextView nameTextView;
    private EditText msg;
    private OnNoticeListener mItemSelectListener;
    public Button positive;
    public Button negative;
    public void setItemListener(OnNoticeListener listener) {
        mItemSelectListener = listener;
    }

    public SettingDialog(Context context, String message) {
        super(context);
        this.message = message;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        nameTextView = findViewById(R.id.nameTextView);
        msg = findViewById(R.id.msg);
        positive = findViewById(R.id.yes);
        negative = findViewById(R.id.no);
        // A null or empty message keeps whatever text the layout file supplies.
        if (!TextUtils.isEmpty(message)) {
            nameTextView.setText(message);
        }
        // Same view as negative; it closes the dialog without notifying any listener.
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier click listener on the yes button; it does not dismiss the dialog, so
     * the listener must call dismiss itself if needed.
     */
    public void setPositiveListnner(View.OnClickListener onClickListener) {
        positive.setOnClickListener(onClickListener);
    }
    public String getMsg(){
        // Input "  abc " returns "abc", and input made only of spaces returns "".
        return msg.getText().toString().trim();
    }

    public void setMsg(String data){
        // Null or empty data leaves the current text in place, so this cannot be used to clear the
        // field.
        if (!TextUtils.isEmpty(data)){
            msg.setText(data);
        }
    }
}
