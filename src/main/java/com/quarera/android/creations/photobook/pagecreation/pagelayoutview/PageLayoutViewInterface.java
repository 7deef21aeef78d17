/*
 * Contract for page layout views: callers set a page index and tap listener, then have the view
 * clear, replace or fill its image slots.
 */
package com.quarera.android.creations.photobook.pagecreation.pagelayoutview;

import com.quarera.android.creations.photobook.model.BookImage;
import com.quarera.android.creations.photobook.widgets.PageFrameLayout;

public interface PageLayoutViewInterface {

    void setListener(PageFrameLayout.PageImageListener listener);

    void setPageIndex(int index);

    void clear();

    void replace(int index, BookImage bookImage);

    void populate(int index);
}
