/*
 * Stand-in for ShimmerRecyclerView (com.cooltechworks.views.shimmer), which the Maven registry
 * does not serve. Written from the app's callers: showShimmerAdapter() and hideShimmerAdapter()
 * on a RecyclerView declared in a layout.
 */
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that can stand grey placeholder rows in for its content while data loads. */
public class ShimmerRecyclerView extends RecyclerView {

    private static final int PLACEHOLDER_ROWS = 5;
    private Adapter<?> actualAdapter;
    private boolean showingShimmer;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the placeholder rows in place of the current adapter (kept for hideShimmerAdapter). */
    public void showShimmerAdapter() {
        if (!showingShimmer) {
            actualAdapter = getAdapter();
        }
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        showingShimmer = true;
        setAdapter(new PlaceholderAdapter());
    }

    /** Puts the adapter back that was there before showShimmerAdapter. */
    public void hideShimmerAdapter() {
        showingShimmer = false;
        setAdapter(actualAdapter);
    }

    private static final class PlaceholderAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            int height = (int) (72 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.setMargins(0, height / 8, 0, height / 8);
            row.setLayoutParams(params);
            row.setBackgroundColor(Color.LTGRAY);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    }
}
