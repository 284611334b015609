/*
 * A ListView that takes the full height of its content instead of scrolling, so it can sit inside
 * another scrolling container. onMeasure measures under an AT_MOST height spec and then stores the
 * result in the layout params.
 */
package com.evbevex.carrentalvendor.NonScrollableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {


    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an effectively unbounded height so every item is laid out
        int measuredHeight = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, measuredHeight);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Storing the measured height in the layout params keeps later layout passes at full
        // content size. It assumes the view already has layout params.
        params.height = getMeasuredHeight();
    }

}
