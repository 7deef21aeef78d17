/*
 * The update button logs the click and opens Config.MARKET_URL with ACTION_VIEW. Back moves the
 * whole task to the background instead of finishing this activity, so Back never leads to earlier
 * screens.
 */
package com.quarera.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quarera.Config;
import com.quarera.android.tools.Analytics;
import com.quarera.pelredor.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity
public class UpdateAppActivity extends AbstractActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.update_app_activity;
    }

    @Click(R.id.goto_market_button)
    void onUpdateClick(View view) {
        Analytics.trackButtonClick(view);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.MARKET_URL)));
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
