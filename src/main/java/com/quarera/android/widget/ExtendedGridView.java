/*
 * List view used as a grid that reports scrolling to ImageViewRenderer, so image loading can react
 * while the list moves. Flinging is caught through its own scroll listener and finger drags
 * through a gesture detector fed from onTouchEvent, both setting the same static flag. Item clicks
 * go through a wrapper that consults itemClickEnabled at click time, and setNbColumns asks a
 * SimpleAdapter to rebuild rows when the column count changes.
 */
package com.quarera.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.quarera.android.widget.thumb.ThumbView;
import com.quarera.common.interfaces.Thumbable;

/**
 * List view that flags scrolling for image rendering and can disable item clicks.
 *
 */
public class ExtendedGridView extends StickyHeaderListView implements AbsListView.OnScrollListener {

    private AdapterView.OnItemClickListener itemClickListner;

    /**
     * Drags with a vertical step over 3 pixels count as scrolling: distanceY -4 sets the flag, 2.5
     * clears it. Returning false leaves the event unconsumed.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            ImageViewRenderer.setScrolling(Math.abs(distanceY) > 3);
            return false;
        }
    };

    private GestureDetector gestureDetector;
    private boolean renderable = true;
    private boolean itemClickEnabled = true;
    private int padding = -1;
    private int nbColumn = 2;

    public ExtendedGridView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.listViewStyle);
        super.setOnScrollListener(this);
        gestureDetector = new GestureDetector(context, simpleOnGestureListener);
        setCacheColorHint(Color.WHITE);
    }

    /**
     * Only a fling sets the flag; idle and touch-scroll states clear it, and the gesture listener
     * sets it again during drags.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // flag scrolling on state change
        ImageViewRenderer.setScrolling(scrollState == SCROLL_STATE_FLING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees each event before the list handles it, and its result is ignored so
        // list scrolling and clicks behave as usual.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /* (non-Javadoc)
     * @see android.widget.AbsListView#getContextMenuInfo()
     */
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    /**
     * @return the renderable
     */
    public boolean isRenderable() {
        return renderable;
    }

    /**
     * Only children currently attached are released, each ThumbView through its own onDestroy.
     */
    public void onDestroy() {
        // release ThumbViews
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if(v instanceof ThumbView) {
                ((ThumbView) v).onDestroy();
            }
        }
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    /**
     * Wraps the listener so it is only called while {@link #itemClickEnabled} == true
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Setting the same listener again is skipped; null removes the wrapper. The wrapper reads
        // both fields at click time, so later calls to setItemClickEnabled take effect without
        // rewrapping.
        if(itemClickListner != listener) {
            this.itemClickListner = listener;
            super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (itemClickEnabled) {
                        itemClickListner.onItemClick(parent, view, position, id);
                    }
                }
            });
        }
    }

    /**
     * if set to false, the item click listener will not be called
     * (default: true)
     */
    public void setItemClickEnabled(boolean enabled) {
        this.itemClickEnabled = enabled;
    }

    /** padding in pixels */
    public void setPadding(int padding) {
        // Stores the value for getPadding, which stays -1 until this is called, then applies it to
        // all four sides.
        this.padding = padding;
        setPadding(padding, padding, padding, padding);
    }

    public int getPadding() {
        return padding;
    }

    public void setNbColumns(int nbColumn) {
        // Rows are rebuilt only on an actual change and only when the adapter is a SimpleAdapter.
        if(this.nbColumn != nbColumn) {
            this.nbColumn = nbColumn;
            if(getAdapter() instanceof SimpleAdapter) {
                ((SimpleAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
    }

    public int getNbColumn() {
        return nbColumn;
    }

    /** Internal use only, use {@link #setAdapter(com.quarera.android.widget.SimpleAdapter)} instead */
    @Deprecated
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public <T extends Thumbable> void setAdapter(SimpleAdapter<T> simpleAdapter) {
        super.setAdapter(simpleAdapter);
    }
}
