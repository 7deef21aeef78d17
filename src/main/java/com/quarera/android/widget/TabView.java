/*
 * Hosts a title indicator above a pager whose pages are views built lazily by subclasses and
 * cached by position in gridViewsArray. The inner adapter creates a page on first request, or when
 * isValid rejects the cached one. It reports rejected pages as POSITION_NONE so the pager drops
 * them. The starting tab comes from the hosting activity's intent extra pagerPosition, falling
 * back to defaultTabId.
 */
package com.quarera.android.widget;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarera.pelredor.R;
import com.viewpagerindicator.PageIndicator;

import java.util.Locale;

public abstract class TabView extends LinearLayout implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
	private TabPagerAdapter feedPagerAdapter;
	private PageIndicator titleIndicator;
	protected androidx.viewpager.widget.ViewPager pager;
	protected final SparseArray<View> gridViewsArray;
	private int tabCount;
	/**
	 * Uses the default tab_view layout.
	 */
	public TabView(Context context, AttributeSet attrs, int tabCount, int defaultTabId) {
		this(context, attrs,R.layout.tab_view,tabCount, defaultTabId);
	}
	
	
	/**
	 * The layout must contain a PageIndicator with id titles and a ViewPager with id pager, and
	 * the context must be an Activity. The page change listener is registered on the indicator,
	 * which wraps the pager.
	 */
	public TabView(Context context, AttributeSet attrs, int layout, int tabCount, int defaultTabId) {
		super(context, attrs);
		this.tabCount = tabCount;
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, layout, this);
		titleIndicator = ((PageIndicator)findViewById(R.id.titles));
		pager = ((androidx.viewpager.widget.ViewPager)findViewById(R.id.pager));
		gridViewsArray=new SparseArray<View>();
		feedPagerAdapter = new TabPagerAdapter();
		pager.setAdapter(feedPagerAdapter);
		titleIndicator.setViewPager(pager);
		titleIndicator.setOnPageChangeListener(this);
		titleIndicator.setCurrentItem(((Activity) getContext()).getIntent().getIntExtra("pagerPosition", defaultTabId));
	}
	
	protected abstract View createTabViewItem(int position);
	
	protected abstract String getTabViewItemTitle(int position);
	
	/**
	 * Subclasses return false to force a cached page to be rebuilt the next time it is
	 * instantiated or checked for position.
	 */
	protected boolean isValid(int position, View item){
		return true;
	}
	
	public int getCurrentItem(){
		return pager!=null ? pager.getCurrentItem(): 0;
	}


	private class TabPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View gridView = gridViewsArray.get(position);
			boolean attached = gridView==null;
			// Creates a page when nothing is cached; otherwise creates one only when isValid
			// rejects the cached view.
			if(attached ? attached : !isValid(position, gridView)){
				gridView = createTabViewItem(position);
				gridViewsArray.put(position, gridView);
			}
			

			// A cached view still attached to this container is detached first, since addView
			// refuses a child that already has a parent.
			if (gridView!=null && gridView.getParent() == container) {
				container.removeView(gridView);
			}

			if (gridView != null) {
				container.addView(gridView);
			}
			
			return gridView;
		}

		@Override
		public int getItemPosition(Object object) {
			if (object instanceof View) {
				View view = (View) object;
				// Reverse lookup by identity of the cached value; an invalid page is evicted so
				// the next instantiateItem builds a new one.
				int keyby = gridViewsArray.indexOfValue(view);
				if(keyby>=0){
					int position = gridViewsArray.keyAt(keyby);
					if(isValid(position, view)){
						return position;
					}
					gridViewsArray.remove(position);
				}
			}
			return POSITION_NONE;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return tabCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased with US rules regardless of the device locale.
			return getTabViewItemTitle(position).toUpperCase(Locale.US);
		}

	}

	/**
	 * Refreshes the indicator before the adapter; does nothing if either is missing.
	 */
	public void notifyDataSetChanged() {
		if (titleIndicator != null && feedPagerAdapter != null) {
			titleIndicator.notifyDataSetChanged();
			feedPagerAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}


	/**
	 * Closes the gap left by a removed tab by moving each cached page after it down one key;
	 * tabCount itself is unchanged. For example, deleting 1 from cached 0,1,2 leaves 0 and the old
	 * 2 at key 1.
	 */
	public void deleteView(int position) {
		View view = gridViewsArray.get(position);
		if(view!=null){
			gridViewsArray.delete(position);
		}
		for(int i=position+1;i<tabCount;i++){
			View v = gridViewsArray.get(i);
			if(v!=null){
				gridViewsArray.delete(i);
				gridViewsArray.put(i-1, v);
			}
		}
	}
	public void setCurrentItem(int position) {
		titleIndicator.setCurrentItem(position);	
	}


	public View getCurrentView() {
		return pager!=null ? gridViewsArray.get(pager.getCurrentItem()) : null;
	}


	public View getTabView(int tab) {
		return pager!=null ? gridViewsArray.get(tab) : null;
	}


	/**
	 * Refreshes only when the count actually changes.
	 */
	public void setTabCount(int tabCount) {
		if(this.tabCount!=tabCount){
			this.tabCount = tabCount;
			notifyDataSetChanged();
		}
	}
	
	public final int getTabCount(){
		return tabCount;
	}
	
}
