/*
 * Hooks PhotosAlbumActivity into AndroidAnnotations. During onCreate it reads albumFullAppId from
 * the intent and calls afterInject before the parent's onCreate. Any setContentView then binds the
 * grid, toolbar and app bar views and calls afterViews through onViewChanged. onCreate installs
 * this instance's notifier around super.onCreate so listener registration targets it.
 * IntentBuilder_ builds the launch intent carrying the album id and starts the screen from a
 * Context, a platform Fragment or an AndroidX Fragment.
 */
package com.quarera.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.quarera.android.ui.albums.CustomAlbumToolbar;
import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotosAlbumActivity_ extends PhotosAlbumActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Key under which IntentBuilder_ stores the album id and injectExtras_ reads it back.
     */
    public final static String ALBUM_FULL_APP_ID_EXTRA = "albumFullAppId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so albumFullAppId and album are already set when the
        // parent's onCreate runs. The value returned here is handed back to OnViewChangedNotifier.a afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is installed, which onCreate has just set to this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before afterInject because afterInject looks the album up by
        // albumFullAppId.
        injectExtras_();
        afterInject();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no such key, albumFullAppId keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(ALBUM_FULL_APP_ID_EXTRA)) {
                this.albumFullAppId = extras_.getString(ALBUM_FULL_APP_ID_EXTRA);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant binds the views again and reruns afterViews, so a second
        // call repeats the adapter setup and load.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the id is re-read here; album keeps the object fetched at creation, since
        // afterInject is not called again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The casts throw ClassCastException if a view has another type; an id missing from the
        // layout gives null.
        photosAlbumGridView = ((SwipeRefreshRecyclerView) hasViews.internalFindViewById(R.id.gridview));
        toolbar = ((CustomAlbumToolbar) hasViews.internalFindViewById(R.id.toolbar));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.appbar));
        afterViews();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T.
        return (T) findViewById(id);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PhotosAlbumActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PhotosAlbumActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // getActivity() supplies the context, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), PhotosAlbumActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PhotosAlbumActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PhotosAlbumActivity_.IntentBuilder_ albumFullAppId(String albumFullAppId) {
            // Returns the builder so calls can be chained before start.
            return super.extra(ALBUM_FULL_APP_ID_EXTRA, albumFullAppId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through a fragment routes the result to that fragment; the AndroidX
            // fragment is tried first.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity context can receive a result; for any other context
                    // requestCode is not passed on.
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
