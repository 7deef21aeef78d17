/*
 * Gives every RecyclerView item the same inset on all four sides. The inset comes either as a raw
 * pixel count or from a dimension resource.
 */
package com.quarera.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        // getDimensionPixelSize turns the dimension into whole pixels, so a 4dp resource on a
        // density-2 screen gives an offset of 8.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set overwrites whatever super wrote into outRect. Neighbouring items therefore end up
        // separated by twice the offset.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
