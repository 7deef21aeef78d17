/*
 * Hosts the album list screen. It inflates the album list layout and installs the layout's toolbar
 * as the action bar, with an up arrow and no title. On Lollipop and later it raises the toolbar's
 * elevation as the app bar scrolls.
 */
package com.quarera.android.homescreen.albums;

import android.content.res.Resources;
import android.os.Build;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.pelredor.R;


@SuppressWarnings("unused")
public final class AlbumListActivity extends AbstractActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_list;
    }

    private void setUpActionBar() {

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if(actionBar != null){

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    @Override
    protected void afterContentView() {
        super.afterContentView();

        // The toolbar must become the support action bar before setUpActionBar runs, because that
        // method configures whatever getSupportActionBar returns.
        setSupportActionBar(findViewById(R.id.toolbar));

        if(getSupportActionBar()!=null){

            setUpActionBar();
        }

        // View.setElevation exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            AppBarLayout appBar = findViewById(R.id.appBarLayout);

            // Raise the toolbar as the app bar scrolls, up to 4dp
            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    Toolbar toolbar = findViewById(R.id.toolbar);
                    Resources resources = getResources();
                    // verticalOffset is zero or negative while the bar scrolls away, so its
                    // negation is the distance scrolled in pixels; at density 2 the cap is 8 px,
                    // so an offset of -3 gives 3 and an offset of -20 gives 8.
                    float elevation = Math.min(resources.getDisplayMetrics().density * 4, -(float) verticalOffset);
                    toolbar.setElevation(elevation);
                }
            });
        }
    }
}
