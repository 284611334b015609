/*
 * A RecyclerView that takes the full height of all its items instead of scrolling, for nesting
 * inside another scrolling parent. onMeasure measures under an AT_MOST height spec and then pins
 * that height into the layout params.
 */
package com.evbevex.carrentalvendor.NonScrollableRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class NonscrollRecylerview extends RecyclerView {

    public NonscrollRecylerview(Context context) {
        super(context);
    }

    public NonscrollRecylerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonscrollRecylerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measure with an effectively unbounded height so every item is laid out
        int heightMeasuredSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightMeasuredSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Pinning the measured height in the layout params makes the parent lay this view out at
        // full size. It requires layout params to be set already.
        params.height = getMeasuredHeight();
    }
}
