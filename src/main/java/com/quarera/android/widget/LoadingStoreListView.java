/*
 * A shimmer placeholder shown while a store list loads. On construction it inflates its own
 * layout, adds one mocked store row inside the root layout, and sets the shimmer to an untilted
 * band that repeats after a 600 ms pause and starts by itself.
 */
package com.quarera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

public class LoadingStoreListView extends ShimmerFrameLayout {

//region Members
    private LinearLayout rootLayout;
    /**
     * Row height from ScreenSizeManager at a base size of 88; nothing in this view reads it.
     */
    private int itemViewHeight = 0;
//endregion

//region Inherited
    public LoadingStoreListView(Context context) {
        super(context);
        bindViews(context);
    }

    public LoadingStoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public LoadingStoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    //endregion

//region Binding
    private void bindViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so root_layout becomes reachable through findViewById
        // right after.
        inflater.inflate(R.layout.view_loadingstorelist, this, true);

        rootLayout = findViewById(R.id.root_layout);

        itemViewHeight = ScreenSizeManager.getScaledSize(88);

        // Inflated without attaching so the row keeps its own layout params, then added to
        // rootLayout rather than to the shimmer frame.
        View itemView = inflater.inflate(R.layout.item_mocked_store, this, false);
        rootLayout.addView(itemView);

        setTilt(0);
        setRepeatDelay(600);
        setAutoStart(true);
    }
//endregion
}
