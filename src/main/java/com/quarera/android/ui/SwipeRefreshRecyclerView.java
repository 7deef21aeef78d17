package com.quarera.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh grid: a RecyclerView with a GridLayoutManager inside a SwipeRefreshLayout, and
 * a text (with an icon above it) shown in its place while the adapter has no items.
 */
public class SwipeRefreshRecyclerView extends SwipeRefreshLayout
{
  protected RecyclerView mRecyclerView;
  private TextView mEmptyView;

  private final RecyclerView.AdapterDataObserver mEmptyObserver = new RecyclerView.AdapterDataObserver()
  {
    @Override
    public void onChanged()
    {
      updateEmptyView();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount)
    {
      updateEmptyView();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount)
    {
      updateEmptyView();
    }
  };

  public SwipeRefreshRecyclerView(Context context)
  {
    this(context, null);
  }

  public SwipeRefreshRecyclerView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public SwipeRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs);
    FrameLayout container = new FrameLayout(context);
    mRecyclerView = new RecyclerView(context);
    mRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    container.addView(mRecyclerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    mEmptyView = new TextView(context);
    mEmptyView.setGravity(Gravity.CENTER);
    mEmptyView.setVisibility(View.GONE);
    container.addView(mEmptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * Sets up a grid whose column count is the view's width divided by the given minimum column
   * width (never fewer than minColumns), with its refresh listener, adapter and empty text.
   */
  public void fastInit(int minColumnWidthRes, int minColumns, OnRefreshListener listener, RecyclerView.Adapter<?> adapter, String emptyText, int emptyIconRes)
  {
    int minColumnWidth = getResources().getDimensionPixelSize(minColumnWidthRes);
    int width = getResources().getDisplayMetrics().widthPixels;
    int columns = Math.max(minColumns, minColumnWidth > 0 ? width / minColumnWidth : minColumns);
    setLayoutManager(new GridLayoutManager(getContext(), columns));
    init(listener, adapter, emptyText, emptyIconRes);
  }

  /**
   * Sets up a photo list: its adapter lays photos out in rows, so the grid has one column.
   */
  public void fastInitPhotoList(OnRefreshListener listener, RecyclerView.Adapter<?> adapter, String emptyText, int emptyIconRes)
  {
    setLayoutManager(new GridLayoutManager(getContext(), 1));
    init(listener, adapter, emptyText, emptyIconRes);
  }

  private void init(OnRefreshListener listener, RecyclerView.Adapter<?> adapter, String emptyText, int emptyIconRes)
  {
    setOnRefreshListener(listener);
    setEmptyViewText(emptyText);
    mEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, emptyIconRes, 0, 0);
    setAdapter(adapter);
  }

  public void setAdapter(RecyclerView.Adapter<?> adapter)
  {
    RecyclerView.Adapter<?> old = mRecyclerView.getAdapter();
    if (old != null)
    {
      old.unregisterAdapterDataObserver(mEmptyObserver);
    }
    mRecyclerView.setAdapter(adapter);
    if (adapter != null)
    {
      adapter.registerAdapterDataObserver(mEmptyObserver);
    }
    updateEmptyView();
  }

  public RecyclerView.Adapter<?> getAdapter()
  {
    return mRecyclerView.getAdapter();
  }

  public void setLayoutManager(GridLayoutManager layoutManager)
  {
    mRecyclerView.setLayoutManager(layoutManager);
  }

  public GridLayoutManager getLayoutManager()
  {
    return (GridLayoutManager) mRecyclerView.getLayoutManager();
  }

  public void setEmptyViewText(String text)
  {
    mEmptyView.setText(text);
  }

  /** The icon shown above the empty text. */
  public void setEmptyViewImage(int drawableResId)
  {
    mEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
  }

  public void addItemDecoration(RecyclerView.ItemDecoration decoration)
  {
    mRecyclerView.addItemDecoration(decoration);
  }

  public void addOnScrollListener(RecyclerView.OnScrollListener listener)
  {
    mRecyclerView.addOnScrollListener(listener);
  }

  public void smoothScrollToPosition(int position)
  {
    mRecyclerView.smoothScrollToPosition(position);
  }

  public void moveToPosition(int position)
  {
    mRecyclerView.scrollToPosition(position);
  }

  public void setItemAnimator(RecyclerView.ItemAnimator animator)
  {
    mRecyclerView.setItemAnimator(animator);
  }

  private void updateEmptyView()
  {
    RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
    mEmptyView.setVisibility(adapter != null && adapter.getItemCount() == 0 && !isRefreshing() ? View.VISIBLE : View.GONE);
  }
}
