/*
 * Supplies the two tabs of the page editor for one page: position 0 is a layout picker and
 * position 1 is a caption editor, each built for the page index given at construction. setTabView
 * builds the custom view for a tab by combining getPageTitle and getPageIconResource for the same
 * position with a text colour that follows the tab's state.
 */
package com.quarera.android.creations.photobook.pagecreation;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quarera.pelredor.R;

public class EditionAdapter extends FragmentPagerAdapter {

    /**
     * Returned by getCount; getItem, getPageTitle and getPageIconResource each handle positions 0
     * and 1.
     */
    public static final int PAGE_COUNT = 2;

    private int mPageIndex;

    public EditionAdapter(final FragmentManager fm, final int pageIndex) {
        super(fm);
        mPageIndex = pageIndex;
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment fragment;

        switch (position) {
            case 0:
                fragment = LayoutsFragment.newInstance(mPageIndex);
                break;
            case 1:
                fragment = CaptionFragment.newInstance(mPageIndex);
                break;
            // An empty Fragment keeps the method from returning null for any position other than 0
            // or 1.
            default:
                fragment = new Fragment();
                break;
        }

        return fragment;
    }

    public View setTabView(final int position, final LayoutInflater layoutInflater, final Resources resources) {
        // ColorStateList uses the first row whose states all match: a selected tab is white, an
        // unselected tab without focus gets unselected_tab, and the pressed row is reached only by
        // an unselected tab that has focus.
        final int[][] stateList = new int[][] {
                new int[] { android.R.attr.state_selected },
                new int[] { -android.R.attr.state_focused },
                new int[] { android.R.attr.state_pressed }
        };

        final int[] colors = new int[] {
                Color.WHITE,
                resources.getColor(R.color.unselected_tab),

                Color.WHITE
        };

        final ColorStateList colorStateList = new ColorStateList(stateList, colors);

        // With a null parent, the root layout params in item_pagecreation_tab are not applied
        // during inflation.
        final View tabView = layoutInflater.inflate(R.layout.item_pagecreation_tab, null);
        final TextView textView = tabView.findViewById(R.id.textview_tab);
        textView.setText(getPageTitle(position));
        textView.setTextColor(colorStateList);
        textView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(getPageIconResource(position)), null, null, null);

        return tabView;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    public int getPageIconResource(final int position) {
        int resId = 0;

        switch (position) {
            case 0:
                resId = R.drawable.ic_layout_state;
                break;
            case 1:
                resId = R.drawable.ic_caption_state;
                break;
        }

        return resId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";

        switch (position) {
            case 0:
                title = "Layouts";
                break;
            case 1:
                title = "Caption";
                break;
            default:
                break;
        }

        return title;
    }
}
