/*
 * Gives SelectStoreMapFragment its threading and view binding by overriding its methods. The
 * store-loading and store-list methods run on a background executor, while the marker display,
 * selected-store rendering and location methods are posted to the UI thread. Each override only
 * wraps the matching superclass call. View binding uses a notifier: onCreate installs this
 * fragment's notifier while the superclass onCreate runs, onCreateView keeps the root view, and
 * onViewCreated fires onViewChanged, which binds the view fields and then calls afterViews.
 * Instances come from builder(), which attaches the argument bundle.
 */
package com.quarera.android.selectstore.map;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidmapsextensions.MarkerOptions;
import com.quarera.android.selectstore.map.views.StoreDetailsWithRatingView;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.pelredor.R;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectStoreMapFragment_
    extends SelectStoreMapFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate and calls them back once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept for id lookups; it is null before onCreateView and again after onDestroyView.
     */
    private View contentView_;

    /**
     * Typical use chains argument setters on the returned builder, then calls build().
     */
    public static SelectStoreMapFragment_.FragmentBuilder_ builder() {
        return new SelectStoreMapFragment_.FragmentBuilder_();
    }

    @Override
    void addStores(List<PrintStore> stores) {
        // The superclass load runs off the calling thread and this method returns at once, giving
        // the caller no completion signal. Any throwable goes to the default uncaught-exception
        // handler instead of being lost inside the executor.
        org.androidannotations.api.BackgroundExecutor
            .execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
                @Override
                public void execute() {
                    try {
                        SelectStoreMapFragment_.super.addStores(stores);
                    } catch (Throwable e) {
                        Thread
                            .getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            });
    }

    @Override
    void displayStores(final HashMap<String, MarkerOptions> markerOptionsMap) {
        // Posting with zero delay lets background tasks hand marker results to code that runs on
        // the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectStoreMapFragment_.super.displayStores(markerOptionsMap);
            }
        }, 0L);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root to search, the lookup yields null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: if the caller's expected type does not match the view with this id, a
        // ClassCastException is thrown at the caller's assignment.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    void loadStoresFromAssets() {
        // Same background wrapping as addStores, so asset parsing stays off the calling thread.
        org.androidannotations.api.BackgroundExecutor
            .execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
                @Override
                public void execute() {
                    try {
                        SelectStoreMapFragment_.super.loadStoresFromAssets();
                    } catch (Throwable e) {
                        Thread
                            .getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current while init_ registers the listener; the previous notifier
        // is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is why init_ runs inside the replace
        // and restore pair in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate and before any view exists, so it must not touch the view
        // fields.
        calledAfterInjection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_storemap layout is inflated only when the superclass supplies no view.
        // attachToRoot is false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_storemap, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root makes later lookups return null, and the bound fields are dropped with
        // it so the destroyed views are not held.
        contentView_ = null;
        mStoreDetailsView = null;
        mRootLayout = null;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Location callbacks may arrive on any thread, so the superclass handling is moved to the
        // UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectStoreMapFragment_.super.onLocationChanged(location);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are looked up by id in the root kept by onCreateView; either is null if the
        // layout lacks that id.
        mStoreDetailsView = ((StoreDetailsWithRatingView) hasViews.internalFindViewById(R.id.storedetailswithratingview_mapfragment_storedetails));
        mRootLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.root_layout));
        // afterViews runs only after both fields are assigned, so it can rely on them.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass onViewCreated, when contentView_ is already set, so the
        // lookups in onViewChanged find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    void renderSelectedStoreView() {
        // Posted to the UI thread like displayStores, so callers on any thread can request a
        // redraw.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SelectStoreMapFragment_.super.renderSelectedStoreView();
            }
        }, 0L);
    }

    @Override
    void requestStoreListUpdate(
        final double lat,
        final double lng,
        final PrintStore printStore) {
        // The coordinates and store are captured as finals and passed unchanged to the superclass
        // call on the background thread.
        org.androidannotations.api.BackgroundExecutor
            .execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
                @Override
                public void execute() {
                    try {
                        SelectStoreMapFragment_.super.requestStoreListUpdate(lat, lng, printStore);
                    } catch (Throwable e) {
                        Thread
                            .getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            });
    }

    public static class FragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<SelectStoreMapFragment_.FragmentBuilder_ , SelectStoreMapFragment>
    {
        @Override
        public SelectStoreMapFragment build() {
            SelectStoreMapFragment_ fragment_ = new SelectStoreMapFragment_();
            // The arguments gathered by the inherited builder methods are attached before the
            // fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
