/*
 * Feeds a pager of fragments from two parallel lists filled by addFragment: one holds the
 * fragments and one holds the tab titles, so index i in each belongs to the same page. getCount,
 * getItem and getPageTitle read those lists by position. setTabView builds a custom tab view for a
 * page from its title, a colour list and an icon that getPageIconResource picks by position.
 */
package com.quarera.android.creations.collagio.adapter;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quarera.pelredor.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter
        extends FragmentStatePagerAdapter {

    /**
     * Pages are kept in insertion order, and this list must stay the same length as
     * mFragmentTitleList because both are read with the same index.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();


    public ViewPagerAdapter(FragmentManager pFragmentManager){
        super(pFragmentManager);
    }


    /**
     * Appends to both lists together, which keeps each fragment aligned with its title; adding the
     * same fragment twice creates two separate pages.
     */
    public void addFragment(Fragment pFragment, String pTitle){
        mFragmentList.add(pFragment);
        mFragmentTitleList.add(pTitle);
    }


    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int index) {
        return mFragmentList.get(index);
    }

    @Override
    public CharSequence getPageTitle(int index) {
        return mFragmentTitleList.get(index);
    }

    public View setTabView(int index, LayoutInflater pLayoutInflater, Resources pResources){

        // ColorStateList uses the first entry whose states all match. A selected tab is white, and
        // a tab that is neither selected nor focused gets the unselected_tab colour. The pressed
        // entry can only apply to a tab that is focused but not selected.
        int[][] states = new int[][] { new int[] { android.R.attr.state_selected },
                                                new int[] { -android.R.attr.state_focused },
                                                new int[] { android.R.attr.state_pressed } };

        int[] colors = new int[] { Color.WHITE,
                                        pResources.getColor(R.color.unselected_tab),
                                        Color.WHITE };

        ColorStateList colorStateTitle = new ColorStateList(states, colors);

        // Inflated with no parent, so the caller must attach the returned view itself.
        View view = pLayoutInflater.inflate(R.layout.item_collagecreation_tab, null);
        TextView textView = view.findViewById(R.id.textview_tab);
        textView.setText(getPageTitle(index));
        textView.setTextColor(colorStateTitle);
        // The icon goes in the left slot (the arguments are left, top, right, bottom) and is drawn
        // at its intrinsic size.
        textView.setCompoundDrawablesWithIntrinsicBounds(pResources.getDrawable(getPageIconResource(index)), null, null, null);

        return view;
    }

    public int getPageIconResource(int position) {

        // Position 0 maps to the layout icon and 1 to the filters icon; any other position returns
        // 0.
        if(position == 0){
            return R.drawable.ic_layout_state;
        }else if(position == 1){
            return R.drawable.ic_filters_state;
        }

        return 0;
    }
}
