/*
 * Hooks into the RecyclerView's touch dispatch: onInterceptTouchEvent runs each event over a row
 * through a GestureDetector and reports taps, while the detector's own long-press callback reports
 * long presses. The listener never claims the touch stream, so scrolling and the rows' own
 * children keep working.
 */
package com.evbevex.carrentalvendor.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into row callbacks with the row's view and
 * adapter position. Touches outside any row are ignored, and scrolling still reaches the list.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Row callbacks: a single tap, and a long press.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final OnItemClickListener listener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report the lifting finger of a
                // tap as handled, which is the signal onInterceptTouchEvent uses to fire
                // onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerTouchListener.this.listener != null) {
                    // getChildAdapterPosition can give RecyclerView.NO_POSITION (-1) for a row
                    // that is leaving, so callers may see -1.
                    RecyclerTouchListener.this.listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The child check runs first, so events outside any row never reach the detector.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // False keeps the gesture with the list and its rows.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
