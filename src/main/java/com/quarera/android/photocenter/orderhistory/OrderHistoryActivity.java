/*
 * Screen that lists past orders. Its toolbar becomes the support action bar, showing an up button
 * and the custom text "My Orders" in place of the default title. startActivity opens the screen
 * from any Context.
 */
package com.quarera.android.photocenter.orderhistory;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.quarera.android.ui.AbstractSlideFromBottomActivity;
import com.quarera.pelredor.R;

public class OrderHistoryActivity extends AbstractSlideFromBottomActivity {
	@Override
	protected void afterContentView() {
		super.afterContentView();
		Toolbar toolbar = findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		// The setup only runs when setting the toolbar produced an action bar, because
		// setUpActionBar dereferences it without checks.
		if (getSupportActionBar() != null) {
			setUpActionBar();
		}
	}

	private void setUpActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		setToolbarCustomText("My Orders");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_history;
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, OrderHistoryActivity.class);
		context.startActivity(intent);
	}
}
