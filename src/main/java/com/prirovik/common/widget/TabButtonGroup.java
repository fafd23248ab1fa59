package com.prirovik.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * The bottom tab bar. Its tabs are its child views declared in XML, in page order; the current one
 * is selected (setSelected, so state_selected drawables and colours show it) and gets a short
 * scale animation. A tap selects the tab and switches the pager.
 */
public class TabButtonGroup extends LinearLayout implements View.OnClickListener {

    private ViewPager viewPager;
    private int current = -1;
    private ValueAnimator animator;

    public TabButtonGroup(Context context) {
        super(context);
    }

    public TabButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        setCurrentItem(0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setCurrentItem(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (current != -1 && current != index) {
            startAnim(getChildAt(index));
        }
        current = index;
    }

    public void cancelAnim() {
        if (animator != null) {
            animator.end();
        }
    }

    private void startAnim(final View tab) {
        cancelAnim();
        animator = ValueAnimator.ofFloat(0.8f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                tab.setScaleX(scale);
                tab.setScaleY(scale);
            }
        });
        animator.start();
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        setCurrentItem(index);
        viewPager.setCurrentItem(index);
    }
}
