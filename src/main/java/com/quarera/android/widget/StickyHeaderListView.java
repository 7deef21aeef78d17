package com.quarera.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose rows are grouped under section headers; the header of the section at the top stays
 * drawn over the list while its rows scroll under it. The adapter tells which header a position
 * belongs to and makes that header's view.
 */
public abstract class StickyHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface HeaderAdapter {
        int getHeaderPosition(int position);

        View getHeaderView(int position, View convertView);
    }

    /**
     * A section: its key, the title shown, the number of items and whether it is collapsed.
     */
    public static class Header {
        public final String key;
        public String title;
        public int count;
        public boolean collapsed;

        public Header(String key, String title) {
            this.key = key;
            this.title = title;
        }
    }

    private View floatingSectionHeader;
    private int floatingHeaderPosition = -1;

    public StickyHeaderListView(Context context) {
        super(context);
    }

    public StickyHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getFloatingSectionHeader() {
        return floatingSectionHeader;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof HeaderAdapter) || totalItemCount == 0) {
            floatingSectionHeader = null;
            floatingHeaderPosition = -1;
            return;
        }
        HeaderAdapter headerAdapter = (HeaderAdapter) adapter;
        int headerPosition = headerAdapter.getHeaderPosition(firstVisibleItem);
        if (headerPosition < 0) {
            floatingSectionHeader = null;
        } else if (headerPosition != floatingHeaderPosition || floatingSectionHeader == null) {
            floatingSectionHeader = headerAdapter.getHeaderView(headerPosition, floatingSectionHeader);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            floatingSectionHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            floatingSectionHeader.layout(0, 0, width, floatingSectionHeader.getMeasuredHeight());
        }
        floatingHeaderPosition = headerPosition;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatingSectionHeader != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            floatingSectionHeader.draw(canvas);
            canvas.restore();
        }
    }
}
