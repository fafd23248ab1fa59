/*
 * Bottom popup listing plain strings through JiangJinTypeAdapter and reporting the choice to a
 * listener set by setItemListener. Both a list tap and cancel notify the listener and then close
 * the popup. The listener must therefore be set before either can be clicked. Showing dims the
 * activity to half alpha, and dismissal restores it.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.mall.R;
import com.example.mall.adapter.JiangJinTypeAdapter;
import com.prirovik.common.interfaces.OnNoticeListener;
import com.prirovik.common.utils.AllUtils;

import java.util.List;

/**
 * desc: 显示多类型列表
 */
public class JiangJinTypePop extends PopupWindow{
    /**
     * Must be an Activity; its window is cast for dimming.
     */
    private Context context;
    private View conentView;
    private OnNoticeListener mItemSelectListener;
    public JiangJinTypePop(Context context, List<String> stringList) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_jiangjintype, null);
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
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
            }
        });

        JiangJinTypeAdapter jiangJinTypeAdapter=new JiangJinTypeAdapter(context,stringList);
        ((ListView)conentView.findViewById(R.id.list_view)).setAdapter(jiangJinTypeAdapter);
        ((ListView)conentView.findViewById(R.id.list_view)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reports type 0, the position and the string itself; for example, a tap on row 1
                // of ["a","b"] sends (0, 1, "b").
                mItemSelectListener.setNoticeListener(0, i,stringList.get(i));
                JiangJinTypePop.this.dismiss();
            }
        });
        conentView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also reports, using index 0 and an empty title. Because index 0 is also
                // the first row's index, the caller can tell cancel apart only by the empty title.
                mItemSelectListener.setNoticeListener(0, 0,"");
                JiangJinTypePop.this.dismiss();
            }
        });

    }
    public void setItemListener(OnNoticeListener itemListener) {
        mItemSelectListener = itemListener;
    }

    /**
     * Only shows when hidden; repeated calls while showing are ignored.
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            // 从底部显示popupwindow
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        }
    }
}
