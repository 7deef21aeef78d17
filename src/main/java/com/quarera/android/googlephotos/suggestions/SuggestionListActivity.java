/*
 * Hosts the suggestion list screen. It supplies the layout, installs the layout's toolbar as the
 * action bar with an up arrow and no title, and links the toolbar's elevation to how far the app
 * bar has scrolled. The elevation grows with the collapse offset up to 4 density-scaled pixels, so
 * the toolbar shows a shadow only once content has scrolled under it.
 */
package com.quarera.android.googlephotos.suggestions;

import android.content.res.Resources;
import android.os.Build;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.pelredor.R;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionListActivity extends AbstractActivity {

    /**
     * Each step fetches the action bar again and checks it for null. Custom views are enabled
     * while the default title is hidden.
     */
    private void setUpActionBar() {
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        androidx.appcompat.app.ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayShowTitleEnabled(false);
        }
        androidx.appcompat.app.ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setDisplayShowCustomEnabled(true);
        }
    }

    @Override // com.quarera.android.ui.AbstractActivity
    protected void afterContentView() {
        super.afterContentView();
        setSupportActionBar(findViewById(R.id.toolbar));
        // The action bar is configured only if installing the toolbar produced one.
        if (getSupportActionBar() != null) {
            setUpActionBar();
        }
        // View.setElevation exists only from API 21, so on older devices the listener is never
        // added and the elevation does not change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((AppBarLayout) findViewById(R.id.appBarLayout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                @Override
                public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    Toolbar toolbar = SuggestionListActivity.this.findViewById(R.id.toolbar);
                    Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
                    Resources resources = SuggestionListActivity.this.getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "resources");
                    // The offset is 0 when the bar is fully shown and becomes negative as it
                    // scrolls away, so its negation is the distance scrolled. With density 3 the
                    // cap is 12 px: an offset of -5 gives an elevation of 5, and -40 gives 12.
                    toolbar.setElevation(Math.min(resources.getDisplayMetrics().density * 4, -verticalOffset));
                }
            });
        }
    }

    @Override // com.quarera.android.ui.AbstractActivity
    protected int getLayoutId() {
        return R.layout.activity_suggestion_list;
    }
}
