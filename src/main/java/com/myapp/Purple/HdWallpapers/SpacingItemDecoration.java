/*
 * Adds equal insets around every RecyclerView cell, so neighbouring cells sit one full spacing
 * apart while the grid's outer edge gets only half.
 */
package com.myapp.Purple.HdWallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts a gap of the given size in dp around every cell, half of it on each side.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float spacingDp) {
        // The dp value is converted to pixels by the display density, then halved and truncated.
        // For example, 4 dp at density 2.0 is 8 px, giving 4 per side; 3 dp at density 1.5 is 4.5
        // px, giving 2.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
