package com.quarera.android.ui.fastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fast scroller beside a RecyclerView: dragging it scrolls the list to the same fraction of its
 * length, and the bubble shows the section title of the item reached (from an adapter that is a
 * SectionTitleProvider).
 */
public class FastScroller extends LinearLayout {

    public interface SectionTitleProvider {
        String getSectionTitle(int position);
    }

    private RecyclerView recyclerView;
    private final TextView bubble;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bubble = new TextView(context);
        bubble.setVisibility(View.INVISIBLE);
        addView(bubble);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void disconnected() {
        bubble.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) return super.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            bubble.setVisibility(View.INVISIBLE);
            return true;
        }
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0 || getHeight() == 0) return true;
        float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        int position = Math.min(count - 1, (int) (fraction * count));
        recyclerView.scrollToPosition(position);
        if (recyclerView.getAdapter() instanceof SectionTitleProvider) {
            bubble.setText(((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(position));
            bubble.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
