/*
 * Bottom popup with three fixed choices and a cancel button. Each choice sends its own type code
 * and label to the listener and closes the popup. The codes are 1, 2 and 3 for the all, zhitui and
 * jiantui views, always with index 0, so callers must switch on type rather than index. Cancel
 * closes without notifying, and setItemListener must be called before any choice is tapped.
 */
package com.example.mall.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.mall.R;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.AllUtils;

//我的团队类型pop
public class MyTuanDuiPop extends PopupWindow {

    /**
     * Must be an Activity; its window is cast for dimming.
     */
    private Context context;
    private View conentView;
    private OnNoticeListener mItemSelectListener;
    public MyTuanDuiPop(Context context) {
        this.context = context;
        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_mytuandui, null);
        // 设置弹窗的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.dialogAnim);

        // 设置弹出窗dismiss监听
        this.setOnDismissListener(new OnDismissListener() {
            // 在dismiss中恢复透明度  
            public void onDismiss() { 
                // Runs on every dismissal, whether from a choice, cancel, the back key or an
                // outside touch.
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow()); 
            }
        });

        conentView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTuanDuiPop.this.dismiss();
            }
        });
        conentView.findViewById(R.id.all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1, index 0, and the label passed as title for the caller to display.
                mItemSelectListener.setNoticeListener(1, 0,"全部");
                MyTuanDuiPop.this.dismiss();
            }
        });
        conentView.findViewById(R.id.zhitui).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2, index 0, with its own label.
                mItemSelectListener.setNoticeListener(2, 0,"直推");
                MyTuanDuiPop.this.dismiss();
            }
        });
        conentView.findViewById(R.id.jiantui).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3, index 0, with its own label.
                mItemSelectListener.setNoticeListener(3, 0,"间推");
                MyTuanDuiPop.this.dismiss();
            }
        });

    }
    public void setItemListener(OnNoticeListener itemListener) {
        mItemSelectListener = itemListener;
    }



    /**
     * Only shows when hidden, at the bottom with the activity dimmed to half alpha.
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            // 从底部显示popupwindow
            this.showAtLocation(conentView, Gravity.BOTTOM, 0,0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }
}
