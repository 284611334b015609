/*
 * Stand-in for StateProgressBar (com.kofigyan.stateprogressbar), which the Maven registry does
 * not serve. Written from the app's Kotlin caller: setStateDescriptionData and
 * enableAnimationToCurrentState on a bar inflated from a layout.
 */
package com.kofigyan.stateprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of numbered circles, one per state description, joined by a line, with each description
 * under its circle. States up to the current one (the first) are drawn in the accent colour.
 */
public class StateProgressBar extends View {

    private static final int ACCENT = Color.parseColor("#4CAF50");
    private static final int IDLE = Color.parseColor("#BDBDBD");

    private final List<String> descriptions = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int currentState = 1;
    private boolean animateToCurrent;
    /** How far the current state's circle has grown, 0 to 1. */
    private float progress = 1f;
    private ValueAnimator animator;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(3 * density);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(13 * density);
        descriptionPaint.setColor(Color.DKGRAY);
        descriptionPaint.setTextAlign(Paint.Align.CENTER);
        descriptionPaint.setTextSize(12 * density);
    }

    /** One description per state; the number of states follows the list. */
    public void setStateDescriptionData(List<String> stateDescriptionData) {
        descriptions.clear();
        descriptions.addAll(stateDescriptionData);
        if (currentState > descriptions.size()) {
            currentState = Math.max(1, descriptions.size());
        }
        requestLayout();
        invalidate();
    }

    /** When enabled, the current state's circle grows from nothing to full size. */
    public void enableAnimationToCurrentState(boolean animate) {
        animateToCurrent = animate;
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            progress = 1f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float radius() {
        return 14 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textHeight = descriptionPaint.getFontSpacing();
        int desired = (int) Math.ceil(getPaddingTop() + 2 * radius() + 8 * density + textHeight
                + getPaddingBottom());
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = descriptions.size();
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft();
        float cell = (getWidth() - left - getPaddingRight()) / (float) count;
        float r = radius();
        float cy = getPaddingTop() + r;

        // Line between the first and last circle, accent up to the current state.
        float firstX = left + cell / 2;
        float lastX = left + cell * (count - 1) + cell / 2;
        float currentX = left + cell * (currentState - 1) + cell / 2;
        linePaint.setColor(IDLE);
        canvas.drawLine(firstX, cy, lastX, cy, linePaint);
        linePaint.setColor(ACCENT);
        canvas.drawLine(firstX, cy, currentX, cy, linePaint);

        float numberBaseline = cy - (numberPaint.descent() + numberPaint.ascent()) / 2;
        float descriptionBaseline = cy + r + 8 * density - descriptionPaint.ascent();
        for (int i = 0; i < count; i++) {
            float cx = left + cell * i + cell / 2;
            boolean current = i + 1 == currentState;
            circlePaint.setColor(i + 1 <= currentState ? ACCENT : IDLE);
            canvas.drawCircle(cx, cy, current && animateToCurrent ? r * progress : r, circlePaint);
            canvas.drawText(String.valueOf(i + 1), cx, numberBaseline, numberPaint);
            canvas.drawText(descriptions.get(i), cx, descriptionBaseline, descriptionPaint);
        }
    }
}
