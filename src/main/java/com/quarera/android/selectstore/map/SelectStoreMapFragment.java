/*
 * Map screen for picking a print store. calledAfterInjection initializes maps and marker options
 * and reads the saved selection. afterViews attaches a map fragment, and once the map is ready it
 * configures it, installs listeners, positions the camera, adds buffered stores and loads the
 * stored list. Store lists become option maps keyed by id, with the selected store styled apart,
 * and are merged into the map by MapManager.updateDisplayedMarkers. A restored selection or a
 * marker tap renders the details view and asks the listener for a refresh around that store, gated
 * by visibility and mIsGetStoresRunning, which onFreshStores clears.
 */
package com.quarera.android.selectstore.map;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.quarera.android.PelreDor;
import com.quarera.android.selectstore.SelectStoreFragment;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.android.selectstore.map.markers.MarkerOptionsManager;
import com.quarera.android.selectstore.map.markers.SelectedMarkerManager;
import com.quarera.android.selectstore.map.views.StoreDetailsWithRatingView;
import com.quarera.android.tools.CountryLocationManager;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.enums.COUNTRY;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;
import com.quarera.pixel.permissions.PermissionsManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SelectStoreMapFragment extends SelectStoreFragment {

    /**
     * Static, so it is shared by every instance; keys are lat,lng rounded to one decimal, written
     * on each request and read only for logging.
     */
    private static Map<String, Long> lastStoreCheck = new HashMap<>();
    ViewGroup mRootLayout;
    StoreDetailsWithRatingView mStoreDetailsView;
    private GoogleMap mMap;
    private boolean mIsVisible = false;
    /**
     * Holds stores that arrive before the map is ready; the map-ready callback adds them.
     */
    private ArrayList<PrintStore> mFreshStoresToDisplay = new ArrayList<>();

    /**
     * Set when a refresh request is sent, and cleared by onFreshStores, by a failure, or by a call
     * that finds it already set.
     */
    private boolean mIsGetStoresRunning = false;
    private String mSelectedStoreId;

    private Location mCurrentLocation;

    /**
     * Formats with at most one decimal digit in the default locale, for example 48.8566 becomes
     * "48.9".
     */
    private DecimalFormat latLngFormat = new DecimalFormat("#.#");

    /*
      Build option from stores
       */
    private HashMap<String, MarkerOptions> buildMarkersOptionsMap(List<PrintStore> printStores) {
        HashMap<String, MarkerOptions> option = new HashMap<String, MarkerOptions>();
        long t0 = System.currentTimeMillis();
        for (PrintStore store : printStores) {
            MarkerOptions markerOptions;
            // For the selected store: if the incoming copy has no refresh timestamp or
            // StoreManager has no entry, the StoreManager copy is used when it exists. Otherwise
            // the cached rating is copied onto the incoming store and the details view is redrawn.
            // Both cases get the selected-store marker style.
            if (store.getId().equals(mSelectedStoreId)) {

                PrintStore selectedStore = StoreManager.INSTANCE.getStore(mSelectedStoreId);

                if (store.getLastRefreshTimestamp() == null || selectedStore == null) {
                    if (selectedStore != null) {
                        store = selectedStore;
                    }
                } else {
                    StoreRatingManager.copyRating(selectedStore, store);
                    mSelectedStoreId = store.getId();
                    renderSelectedStoreView();
                }
                markerOptions = MarkerOptionsManager.createSelectedStoreMarkerOptions(store);
            } else {
                markerOptions = MarkerOptionsManager.createMarkerOptions(store);
            }

            // When two stores share an id, the later one replaces the earlier entry.
            option.put(store.getId(), markerOptions);
        }
        Timber.i("displayStores markerOptions loaded in " + (System.currentTimeMillis() - t0) + "ms | " + printStores.size() + " stores");
        return option;
    }

    /**
     * Returns true when positioning threw, and in that case schedules another attempt one second
     * later, up to ten retries. With a selection the camera goes to the stored store; otherwise it
     * goes to the current location at zoom 13 if that lies in the US, or to the US center at zoom
     * 3.
     */
    private boolean initCameraPosition(final int retries) {
        boolean needUpdate = false;
        try {
            if (mSelectedStoreId != null) {
                setUpSelectedStore();
            } else {
                if (mCurrentLocation != null && COUNTRY.US.isCoordIn(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude())) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), 13));
                } else {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(CountryLocationManager.getUSCenter(), 3));
                }
            }
        } catch (Throwable e) {
            Timber.e(ToolException.stack2string(e));
            if (retries < 10) {
                final Handler handler = PelreDor.getHandler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initCameraPosition(retries + 1);
                    }
                }, 1000);
            }
            needUpdate = true;
        }
        return needUpdate;
    }

    private void initMapOnCameraIdleListener() {
        // After each camera stop, visibility is recomputed; if markers exist but none are
        // displayed, the camera zooms out one step, which ends in another idle event and repeats
        // until some marker shows.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                CameraPosition cameraPosition = mMap.getCameraPosition();
                Timber.d("onCameraIdle() called with: cameraPosition = [" + cameraPosition + "]");
                MapManager.computeMarkersVisibility(mMap);
                if (mMap.getDisplayedMarkers().isEmpty() && !mMap.getMarkers().isEmpty()) {
                    Timber.i("no store found at " + cameraPosition + ", zooming out.");
                    mMap.animateCamera(CameraUpdateFactory.zoomOut());
                }
            }
        });
    }

    private void initOnMakerClickListener() {
        // Returning true consumes the click, so the map's default marker handling does not run,
        // even when handling fails and is only logged.
        mMap.setOnMarkerClickListener(marker -> {
            try {
                if (!marker.isCluster()) {
                    updateSelectedStore(marker);
                } else {
                    MapManager.zoomOnClusterContent(mMap, marker);
                }
            } catch (Throwable  e) {
                Timber.e(ToolException.stack2string(e));
            }
            return true;
        });
    }

    /**
     * Does nothing if StoreManager has no entry for the id; the camera is moved at zoom 15 before
     * the details view animates in at that position, and a refresh is then requested around the
     * store.
     */
    private void setUpSelectedStore() {
        if (mSelectedStoreId != null) {
            PrintStore selectedStore = StoreManager.INSTANCE.getStore(mSelectedStoreId);
            if (selectedStore != null) {

                SelectedMarkerManager.initSelectedMarker(mMap, selectedStore);

                renderSelectedStoreView();

                LatLng position = new LatLng(selectedStore.getLatitude(), selectedStore.getLongitude());
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
                mStoreDetailsView.animateInStoreInfoView(mMap, position);

                requestStoreListUpdate(position.latitude, position.longitude, selectedStore);

            }
        }
    }

    /*
    Update the selected Store
    And Invoke request to load stores around its location
     */
    private void updateSelectedStore(Marker marker) {
        // The marker's data must be a PrintStore; cluster markers never reach here because the
        // click listener routes them elsewhere.
        PrintStore store = (PrintStore) marker.getData();
        mSelectedStoreId = store.getId();
        SelectedMarkerManager.setCurrentMarker(marker);
        renderSelectedStoreView();

        Timber.d("selectedStore => " + store);
        requestStoreListUpdate(store.getLatitude(), store.getLongitude(), store);

        LatLng position = marker.getPosition();

        mStoreDetailsView.animateInStoreInfoView(mMap, position);
    }

    void addStores(List<PrintStore> printStores) {
        // displayStores passes mMap straight to MapManager, which reads its markers, so this needs
        // a ready map; onFreshStores buffers instead when the map is null.
        HashMap<String, MarkerOptions> option = buildMarkersOptionsMap(printStores);

        displayStores(option);
    }

    protected void afterViews() {
        try {
            final SupportMapFragment mapFragment;

            // The ready callback is registered before the fragment is committed into
            // map_fragment_container.
            mapFragment = SupportMapFragment.newInstance();

            mapFragment.getExtendedMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    Timber.d("onMapReady() called with: googleMap = [" + googleMap + "]");
                    mMap = googleMap;
                    Context context = getContext();
                    // With no context, location stays off; either coarse or fine permission turns
                    // it on.
                    boolean locationPermission = context != null && (PermissionsManager.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                            || PermissionsManager.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION));
                    MapManager.init(mMap, getResources(), locationPermission);
                    initOnMakerClickListener();
                    initMapOnCameraIdleListener();
                    initCameraPosition(0);

                    if (!mFreshStoresToDisplay.isEmpty()) {
                        addStores(mFreshStoresToDisplay);
                    }

                    // Runs after the buffered stores, so stores already shown are merged by id
                    // instead of being added twice, and their icons change only when fresh or
                    // unavailable.
                    loadStoresFromAssets();
                }
            });

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.map_fragment_container, mapFragment);
            transaction.commit();

            // Needs mStoreDetailsView bound by now; an exception here is logged, and the map
            // fragment is already committed.
            mStoreDetailsView.setListener(mListener);
        } catch (Throwable e) {
            Timber.e(ToolException.stack2string(e));
        }
    }

    void calledAfterInjection() {
        try {
            // Maps are initialized and marker options prepared before any map exists; any failure
            // is logged and the selection is then left unset.
            com.google.android.gms.maps.MapsInitializer.initialize(getActivity());
            MarkerOptionsManager.init();
            mSelectedStoreId = StoreManager.INSTANCE.getSelectedStoreId();

        } catch (Throwable e) {
            Timber.e(ToolException.stack2string(e));
        }
    }


    void displayStores(HashMap<String, MarkerOptions> option) {
        MapManager.updateDisplayedMarkers(mMap, option);
        // The listener is told only after the merge has finished.
        if (mListener != null) {
            mListener.onMapMarkersLoaded();
        }
    }

    public void enableLocation() {
        if (mMap != null) {
            mMap.setMyLocationEnabled(true);
        }
    }

    void loadStoresFromAssets() {
        try {
            List<PrintStore> printStores;
            // The file list from StoreManager is preferred, and the values of loadStores are used
            // only when it is null; any failure is logged.
            if (StoreManager.INSTANCE.getPrintStoreListFromFile() != null) {
                printStores = StoreManager.INSTANCE.getPrintStoreListFromFile();
            } else {
                Map<String, PrintStore> printStoreMap = StoreManager.INSTANCE.loadStores();
                printStores = new ArrayList<>(printStoreMap.values());
            }
            addStores(printStores);
        } catch (Throwable e) {
            Timber.e(ToolException.stack2string(e));
        }
    }

    @Override
    public void onAutoCompleteSelected(com.quarera.common.datamodel.Location location) {

        // Acts only when a southwest bound exists and reads the northeast bound as well; the
        // bounds are widened to a minimum span and animated with 10 px padding only when the map
        // is ready.
        if (location.getViewportSouthwestBound() != null) {

            LatLng sw = new LatLng(location.getViewportSouthwestBound()[0], location.getViewportSouthwestBound()[1]);
            LatLng ne = new LatLng(location.getViewportNortheastBound()[0], location.getViewportNortheastBound()[1]);

            LatLngBounds latLngBounds = MapManager.adjustBoundsForMaxZoomLevel(new LatLngBounds(sw, ne));
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBounds, 10);
            if (mMap != null) {
                mMap.animateCamera(cu);
            }

        }
    }

    @Override
    public void onDestroy() {
        Timber.i("displayStores OnDestroy");
        // MapManager.destroy accepts a null map, so this is fine if the map never became ready.
        MapManager.destroy(mMap);

        super.onDestroy();
    }

    @Override
    public void onFreshStores(List<PrintStore> loadedPrintStores) {
        Timber.i("marker onFreshStores " + loadedPrintStores.size());
        // Adds the stores directly when the map exists and buffers them otherwise, then marks the
        // refresh as finished.
        if (mMap != null) {
            addStores(loadedPrintStores);
        } else {
            mFreshStoresToDisplay.addAll(loadedPrintStores);
        }
        renderSelectedStoreView();
        mIsGetStoresRunning = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            Timber.d("new location : " + location);
            mCurrentLocation = location;
            // The camera follows the device location only while no store is selected and the map
            // exists.
            if (mSelectedStoreId == null && mMap != null) {
                MapManager.updateCameraPosition(mMap, location);
            }
        } catch (Throwable e) {
            Timber.e(ToolException.stack2string(e));
        }
    }

    void renderSelectedStoreView() {
        if (mSelectedStoreId != null && mStoreDetailsView != null) {
            // The details view is redrawn from StoreManager's current copy together with the last
            // known location.
            PrintStore selectedStore = StoreManager.INSTANCE.getStore(mSelectedStoreId);
            mStoreDetailsView.renderStoreView(selectedStore, mCurrentLocation);
        }
    }

    void requestStoreListUpdate(double latitude, double longitude, PrintStore store) {
        // Nothing is sent while the fragment is hidden. Example: the first call sends a request
        // and sets the flag, a second call made while it runs sends nothing and clears the flag,
        // and a third call sends again.
        if (mIsVisible) {
            try {
                String dateUpdate = latLngFormat.format(latitude) + "," + latLngFormat.format(longitude);
                Timber.d(dateUpdate + " => " + lastStoreCheck.get(dateUpdate));

                lastStoreCheck.put(dateUpdate, System.currentTimeMillis());

                if (!mIsGetStoresRunning) {
                    if (mListener != null) {
                        mIsGetStoresRunning = true;
                        mListener.requestStoresRefresh(latitude, longitude, store);
                    }
                } else {
                    Timber.e("Called Canceled");
                    mIsGetStoresRunning = false;
                }
            } catch (Throwable e) {
                Timber.e(ToolException.stack2string(e));
                mIsGetStoresRunning = false;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        // The stored flag is what requestStoreListUpdate checks before asking for a refresh.
        super.setUserVisibleHint(isVisible);
        mIsVisible = isVisible;
    }
}
