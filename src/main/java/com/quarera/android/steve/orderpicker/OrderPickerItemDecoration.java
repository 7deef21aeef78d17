package com.quarera.android.steve.orderpicker;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OrderPickerItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public OrderPickerItemDecoration(Context context, int paddingDp) {
        // Converts dp to pixels once, truncating. For example, 8 dp at density 2.0 gives 16 px.
        this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, context.getResources().getDisplayMetrics());
    }

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The right offset is always 0. A single item takes the first branch.
		if(parent.getChildAdapterPosition(view) == 0) {
            // First item: left offset of one space
            outRect.left = space;
            outRect.right = 0;
        } else if(parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            // Last item: left offset of one space
            outRect.left = space;
            outRect.right = 0;
        } else {
            // Middle items: no offset
            outRect.left = 0;
            outRect.right = 0;
        }
	}
}
