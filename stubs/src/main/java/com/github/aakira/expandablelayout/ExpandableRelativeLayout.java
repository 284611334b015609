/*
 * Stand-in for ExpandableLayout's ExpandableRelativeLayout (com.github.aakira:expandable-layout),
 * which the Maven registry does not serve. Written from the app's callers, which inflate it from
 * layouts and call toggle().
 */
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that can be expanded (shown) and collapsed (gone). It starts in the state the
 * layout gives it: expanded when its android:visibility is visible, collapsed when gone.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Collapses the layout when expanded, expands it when collapsed. */
    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }
}
