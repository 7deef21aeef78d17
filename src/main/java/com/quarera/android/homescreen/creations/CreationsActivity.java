/*
 * Screen for the creations list: a static launcher logs an analytics event with the caller's
 * origin and then starts it, and once the layout is set the toolbar becomes the action bar with an
 * up arrow and custom title text.
 */
package com.quarera.android.homescreen.creations;

import android.content.Context;
import android.content.Intent;


import com.quarera.android.ui.AbstractSlideFromBottomActivity;
import com.quarera.pelredor.R;

public class CreationsActivity extends AbstractSlideFromBottomActivity {

	private void setUpActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		setToolbarCustomText("Creations");
	}

	public static void startActivity(Context context, String originMode) {
		// The event is pushed before the start request, so it is recorded even if the launch then
		// fails.
		CreationsAnalytics.INSTANCE.trackCreationListScreenOpened(originMode);
		context.startActivity(new Intent(context, CreationsActivity.class));
	}

	@Override
	protected void afterContentView() {
		super.afterContentView();

		setSupportActionBar(findViewById(R.id.toolbar));
		// Setup is skipped when no action bar is available, instead of failing on a null.
		if (getSupportActionBar() != null) {
			setUpActionBar();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_creations;
	}
}
