/*
 * Base for photo-list screens that keeps their selection display in sync. It is registered with
 * the default EventBus from create to destroy, and it calls onRefreshSelection on every resume and
 * on the "cart_loaded" and "refresh_selection" string events, which are delivered on the main
 * thread.
 */
package com.quarera.android.ui;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.Menu;

import com.quarera.android.ui.adapters.PhotoAbstractAdapter;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public abstract class AbstractPhotoAlbumActivity extends AbstractActivity implements PhotoAbstractAdapter.PhotoListSelectionInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("cart_loaded".equals(event)) {
            onRefreshSelection();
        }
        else if ("refresh_selection".equals(event)) {
            onRefreshSelection();
        }
    }

    @Override
    protected void onUserResume(boolean paused) {
        super.onUserResume(paused);

        onRefreshSelection();
    }

    protected abstract void onRefreshSelection();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }
}
