/*
 * Lets the user pick a print store from a map tab and a list tab, with an address search box in
 * the action bar. Each edit to the box restarts an 800 ms timer, after which suggestions are
 * fetched (cached per normalized query) and shown in a dropdown. Picking a suggestion, or pressing
 * search to take the first one, sends the location to both fragments and calls load, which fetches
 * nearby stores and passes them to both fragments. Device location comes from the fused location
 * API once permission is granted. Selecting a store saves its id, sets a result and finishes the
 * activity.
 */
package com.quarera.android.selectstore;

import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Places;
import com.google.android.material.tabs.TabLayout;
import com.quarera.android.PelreDor;
import com.quarera.android.onboardingscreen.OnboardingAnalytics;
import com.quarera.android.onboardingscreen.OnboardingManager;
import com.quarera.android.selectstore.analytics.SelectStoreAnalytics;
import com.quarera.android.selectstore.list.SelectStoreListFragment_;
import com.quarera.android.selectstore.map.SelectStoreMapFragment;
import com.quarera.android.selectstore.map.SelectStoreMapFragment_;
import com.quarera.android.selectstore.map.SelectStoreNoMapFragment_;
import com.quarera.android.tools.ActivityResultCodes;
import com.quarera.android.tools.LocationSuggestionManager;
import com.quarera.android.tools.keyboard.KeyboardManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.permissions.PermissionsManager;
import com.quarera.pixel.tools.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.yanzhenjie.permission.Permission;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectStoreActivity extends AbstractActivity implements GoogleApiClient.ConnectionCallbacks, LocationListener,
        SelectStoreFragment.SelectStoreFragmentListener {
    /**
     * Static, so it is shared by every instance for the life of the process; load keys it by
     * rounded "lat,lng", logs the previous timestamp and then stores the current time.
     */
    static Map<String, Long> lastStoreCheck = new HashMap<>();
    private ImageView mClearButton;
    private Location mCurrentLocation;
    private GeoDataClient mGeoDataClient;
    private GoogleApiClient mGoogleApiClient;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mPager;
    /**
     * Set by the pager adapter when it creates page 1, so it stays null until then; load,
     * onLocationChanged and onAutoCompleteSelected all check for null first.
     */
    private SelectStoreFragment mListFragment;
    /**
     * Set only when page 0 is created with Play services available; otherwise page 0 holds a
     * no-map fragment and this stays null. It is also cleared in onDestroy.
     */
    private SelectStoreFragment mMapFragment;
    private SelectStorePagerAdapter mPagerAdapter;
    /**
     * When not empty, these stores are handed to each fragment as it is created, and they get
     * their distances recomputed once location permission is granted with a known location.
     */
    private List<PrintStore> mPrefetchStores;
    private ProgressWheel mProgressWheel;
    TabLayout mTabLayout;
    private AutoCompleteTextView searchbox;
    boolean loading = false;
    /**
     * Suggestion cache keyed by the lowercased, trimmed query, so "Main St " and "main st" share
     * one entry. A null result is stored as null and so gets fetched again next time.
     */
    Map<String, List<com.quarera.common.datamodel.Location>> autoCompleteResults = new HashMap<>();
    /**
     * Debounced search; force=false makes the result show as a dropdown instead of being picked
     * automatically.
     */
    Runnable onTextChangeRunnable = new Runnable() {
        @Override
        public void run() {
            onSearchBoxChange(false);
        }
    };
    /**
     * Rounds each coordinate to at most one decimal place, so nearby points share a key: 48.8566,
     * 2.3522 becomes "48.9,2.4". A whole number drops its decimal part: 2.0 becomes "2".
     */
    DecimalFormat latLngFormat = new DecimalFormat("#.#");
    /**
     * The suggestion the user last chose; onSearchBoxChange clears it when a new query differs
     * from its address, and a blank box also clears it.
     */
    private com.quarera.common.datamodel.Location searchLocation;

    /**
     * Reads the item from whatever adapter the box holds at that moment, so it must run before the
     * adapter is cleared. It then removes the adapter so the dropdown cannot reopen, tells both
     * fragments, hides the keyboard and loads stores around the chosen point. Any failure, such as
     * no adapter or a bad position, is only logged.
     */
    private void onAutoCompleteSelected(int position) {
        try {
            searchLocation = (com.quarera.common.datamodel.Location) searchbox.getAdapter().getItem(position);
            searchbox.setAdapter(null);
            searchbox.clearFocus();
            if (mMapFragment != null) {
                mMapFragment.onAutoCompleteSelected(searchLocation);
            }
            if (mListFragment != null) {
                mListFragment.onAutoCompleteSelected(searchLocation);
            }
            KeyboardManager.hideKeyboard(searchbox);
            load(searchLocation.getLatitude(), searchLocation.getLongitude(), null);
        } catch (Throwable e) {
            timber.log.Timber.e(ToolException.stack2string(e));
        }
    }

    /**
     * Needs mGoogleApiClient to be built already. Without a location it connects the client, and
     * onConnected delivers the fix later. With a location it recomputes prefetched store distances
     * in miles, then turns on the map's location display.
     */
    private void onLocationPermissionGranted() {
        if (mCurrentLocation == null) {
            mGoogleApiClient.connect();
        }

        if (mCurrentLocation != null && mPrefetchStores != null) {
            for (PrintStore printStore : mPrefetchStores) {
                printStore.setDistance(StoreManager.INSTANCE.getDistanceMiles(mCurrentLocation, printStore));
            }
        }

        if (mMapFragment != null) {
            ((SelectStoreMapFragment) mMapFragment).enableLocation();
        }
    }

    /**
     * Runs once mPager and mTabLayout have been assigned, and calls into both directly. It wires
     * the pager and tabs, builds the custom search bar in the action bar, then asks for location
     * permission.
     */
    protected void afterViews() {
        this.mPagerAdapter = new SelectStorePagerAdapter(getSupportFragmentManager());

        this.mPager.setAdapter(this.mPagerAdapter);
        this.mTabLayout.setupWithViewPager(this.mPager);

        // Without Play services there is no real map, so the list tab (index 1) opens first.
        if (!Utils.isGooglePlayServiceAvailable()) {
            mPager.setCurrentItem(1);
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle((CharSequence) null);
        actionBar.setCustomView(R.layout.view_selectstore_search);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
        // The progress wheel and clear button are both looked up in the custom view, and
        // setLoading shows at most one of them.
        mProgressWheel = actionBar.getCustomView().findViewById(R.id.progress_wheel);
        mClearButton = actionBar.getCustomView().findViewById(R.id.clear);
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbox.setText(null);
                KeyboardManager.showKeyboard(searchbox);
            }
        });
        searchbox = actionBar.getCustomView().findViewById(R.id.search);
        searchbox.clearFocus();
        searchbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Removing the pending runnable before reposting it means the search runs only 800
                // ms after the last keystroke; typing "abc" quickly triggers a single search.
                PelreDor.getHandler().removeCallbacks(onTextChangeRunnable);
                PelreDor.getHandler().postDelayed(onTextChangeRunnable, 800);
                if (ToolString.isBlank(searchbox.getText().toString())) {
                    mClearButton.setVisibility(View.INVISIBLE);
                    searchLocation = null;
                } else {
                    mClearButton.setVisibility(View.VISIBLE);
                    mProgressWheel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        searchbox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key passes force=true, so setAutoComplete picks the first suggestion
                // instead of showing the list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchBoxChange(true);
                    return true;
                }

                return false;
            }
        });
        searchbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onAutoCompleteSelected(position);
            }
        });

        try {
            // The spinner starts on when a map will be shown; onMapMarkersLoaded turns it off once
            // the markers are drawn.
            setLoading(Utils.isGooglePlayServiceAvailable());

            if (searchbox != null) {
                searchbox.clearFocus();
            }
        } catch (Throwable e) {
            timber.log.Timber.e(ToolException.stack2string(e));
        }

        PermissionsManager.askForPermission(this, Permission.Group.LOCATION, new PermissionsManager.OnPermissionResult() {
            @Override
            public void permissionDenied(List<String> deniedPermissions) {
                // A denial is broadcast as a plain string event for other subscribers; nothing
                // here reacts to it.
                EventBus.getDefault().post("location_permission_denied");
            }

            @Override
            public void permissionGranted(List<String> grantedPermissions) {
                onLocationPermissionGranted();
            }
        });
    }

    /**
     * Only builds the client; it connects later, from onLocationPermissionGranted.
     */
    protected synchronized void buildGoogleApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addApi(LocationServices.API);
        mGoogleApiClient = builder.build();
        mGeoDataClient = Places.getGeoDataClient(this);
    }

    /**
     * Uses the same normalization as the cache key. A cache hit skips both the spinner and the
     * network call. The finally block runs even after an exception, but it shows results only if
     * the box still holds the same query: if "par" was typed into "pari" during the fetch, the
     * "par" results are dropped.
     */
    void fetchAutoComplete(boolean force) {
        String query = searchbox.getText().toString().toLowerCase(Locale.US).trim();
        List<com.quarera.common.datamodel.Location> result = null;
        try {
            result = autoCompleteResults.get(query);
            if (result == null) {
                setLoading(true);
                result = LocationSuggestionManager.getLocationSuggestions(query, mCurrentLocation);
                autoCompleteResults.put(query, result);
            }
        } catch (Throwable e) {
            timber.log.Timber.e(ToolException.stack2string(e));
        } finally {
            // Only show suggestions if the text hasn't changed while fetching
            String queryNow = searchbox.getText().toString().toLowerCase(Locale.US).trim();
            if (query.equals(queryNow)) {
                setAutoComplete(result, force);
            }
        }
    }

    /**
     * Records the query time, fetches stores around the point (passing the device location), and
     * pushes the list to both fragments. The finally block always clears the spinner, even on
     * failure.
     */
    void load(double latitude, double longitude, PrintStore printStore) {
        try {
            String key = latLngFormat.format(latitude) + "," + latLngFormat.format(longitude);
            timber.log.Timber.d(key + " => " + lastStoreCheck.get(key));
            setLoading(true);
            lastStoreCheck.put(key, System.currentTimeMillis());
            List storesAtLocation = StoreManager.INSTANCE.getStoresAtLocation(latitude, longitude, mCurrentLocation);
            // When a specific store is requested, its id is searched for in the results so the
            // requested store still appears even if it was not returned.
            if (printStore != null) {
                boolean found = false;
                Iterator it = storesAtLocation.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (((PrintStore) it.next()).getId().equals(printStore.getId())) {
                            found = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // Keep the requested store in the results even if the server didn't return it
                if (!found) {
                    // The copy keeps the id and position, takes the other fields from the
                    // original, and has its supported products emptied. It is registered with
                    // StoreManager and logged as unavailable.
                    PrintStore storeCopy = new PrintStore(printStore.getId(), printStore.getLatitude(), printStore.getLongitude());
                    storeCopy.copy(printStore);
                    storeCopy.setEmptySupportedProducts();
                    storesAtLocation.add(storeCopy);
                    StoreManager.INSTANCE.addFreshStore(storeCopy);
                    SelectStoreAnalytics.INSTANCE.trackStoreUnavailable(printStore.getId(), "store_not_returned", "map", StoreManager.INSTANCE.getStoreUnavailableProductsLog(storeCopy));
                }
            }
            timber.log.Timber.i("marker load " + storesAtLocation.size());
            if (mMapFragment != null) {
                mMapFragment.onFreshStores(storesAtLocation);
            }
            if (mListFragment != null) {
                mListFragment.onFreshStores(storesAtLocation);
            }
        } catch (Throwable e) {
            timber.log.Timber.e(ToolException.stack2string(e));
        } finally {
            setLoading(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectstore;
    }

    @Override
    public void onBackPressed() {
        // On the map tab (index 0), Back leaves the activity, first clearing a selected store that
        // is marked unavailable. On the list tab, Back returns to the map tab.
        if (mPager.getCurrentItem() == 0) {
            PrintStore selectedStore = StoreManager.INSTANCE.getSelectedStore();
            if (selectedStore != null && selectedStore.isUnavailable()) {
                StoreManager.INSTANCE.setSelectedStoreId(null);
            }
            super.onBackPressed();
            return;
        }
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // A cached last fix is used at once. Otherwise it asks for high-accuracy updates every
            // 1000 ms (500 ms at fastest), and onLocationChanged stops them after the first fix.
            // Missing permission raises SecurityException, which is only logged.
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (location != null) {
                onLocationChanged(location);
                return;
            }
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(500);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        } catch (SecurityException e) {
            timber.log.Timber.d(e);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with the unregister in onDestroy; needed for onEventMainThread to receive
        // "refresh_permissions".
        EventBus.getDefault().register(this);
        getWindow().setBackgroundDrawable(null);
        // Seeds the location from the cached value, so fragments built by the pager get a position
        // before any fix arrives.
        mCurrentLocation = UserLocationManager.getLastKnownLocation();
        buildGoogleApiClient();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Updates can only be removed while connected, so that step is skipped otherwise;
        // disconnect runs whenever the client exists.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        // Logs the last known position when the activity closes; this may be null if no fix was
        // ever obtained.
        SelectStoreAnalytics.INSTANCE.trackUserPosition(mCurrentLocation);
        mMapFragment = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Handles permission granted later, outside the request above, but only when no location
        // is known yet.
        if ("refresh_permissions".equals(event) && mCurrentLocation == null && PermissionsManager.checkPermission(
                this,
                Permission.Group.LOCATION
        )) {
            onLocationPermissionGranted();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removing updates here makes the location request one-shot: later fixes are never
        // delivered.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        mCurrentLocation = location;

        if (mMapFragment != null) {
            mMapFragment.onLocationChanged(location);
        }
        if (mListFragment != null) {
            mListFragment.onLocationChanged(location);
        }
    }

    @Override
    public void onMapMarkersLoaded() {
        setLoading(false);
    }

    void onSearchBoxChange(boolean force) {
        String query = searchbox.getText().toString().trim();
        // Queries shorter than 3 characters are ignored ("ab" does nothing, "abc" searches). A
        // query equal to the chosen location's address is also ignored. The old adapter is cleared
        // before fetching so stale suggestions are not shown.
        if (query.length() >= 3 && (searchLocation == null || !searchLocation.getFormattedAddress().equals(query))) {
            searchLocation = null;
            searchbox.setAdapter(null);
            fetchAutoComplete(force);
        }
    }

    @Override
    public void onStoreSelected(PrintStore printStore, boolean isOne) {
        // Saves the selection and result code first, then records onboarding progress, broadcasts
        // "selectstore_store_changed" and closes the activity.
        StoreManager.INSTANCE.setSelectedStoreId(printStore.getId());
        setResult(ActivityResultCodes.SELECT_STORE_RESULT_STORE_UPDATED);
        OnboardingAnalytics.trackStoreSelected();
        OnboardingManager.setHasSelectedAStore();
        EventBus.getDefault().post("selectstore_store_changed");
        finish();
    }

    @Override
    public void requestStoresRefresh(double latitude, double longitude, PrintStore printStore) {
        load(latitude, longitude, printStore);
    }

    void setAutoComplete(List<com.quarera.common.datamodel.Location> result, boolean force) {
        try {
            setLoading(false);
            // Empty or null results, or a destroyed activity, leave the box without an adapter;
            // the spinner is cleared in every case.
            if (result != null && !result.isEmpty() && !destroyed) {
                searchbox.setAdapter(new LocationAdapter(result));
                if (force) {
                    onAutoCompleteSelected(0);
                } else {
                    searchbox.showDropDown();
                }
            }
        } catch (Throwable e) {
            timber.log.Timber.e(ToolException.stack2string(e));
        }
    }

    /**
     * The wheel and the clear button share one spot. While loading only the wheel shows; otherwise
     * the wheel hides and the clear button shows only if the box has non-blank text.
     */
    void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            mProgressWheel.setVisibility(View.VISIBLE);
            mClearButton.setVisibility(View.INVISIBLE);
            return;
        }
        mProgressWheel.setVisibility(View.INVISIBLE);
        mClearButton.setVisibility(ToolString.isBlank(searchbox.getText().toString().toLowerCase(Locale.US).trim())
                ? View.INVISIBLE
                : View.VISIBLE);
    }

    /**
     * Renders each suggestion as its formatted address, reusing the recycled row view when one is
     * given.
     */
    class LocationAdapter extends ArrayAdapter<com.quarera.common.datamodel.Location> {
        private List<com.quarera.common.datamodel.Location> locations;

        public LocationAdapter(List<com.quarera.common.datamodel.Location> list) {
            super(activity, R.layout.item_adressautocomplete, list);
            locations = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_adressautocomplete, null);
            }
            com.quarera.common.datamodel.Location location = locations.get(position);
            ((TextView) convertView.findViewById(R.id.address)).setText(location.getFormattedAddress());
            return convertView;
        }
    }

    /**
     * Page 0 is the map, or the no-map fragment without Play services, and page 1 is the list.
     * Each time a fragment is created it replaces the activity's reference and is seeded with the
     * current location and prefetched stores. This way a fragment rebuilt by
     * FragmentStatePagerAdapter catches up to the current state.
     */
    private class SelectStorePagerAdapter extends FragmentStatePagerAdapter {
        private final int NUM_PAGES = 2;

        public SelectStorePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (Utils.isGooglePlayServiceAvailable()) {
                    mMapFragment = new SelectStoreMapFragment_();
                    mMapFragment.setSelectStoreFragmentListener(SelectStoreActivity.this);
                    if (mCurrentLocation != null) {
                        mMapFragment.onLocationChanged(mCurrentLocation);
                    }
                    if (!(mPrefetchStores == null || mPrefetchStores.isEmpty())) {
                        mMapFragment.onFreshStores(mPrefetchStores);
                    }
                    // Location display is enabled only if permission is already granted; otherwise
                    // onLocationPermissionGranted enables it later.
                    if (PermissionsManager.checkPermission(SelectStoreActivity.this, Permission.Group.LOCATION)) {
                        ((SelectStoreMapFragment) mMapFragment).enableLocation();
                    }
                    return mMapFragment;
                }
                return new SelectStoreNoMapFragment_();
            }
            mListFragment = new SelectStoreListFragment_();
            mListFragment.setSelectStoreFragmentListener(SelectStoreActivity.this);
            if (mCurrentLocation != null) {
                mListFragment.onLocationChanged(mCurrentLocation);
            }
            if (!(mPrefetchStores == null || mPrefetchStores.isEmpty())) {
                mListFragment.onFreshStores(mPrefetchStores);
            }
            return mListFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "MAP" : "LIST";
        }
    }
}
