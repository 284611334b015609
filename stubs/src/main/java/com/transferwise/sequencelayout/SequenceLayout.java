/*
 * Stand-in for SequenceLayout (com.transferwise:sequencelayout), which the Maven registry does not
 * serve. The app's layouts hold SequenceSteps inside it; the code only addresses the steps.
 */
package com.transferwise.sequencelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list of SequenceSteps joined by a rail drawn from the first step's dot to the last.
 */
public class SequenceLayout extends LinearLayout {

    private final Paint railPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SequenceLayout(Context context) {
        this(context, null);
    }

    public SequenceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SequenceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        railPaint.setColor(Color.LTGRAY);
        railPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        SequenceStep first = null;
        SequenceStep last = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SequenceStep && child.getVisibility() != GONE) {
                if (first == null) {
                    first = (SequenceStep) child;
                }
                last = (SequenceStep) child;
            }
        }
        if (first != null && last != first) {
            float x = first.getLeft() + first.dotCenterX();
            canvas.drawLine(x, first.getTop() + first.dotCenterY(),
                    x, last.getTop() + last.dotCenterY(), railPaint);
        }
        // Steps draw their dots over the rail.
        super.dispatchDraw(canvas);
    }
}
