/*
 * Adds vertical space above the first item and below the last item of a message feed, converting
 * the size from dp to pixels once at construction.
 */
package com.quarera.android.steve;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MessageFeedItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * Example: 8 dp at a density of 2 gives 16 px. The int cast drops any fraction.
     */
    public MessageFeedItemDecoration(Context context, int spaceInDp) {
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                spaceInDp, context.getResources().getDisplayMetrics());
    }

    /**
     * A one-item list matches only the first branch, so its item gets space above but none below.
     * Middle items get zero on both sides.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Padding for the first and last element
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
            outRect.bottom = 0;
        } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.bottom = space;
            outRect.top = 0;
        } else {
            outRect.bottom = 0;
            outRect.top = 0;
        }
    }
}
