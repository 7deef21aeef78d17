package com.quarera.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tabs over a ViewPager: the views of the pages the pager made stay with their tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabViewTest {

	@Test
	public void deletingATabWithNoViewYetMovesTheLaterTabsViewsDown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TabView tabView = new TabView(activity, null, 4, 0) {
			@Override
			protected View createTabViewItem(int position) {
				TextView view = new TextView(getContext());
				view.setText("tab " + position);
				return view;
			}

			@Override
			protected String getTabViewItemTitle(int position) {
				return "Tab " + position;
			}
		};
		// the pager shows the last tabs: their views are made, tab 1's is not
		tabView.pager.getAdapter().instantiateItem(tabView.pager, 2);
		tabView.pager.getAdapter().instantiateItem(tabView.pager, 3);

		tabView.deleteView(1);

		assertEquals("tab 2", ((TextView) tabView.getTabView(1)).getText().toString());
		assertEquals("tab 3", ((TextView) tabView.getTabView(2)).getText().toString());
		assertNull(tabView.getTabView(3));
	}
}
