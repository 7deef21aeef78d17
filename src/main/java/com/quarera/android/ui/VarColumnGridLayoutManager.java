package com.quarera.android.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid whose column count follows its width: as many columns of at least minItemWidth as fit,
 * and never fewer than minSpanCount.
 */
public class VarColumnGridLayoutManager extends GridLayoutManager {

    private final int minItemWidth;
    private final int minSpanCount;

    public VarColumnGridLayoutManager(Context context, int minItemWidth, int minSpanCount) {
        super(context, minSpanCount);
        this.minItemWidth = minItemWidth;
        this.minSpanCount = minSpanCount;
    }

    public int getSpanCount(int width) {
        int spanCount = minItemWidth > 0 ? width / minItemWidth : 0;
        return Math.max(minSpanCount, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            setSpanCount(getSpanCount(width));
        }
        super.onLayoutChildren(recycler, state);
    }
}
