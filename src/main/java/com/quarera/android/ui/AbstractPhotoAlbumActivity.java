package com.quarera.android.ui;

import android.os.Bundle;
import android.view.Menu;

import com.quarera.android.ui.adapters.PhotoAbstractAdapter;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c_2;
import org.greenrobot.eventbus.m_2;

public abstract class AbstractPhotoAlbumActivity extends AbstractActivity implements PhotoAbstractAdapter.PhotoListSelectionInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        c_2.c().b(this);
    }

    @Override
    protected void onDestroy() {
        c_2.c().c(this);
        super.onDestroy();
    }

    @m_2(threadMode = ThreadMode.MAIN)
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
