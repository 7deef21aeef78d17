/*
 * Binds this activity's views and moves its work between threads. Each setContentView override
 * notifies a per-instance notifier, which calls onViewChanged to assign mPager and mTabLayout
 * before calling afterViews. load and fetchAutoComplete run on a background executor, while
 * setLoading and setAutoComplete are sent to the UI thread. This keeps store and suggestion
 * lookups off the main thread while view updates return to it. IntentBuilder_ starts this activity
 * from a context or from either kind of fragment.
 */
package com.quarera.android.selectstore;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarera.common.datamodel.Location;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.pelredor.R;

import java.util.List;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectStoreActivity_ extends SelectStoreActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registers this instance with whichever notifier is current, so it must run while onCreate
     * has this instance's notifier installed.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    void fetchAutoComplete(final boolean force) {
        // Runs the lookup with no delay on a background thread. Any throwable goes to the default
        // uncaught-exception handler instead of being swallowed by the executor.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SelectStoreActivity_.super.fetchAutoComplete(force);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    void load(final double latitude, final double longitude, final PrintStore printStore) {
        // Moves the store fetch off the main thread; the base method's setLoading calls are sent
        // back to the UI thread by the override below.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SelectStoreActivity_.super.load(latitude, longitude, printStore);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while registering, then restores the previous one so
        // other components do not bind to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields must be set before afterViews, which uses them immediately.
        this.mPager = (ViewPager) hasViews.internalFindViewById(R.id.pager);
        this.mTabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
        afterViews();
    }

    @Override
    void setAutoComplete(final List<Location> result, final boolean force) {
        // fetchAutoComplete calls this from a background thread, so the adapter and dropdown
        // changes are sent to the UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectStoreActivity_.super.setAutoComplete(result, force);
            }
        }, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    void setLoading(final boolean loading) {
        // Called from background load and fetchAutoComplete, so the view visibility changes go
        // through the UI thread executor.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectStoreActivity_.super.setLoading(loading);
            }
        }, 0);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds the intent for this activity and remembers the fragment it came from, if any, so a
     * result can be routed back to that fragment.
     */
    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectStoreActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority: support fragment, then framework fragment, then an Activity context. A
            // plain context falls through to startActivity, which ignores the request code.
            if (this.fragmentSupport_ != null) {
                this.fragmentSupport_.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.fragment_ != null) {
                this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                androidx.core.app.ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }
            return new PostActivityStarter(this.context);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the launch context, while the fragment itself is
            // kept to receive the result.
            super(fragment.getActivity(), SelectStoreActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectStoreActivity_.class);
            this.fragmentSupport_ = fragment;
        }
    }
}
