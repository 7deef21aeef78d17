/*
 * Gives every RecyclerView item the same padding on all four sides, so neighbouring items end up
 * spaced by twice the offset.
 */
package com.quarera.android.creations.collagio.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private int mItemOffset;

    /**
     * The offset is in pixels; for example, 8 gives 8 px at the list edges and 16 px between two
     * items.
     */
    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    /**
     * Converts the dimension resource to whole pixels for the current density before delegating.
     */
    public ItemOffsetDecoration(Context pContext, int itemOffsetId) {
        this(pContext.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        // Overwrites whatever the superclass put in outRect.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
