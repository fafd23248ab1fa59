/*
 * Counts a TextView up from zero to a target decimal value. setShowNum and setRunCount store the
 * target, its decimal places and the number of steps. startRun resets the step, shows zero and
 * posts runner, which reposts itself every 40 ms until it has shown the exact target.
 */
package com.prirovik.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * TextView that counts up from 0 to the number given by setShowNum, in setRunCount steps, once
 * startRun is called.
 */
public class DcTextViewRunNumber extends TextView {

    private static final int STEP_MILLIS = 40;
    private BigDecimal showNum = BigDecimal.ZERO;
    private int decimals;
    private int runCount = 1;
    private int step;

    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            step++;
            // Intermediate values are the target times step over runCount, truncated to decimals
            // places. For example, target 10.00 with runCount 4 shows 2.50, 5.00, 7.50 and then
            // exactly 10.00. A runCount of 0 or less shows the target on the first step.
            BigDecimal value = step >= runCount ? showNum
                    : showNum.multiply(BigDecimal.valueOf(step)).divide(BigDecimal.valueOf(runCount), decimals, RoundingMode.DOWN);
            setText(value.setScale(decimals, RoundingMode.HALF_UP).toPlainString());
            if (step < runCount) {
                postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public DcTextViewRunNumber(Context context) {
        super(context);
    }

    public DcTextViewRunNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowNum(String number, int decimals) {
        this.showNum = new BigDecimal(number);
        this.decimals = decimals;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public void startRun() {
        // Removing a pending runner first makes a second startRun restart the count instead of
        // running two chains at once.
        removeCallbacks(runner);
        step = 0;
        setText(BigDecimal.ZERO.setScale(decimals).toPlainString());
        postDelayed(runner, STEP_MILLIS);
    }
}
