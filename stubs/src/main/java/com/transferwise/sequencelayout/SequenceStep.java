/*
 * Stand-in for SequenceLayout's SequenceStep (com.transferwise:sequencelayout), which the Maven
 * registry does not serve. Written from the app's callers, which inflate steps from a layout and
 * call setTitle.
 */
package com.transferwise.sequencelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One step of a SequenceLayout: a dot on the left and the step's title beside it.
 */
public class SequenceStep extends LinearLayout {

    /** Dot radius and left gutter width, in dp; SequenceLayout draws its rail through the dots. */
    static final float DOT_RADIUS_DP = 6f;
    static final float GUTTER_DP = 28f;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView title;

    public SequenceStep(Context context) {
        this(context, null);
    }

    public SequenceStep(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SequenceStep(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
        int vertical = (int) (12 * density);
        setPadding((int) (GUTTER_DP * density), vertical, getPaddingRight(), vertical);
        dotPaint.setColor(Color.parseColor("#00B9FF"));
        title = new TextView(context);
        title.setTextColor(Color.DKGRAY);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** Vertical centre of the dot, in this view's coordinates. */
    float dotCenterY() {
        return getHeight() / 2f;
    }

    /** Horizontal centre of the dot, in this view's coordinates. */
    float dotCenterX() {
        return GUTTER_DP * getResources().getDisplayMetrics().density / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = DOT_RADIUS_DP * getResources().getDisplayMetrics().density;
        canvas.drawCircle(dotCenterX(), dotCenterY(), radius, dotPaint);
    }
}
