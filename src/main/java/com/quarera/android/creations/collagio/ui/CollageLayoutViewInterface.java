package com.quarera.android.creations.collagio.ui;

/**
 * Operations CollageFrameLayout calls on the current page view, so it can forward requests without
 * knowing which layout class is shown.
 */
public interface CollageLayoutViewInterface {

  void replace(int index, CollageImage collageImage);

  void cancelSelection();

  void deleteSelectedPhoto(int placeholderId);

  void populate();

  void removeFilter();

  void saveCropInfos();

  void setFilter(int filterId);

  void setListener(CollageFrameLayout.CollageImageListener listener);
}
