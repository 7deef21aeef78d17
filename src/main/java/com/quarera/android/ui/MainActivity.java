/*
 * Hosts the main tab view, loading favorite stores and checking for store changes on creation. A
 * back press first returns to the first tab and leaves the screen only from there.
 */
package com.quarera.android.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.quarera.android.tools.Stores;
import com.quarera.pelredor.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class MainActivity extends AbstractCartActivity {

	@ViewById(R.id.main_tab_view)
	MainTabView maintabview;
	@ViewById(R.id.bottom_bar)
	View bottom_bar;

	@Override
	protected int getLayoutId() {
		return R.layout.main_activity;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Stores.loadFavoriteStores();
		Stores.checkDeltaStores();
	}

	@Override
	protected int getMenuLayoutId() {
		return R.menu.main_activity_menu;
	}

	@Override
	public void onBackPressed() {
		// Back on any tab other than the first jumps to tab 0. Only from tab 0 does the default
		// back handling run.
		if (maintabview != null && maintabview.getCurrentItem() != 0) {
			maintabview.setCurrentItem(0);
		} else {
			super.onBackPressed();
		}
	}
}
