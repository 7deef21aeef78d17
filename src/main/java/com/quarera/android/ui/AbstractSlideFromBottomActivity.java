/*
 * Screen base that slides in from the bottom when created, and slides down when it finishes or
 * returns to the splash screen, while the screen below stays in place.
 */
package com.quarera.android.ui;

import android.os.Bundle;

import com.quarera.pelredor.R;

public abstract class AbstractSlideFromBottomActivity extends AbstractActivity {

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition( R.anim.stay, R.anim.slide_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The transition is set before super.onCreate, so it applies to this screen's entrance.
        overridePendingTransition( R.anim.slide_up, R.anim.stay);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void returnToMainActivity() {
        super.returnToMainActivity();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }
}
