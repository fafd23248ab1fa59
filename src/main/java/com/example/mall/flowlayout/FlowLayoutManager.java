/*
 * onLayoutChildren lays out every adapter item on each pass, with nothing recycled by scrolling,
 * and stores the total row height that getTotalHeight returns. That value is therefore current
 * only after a layout pass.
 */
package com.example.mall.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out left to right, wrapping to a new row when the next one does not fit. It does
 * not scroll: NestedRecyclerView takes getTotalHeight() as its height.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Zero until the first layout pass.
     */
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaching first lets each pass rebuild all rows from position 0 without duplicating
        // views.
        detachAndScrapAttachedViews(recycler);
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int left = start;
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // left > start keeps an item wider than the row on a row of its own instead of
            // wrapping endlessly. For example, with start 16 and end 300, an item of width 120 at
            // left 200 wraps back to left 16.
            if (left + width > end && left > start) {
                left = start;
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
        // Bottom of the last row minus the top padding. With padding 8 and rows of height 40 and
        // 50, top ends at 48 and the result is 48+50-8=90.
        totalHeight = top + lineHeight - getPaddingTop();
    }

    /** The height of all rows, without the padding. */
    public int getTotalHeight() {
        return totalHeight;
    }
}
