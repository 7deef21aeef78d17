/*
 * Hosts a single collage page view inside this frame and forwards selection, filter, crop and
 * refresh requests to it. setCollage must run before any other method, because init and every
 * forwarding method read mCollage and mCurrentPageLayout. setListener may be called before or
 * after: new page views get the stored listener when they are created, and the current one gets it
 * when it is set. setCollageLayout replaces the page view, then clears the selection and crop
 * data, repopulates the new view and reapplies the collage's filter.
 */
package com.quarera.android.creations.collagio.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quarera.android.creations.collagio.Collage;

public class CollageFrameLayout extends FrameLayout {

  public interface CollageImageListener {
    void onSelectionLayerTapped(int placeHolderId);

    void onCollageImageTapped(int index, boolean isPlaceHolder, float x, float y);

    void onRemoveEditionMode();
  }

  private Collage mCollage;
  private CollageLayoutViewInterface mCurrentPageLayout;
  private CollageImageListener mListener;
  private boolean interceptTouchEvent = false;

  /**
   * Maps layout ids 0 to 3 to the four page classes, gives each the current listener and records
   * it in mCurrentPageLayout as a side effect. Any other id returns null and leaves
   * mCurrentPageLayout unchanged.
   */
  private View getPageLayoutView(int layoutId) {
    switch (layoutId) {
      case 0:
        CollageLayoutView view1 = new CollageLayoutViewOne(getContext(), mCollage);
        view1.setListener(mListener);
        mCurrentPageLayout = view1;
        return view1;
      case 1:
        CollageLayoutView view2 = new CollageLayoutViewTwo(getContext(), mCollage);
        view2.setListener(mListener);
        mCurrentPageLayout = view2;
        return view2;
      case 2:
        CollageLayoutView view3 = new CollageLayoutViewThree(getContext(), mCollage);
        view3.setListener(mListener);
        mCurrentPageLayout = view3;
        return view3;
      case 3:
        CollageLayoutView view4 = new CollageLayoutViewFour(getContext(), mCollage);
        view4.setListener(mListener);
        mCurrentPageLayout = view4;
        return view4;
      default:
        return null;
    }
  }

  private void init() {
    View pageLayoutView = getPageLayoutView(mCollage.getLayoutId());
    mCurrentPageLayout = (CollageLayoutViewInterface) pageLayoutView;
    addView(pageLayoutView);
  }

  public void applyFilter() {
    int filterId = mCollage.getFilterId();
    mCurrentPageLayout.setFilter(filterId);
  }

  public void cancelSelection() {
    mCurrentPageLayout.cancelSelection();
  }

  public void deletePhotoSelected(int placeholderId) {
    mCollage.removeCollageImage(placeholderId);
    mCurrentPageLayout.deleteSelectedPhoto(placeholderId);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // While the flag is set, every touch stops at this frame and child page views receive none.
    if (interceptTouchEvent) {
      return true;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height spec becomes whichever spec has the smaller size. For example, with width 1080
    // and height 1920, the width spec is passed as height, so the content is measured at most 1080
    // tall; with width 1920 and height 1080, the original height spec is kept.
    super.onMeasure(widthMeasureSpec, (MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)) ? widthMeasureSpec : heightMeasureSpec);
  }

  public void refreshImages() {
    mCurrentPageLayout.populate();
  }

  public void removeFilter() {
    // Any selection is dropped before the filter is cleared.
    cancelSelection();
    if (mCollage != null) {
      // A filter id of -1 means no filter, both in the collage and in the page view.
      mCollage.setFilterId(-1);
      mCurrentPageLayout.removeFilter();
    }
  }

  public void saveCropInfos() {
    mCurrentPageLayout.saveCropInfos();
  }

  public void setCollage(Collage collage) {
    this.mCollage = collage;
    init();
  }

  public void setCollageLayout(int layoutId) {
    // Selection and stored crops are cleared before the new views are built, because the new
    // layout gives each slot a different crop ratio.
    mCollage.setSelectedImageId(-1);
    mCollage.removeCropInfos();
    removeAllViews();
    addView(getPageLayoutView(layoutId));
    if (mCollage != null) {
      // The fresh page view starts with mFilterId -1, so applyFilter copies the collage's filter
      // into it; a stored -1 is ignored by the page view's setFilter.
      mCurrentPageLayout.populate();
      mCollage.setLayoutId(layoutId);
      applyFilter();
    }
  }

  public void setFilter(int filterId) {
    cancelSelection();
    if (mCollage != null) {
      // A filterId of -1 takes the removal path instead of being stored.
      if (filterId == -1) {
        removeFilter();
      } else {
        mCollage.setFilterId(filterId);
        applyFilter();
      }
    }
  }

  public void setInterceptTouchEvent(boolean interceptTouchEvent) {
    this.interceptTouchEvent = interceptTouchEvent;
  }

  public void setListener(CollageImageListener listener) {
    mListener = listener;
    if (mCurrentPageLayout != null) {
      mCurrentPageLayout.setListener(mListener);
    }
  }

  public CollageFrameLayout(Context context) {
    super(context);
  }

  public CollageFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CollageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(21)
  public CollageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
