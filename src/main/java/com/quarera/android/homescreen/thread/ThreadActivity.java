/*
 * Shows the activity_thread layout as a screen that slides in from the bottom, using its toolbar
 * as the action bar with an up arrow and the custom text "The Thread" in place of the default
 * title; startActivity opens it from any Context.
 */
package com.quarera.android.homescreen.thread;

import android.content.Context;
import android.content.Intent;


import com.quarera.android.ui.AbstractSlideFromBottomActivity;
import com.quarera.pelredor.R;

public class ThreadActivity extends AbstractSlideFromBottomActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thread;
    }

    @Override
    protected void afterContentView() {
        super.afterContentView();

        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar can be null, and setUpActionBar calls it without checking, so setup
        // runs only when the toolbar was installed.
        if (getSupportActionBar() != null) {
            setUpActionBar();
        }
    }

    private void setUpActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        setToolbarCustomText("The Thread");
    }


    public static void startActivity(Context context) {
        Intent i = new Intent(context, ThreadActivity.class);
        context.startActivity(i);
    }

}
