/*
 * RecyclerView that overrides its measured size for use with FlowLayoutManager. The width is the
 * exact spec value, otherwise the screen width. The height is the exact spec value, otherwise the
 * manager's total height plus top and bottom padding. The cast below throws ClassCastException if
 * any other layout manager is attached.
 */
package com.example.mall.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/*
 针对于RecyclerView 进行重新测量
 */
public class NestedRecyclerView extends RecyclerView {
    public NestedRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The standard measure pass runs first; its result is then replaced by the
        // setMeasuredDimension call at the end.
        super.onMeasure(widthSpec, heightSpec);

        FlowLayoutManager layoutManager =(FlowLayoutManager) getLayoutManager();
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        //设置RecyclerView的宽度和高度 1.如果xml设置的是确切的值 则使用此值
        int measureWidth =0 ;
        int measureHeight =0;
        // AT_MOST and UNSPECIFIED both fall through to the screen width, so on a 1080-pixel-wide
        // screen the view measures 1080 even when the parent offers only 900.
        if(widthMode==MeasureSpec.EXACTLY){
            measureWidth = widthSize;
        }else{
            //2.否则宽度取屏幕宽度
            DisplayMetrics  dm = getContext().getResources().getDisplayMetrics();
            measureWidth = dm.widthPixels;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measureHeight = heightSize;
        } else {
            //3.否则高度由 FlowLayoutManager 根据数据测量出的总高度加上内边距
            measureHeight = layoutManager.getTotalHeight()+getPaddingTop()+getPaddingBottom();
        }
        setMeasuredDimension(measureWidth,measureHeight);
    }
}
