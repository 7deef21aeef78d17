/*
 * Serves a caller-supplied list of page fragments to a ViewPager and keeps that list by reference,
 * with setData swapping in a whole new list.
 */
package com.quarera.android.creations.cardprint.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CardPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> listCards;

	public CardPagerAdapter(FragmentManager fm, ArrayList<Fragment> pagesList) {
		super(fm);
		listCards = pagesList;
	}
	@Override
	public int getCount() {
		return listCards.size();
	}

	@Override
	public Fragment getItem(int position) {
		return listCards.get(position);
	}
	public void setData(ArrayList<Fragment> pages) {
		listCards = pages;
		// With getItemPosition returning POSITION_NONE, this call makes the pager drop its current
		// pages and request each one again from the new list.
		notifyDataSetChanged();
	}
	// Forces every page to be rebuilt when the data set changes
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
