// Stand-in for Jake Wharton's ViewPagerIndicator (com.viewpagerindicator, published only as an
// apklib, which no registry serves as a jar/aar): the indicator interface.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
