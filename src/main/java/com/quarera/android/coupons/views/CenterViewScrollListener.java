/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that tracks which visible item's
 * center is nearest a fixed pivot coordinate. On each scroll it finds that item and tells the
 * listener only when the position changes.
 */
package com.quarera.android.coupons.views;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterViewScrollListener extends RecyclerView.OnScrollListener {
  public interface CenterPositionChangedListener {
    void onPositionChanged(int aNewCenterPosition);
  }

  /**
   * Pixel coordinate along the scroll axis that items are compared against.
   */
  private int centerPivot;
  private CenterPositionChangedListener listener;
  /**
   * Starts at -1 so the first scroll always reports a position.
   */
  private int currentPosition = -1;

  public CenterViewScrollListener(int aCenterPivot, CenterPositionChangedListener aListener) {
    super();
    centerPivot = aCenterPivot;
    listener = aListener;
  }

  /**
   * Walks the visible items from the first and keeps going while the distance to the pivot does
   * not grow, stopping at the first increase; with pivot 500 and centers 200, 450 and 700 the
   * distances are 300, 50 and 200, so the second item wins. It returns 0 when no view is checked.
   */
  private int findCenterIndex(LinearLayoutManager aLayoutManager) {
    int lResult = 0;
    int lMinDistance = 0;
    boolean lFindMin = true;

    for (int lCurrentPosition = aLayoutManager.findFirstVisibleItemPosition(); lCurrentPosition <= aLayoutManager.findLastVisibleItemPosition() && lFindMin; lCurrentPosition++) {
      View lView = aLayoutManager.findViewByPosition(lCurrentPosition);
      if (lView == null) {
        continue;
      }

      int lLeft;
      int lRight;

      if (aLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
        lLeft = lView.getLeft();
        lRight = lView.getRight();
      } else {
        lLeft = lView.getTop();
        lRight = lView.getBottom();
      }

      int viewCenter = (lLeft + lRight) / 2;
      int currentDistance = Math.abs(centerPivot - viewCenter);

      // The first visible item is always taken so the search has a starting distance.
      if (currentDistance <= lMinDistance || lCurrentPosition == aLayoutManager.findFirstVisibleItemPosition()) {
        lResult = lCurrentPosition;
        lMinDistance = currentDistance;
      } else {
        lFindMin = false;
      }
    }

    return lResult;
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    // The layout manager must be a LinearLayoutManager, or this cast throws.
    LinearLayoutManager lLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int lNewCenterPosition = findCenterIndex(lLayoutManager);

    if (lNewCenterPosition != currentPosition) {
      currentPosition = lNewCenterPosition;

      if (listener != null) {
        listener.onPositionChanged(lNewCenterPosition);
      }
    }
  }

}
