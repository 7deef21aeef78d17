/*
 * Shows a map of print pickup stores grouped into clusters, a swipeable pager of candidate store
 * cards and an address search box, all sharing one static selectedStore that the Next button
 * requires. onCreate restores the last favorite store, loads every store in the background and
 * then builds the cluster layer on the UI thread, retrying until the asynchronously delivered map
 * answers. Location comes from one single-update request, with a 5 s fallback to the last known
 * fix or the camera target, and it recenters the camera only when nothing is selected. A marker
 * tap or a pager swipe changes the selection, redraws the markers and refreshes the store in the
 * background through an RPC whose results are cached statically by store id for 10 minutes. Typing
 * is debounced by 400 ms, suggestions are cached per lowercased query, and choosing one animates
 * the camera to its viewport.
 */
package com.quarera.android.ui;

import static com.quarera.android.tools.RPC.getRpcService;
import static com.quarera.android.tools.Utils.getScaledSize;
import static com.quarera.android.tools.Utils.hideKeyboard;
import static com.quarera.android.tools.Utils.showKeyboard;
import static com.quarera.common.tool.ToolException.stack2string;
import static com.quarera.common.tool.ToolString.isBlank;

import androidx.appcompat.app.ActionBar;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.collect.Lists;
import com.quarera.android.Quarera;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Stores;
import com.quarera.android.tools.cache.MemoryCache;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.enums.APP;
import com.quarera.common.services.WalgreensService;
import com.quarera.common.services.interfaces.AppMapService;
import com.quarera.common.tool.SMF;
import com.quarera.pelredor.R;
import com.twotoasters.clusterkraf.ClusterPoint;
import com.twotoasters.clusterkraf.Clusterkraf;
import com.twotoasters.clusterkraf.InputPoint;
import com.twotoasters.clusterkraf.MarkerOptionsChooser;
import com.twotoasters.clusterkraf.OnMarkerClickDownstreamListener;
import com.twotoasters.clusterkraf.Options;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.text.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class MapActivity extends AbstractActivity implements LocationListener, ViewPager.OnPageChangeListener {

    private static final Logger LOG = LoggerFactory.getLogger(MapActivity.class);

    /**
     * Static, so the selection outlives this instance and survives recreation. It is read by the
     * marker chooser, the pager and Next, and written by onCreate, marker taps, page changes and
     * checkSelectedStore, which runs on a background thread.
     */
    public static PrintStore selectedStore;
    @ViewById(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Maps a PrintStore object, compared by its equals and hashCode, to the millisecond time it
     * last came back from the refresh RPC. It is synchronized because background refreshes write
     * it, and static so the 10-minute window spans instances.
     */
    static Map<PrintStore, Long> lastStoreCheck = Collections.synchronizedMap(new HashMap<PrintStore, Long>());
    /**
     * Latest copy of each store returned by the refresh RPC, keyed by store id; renderStore and
     * checkSelectedStore prefer it over the copy held by the pager.
     */
    static Map<String, PrintStore> freshStores = Collections.synchronizedMap(new HashMap<String, PrintStore>());
    /**
     * Stays null until a non-null fix arrives; it gates the distance line on cards and the zoom-13
     * start in initCluster.
     */
    private Location currentLocation;
    /**
     * Null until initCluster finishes; load skips rebuilding once it is set, and onLocationChanged
     * only moves the camera after it is set.
     */
    private Clusterkraf clusterkraf;
    /**
     * Assigned later by onMapReady; calls made before then throw and are caught by the surrounding
     * try blocks, and initCluster relies on that to retry.
     */
    private GoogleMap map;
    private AutoCompleteTextView searchbox;
    private ImageView clearButton;
    /**
     * Debounce task: afterTextChanged removes and reposts it, so it fires only 400 ms after the
     * last edit, and with force false the suggestions appear as a dropdown.
     */
    Runnable onTextChangeRunnable = new Runnable() {
        @Override
        public void run() {
            onSearchBoxChange(false);
        }
    };
    private StoreAdapter storeAdapter;
    /**
     * Tapping a store card zooms the map to level 15 on that store; views without a PrintStore
     * tag, such as the loading page, are ignored.
     */
    View.OnClickListener selectedStoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof PrintStore) {
                PrintStore printStore = (PrintStore) v.getTag();
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(printStore.getLatitude(), printStore.getLongitude()), 15f));
            }
        }
    };
    private com.quarera.common.datamodel.Location searchLocation;
    /**
     * Two fixed decimals for distances, e.g. 3.14159 becomes "3.14".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected int getLayoutId() {
        return R.layout.map_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Failures of the cache clear or of map initialization are only logged, so the activity
        // still comes up.
        try {
            MemoryCache.get().clear();
            MapsInitializer.initialize(this);
        } catch (Throwable e) {
            LOG.error(stack2string(e));
        }

        // A selection made on an earlier visit is kept; only when none exists is the last favorite
        // restored and then refreshed in the background.
        if (selectedStore == null) {
            selectedStore = Stores.getLastFavoriteStore();
            checkSelectedStore();
        }

        // load runs in the background and later posts initCluster; the location request is issued
        // right after without waiting for it.
        load();

        requestLocationUpdate();

    }

    /**
     * REUSE runs the body directly when already on the main thread and posts it otherwise.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void requestLocationUpdate() {
        String provider = null;
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                LOG.warn("NO GPS");
            } else {
                // enabledOnly is false, so the chosen provider may be disabled; any exception from
                // the request is logged, and the fallback below is scheduled regardless.
                provider = lm.getBestProvider(new Criteria(), false);
                lm.requestSingleUpdate(provider, this, null);
                LOG.debug("location update requested with provider: " + provider);
            }
        } catch (Throwable e) {
            LOG.error("Failed accessing provider: " + provider + "\n" + stack2string(e));
        }

        // Always scheduled, even after a failed request, so a position or camera fallback is still
        // tried.
        checkPositionFound();
    }

    /**
     * Runs 5000 ms after being called, on the main thread, and does nothing if a fix already
     * arrived.
     */
    @UiThread(delay = 5000)
    void checkPositionFound() {
        try {
            if (currentLocation == null) {

                String provider = null;
                Location location = null;

                try {
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    provider = locationManager.getBestProvider(new Criteria(), false);
                    location = locationManager.getLastKnownLocation(provider);
                    LOG.debug("last known location:" + location);
                } catch (Throwable e) {
                    LOG.error("Failed accessing provider: " + provider + "\n" + stack2string(e));
                }

                // Without a last known fix, the current camera target is wrapped as a Location; if
                // the map is not ready yet this throws, location stays null and onLocationChanged
                // ignores it.
                if (location == null) {
                    try {
                        LatLng target = map.getCameraPosition().target;
                        location = new Location(provider);
                        location.setLatitude(target.latitude);
                        location.setLongitude(target.longitude);
                    } catch (Throwable e) {
                        LOG.error("Failed accessing provider: " + provider + "\n" + stack2string(e));
                    }
                }

                // Going through onLocationChanged stores the fallback as currentLocation, so card
                // distances are then measured from that point.
                onLocationChanged(location);
            }

        } catch (Throwable e) {
            LOG.error(stack2string(e));
        }
    }

    @Override
    @UiThread
    public void onLocationChanged(Location location) {
        try {
            LOG.debug("new location : " + location);
            if (location != null) {
                currentLocation = location;
                // The camera moves only when no store is selected and the cluster layer exists, so
                // it never overrides a store-centered start; e.g. a fix at 40.7, -74.0 falls in
                // the mainland box and moves to zoom 10.
                if (selectedStore == null && clusterkraf != null) {
                    double lat = location.getLatitude();
                    double lgn = location.getLongitude();
                    if (isUSMainLand(lat, lgn) || isPuertoRico(lat, lgn) || isHawai(lat, lgn)) {
                        LOG.info("moving camera to " + lat + "," + lgn);
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lgn), 10));
                    } else {
                        LOG.warn("location not in USA: " + location);
                    }
                }
            }
        } catch (Throwable e) {
            LOG.error(stack2string(e));
        }
    }

    /**
     * Open box with strict bounds; e.g. 18.2, -66.5 passes, while a latitude of exactly 19 fails.
     */
    boolean isPuertoRico(double lat, double lgn) {
        return 17 < lat && lat < 19 && -68 < lgn && lgn < -64;
    }

    /**
     * E.g. 49.9, -100 passes, but 50.0, -100 fails because the upper bound is exclusive.
     */
    boolean isUSMainLand(double lat, double lgn) {
        return 25 < lat && lat < 50 && -125 < lgn && lgn < -67;
    }

    /**
     * E.g. 21.3, -157.8 passes; this box shares no longitude with the other two.
     */
    boolean isHawai(double lat, double lgn) {
        return 17 < lat && lat < 23 && -161 < lgn && lgn < -150;
    }

    /**
     * The three provider callbacks are required by LocationListener and intentionally do nothing
     * here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Runs once the injected views such as viewPager exist; it wires the map callback, the
     * action-bar search UI and the store pager, and any failure is only logged.
     */
    @AfterViews
    protected void afterViews() {
        try {

            // setLoading is a @UiThread method, which by default is posted, so when it runs the
            // clearButton and searchbox assigned below already exist.
            setLoading(true);

            // maps
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // The callback only stores the map; initCluster's retry loop is what notices that it
            // has arrived.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                }
            });

            // action bar
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(null);
            actionBar.setCustomView(R.layout.stores_search_layout);
            // The title is cleared and the custom search layout is shown together with the home/up
            // affordance.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);

            // clear search button
            clearButton = actionBar.getCustomView().findViewById(R.id.clear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting null text triggers afterTextChanged, which hides this button and
                    // forgets searchLocation, and the keyboard is reopened for a new query.
                    Analytics.trackButtonClick(v);
                    searchbox.setText(null);
                    showKeyboard(searchbox);
                }
            });

            // search box
            searchbox = actionBar.getCustomView().findViewById(R.id.search);
            searchbox.clearFocus();
            searchbox.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Removing before reposting keeps a single pending search, restarting the 400
                    // ms wait on every edit.
                    Quarera.getHandler().removeCallbacks(onTextChangeRunnable);
                    Quarera.getHandler().postDelayed(onTextChangeRunnable, 400);

                    // Blank text hides the clear button and drops the chosen location, so the next
                    // query is not compared against an old address.
                    if (isBlank(searchbox.getText().toString())) {
                        clearButton.setVisibility(View.INVISIBLE);
                        searchLocation = null;
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The IME search key forces a search that selects the first suggestion directly
            // instead of showing the dropdown.
            searchbox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        onSearchBoxChange(true);
                        handled = true;
                        break;
                    }
                    return handled;
                }
            });
            // A dropdown pick moves the camera through the same path as a forced search.
            searchbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onAutoCompleteSelected(position);
                }
            });

            // stores list
            storeAdapter = new StoreAdapter();
            // Favorites fill the pager first, in their stored order; the current selection is
            // appended only if it is not among them.
            List<PrintStore> favoriteStores = Stores.getFavoriteStores();
            if (!favoriteStores.isEmpty()) {
                storeAdapter.addPrintStores(favoriteStores);
            }

            // addPrintStores also turns the pager to selectedStore's page when it is in the list.
            if (selectedStore != null) {
                // make sure we have the current selected store in the list
                if (!favoriteStores.contains(selectedStore)) {
                    storeAdapter.addPrintStores(Lists.newArrayList(selectedStore));
                }
            }

            viewPager.setAdapter(storeAdapter);
            viewPager.setOnPageChangeListener(this);
        } catch (Throwable e) {
            LOG.error(stack2string(e));
        }
    }

    /**
     * Fills a card from the PrintStore in its tag, preferring the fresh copy cached under the same
     * id; untagged views such as the loading page are left as they are.
     */
    void renderStore(View customView) {
        if (customView.getTag() instanceof PrintStore) {
            PrintStore printStore = (PrintStore) customView.getTag();

            PrintStore freshStore = freshStores.get(printStore.getId());
            if (freshStore != null) {
                printStore = freshStore;
            }

            TextView storeName = customView.findViewById(R.id.store_name);
            storeName.setText(printStore.getName());

            ImageView storeIcon = customView.findViewById(R.id.store_icon);
            storeIcon.setImageResource(printStore.isDuane() ? R.drawable.store_map_duane_selected : R.drawable.store_map_walgreens_selected);

            TextView storeAddress = customView.findViewById(R.id.store_address);
            TextView estimatedPickup = customView.findViewById(R.id.estimated_pickup);
            storeAddress.setText(WordUtils.capitalizeFully(printStore.getAddress()));
            // An offline store shows a maintenance notice in place of its pickup time.
            if (printStore.isOffline()) {
                estimatedPickup.setText("Down for maintenance");
            } else {
                estimatedPickup.setText("Pickup Time: " + printStore.getPickupTimeDisplay());
            }

            // The distance line is filled only once a location is known; until then it keeps its
            // layout default.
            if (currentLocation != null) {
                TextView distance = customView.findViewById(R.id.distance);
                distance.setText(df.format(getDistanceMiles(printStore)) + " miles");
            }
        }
    }

    /**
     * Posted to the main thread because checkSelectedStore calls it from a background thread. Only
     * pages currently attached to the pager are redrawn; others are rendered when they are
     * instantiated.
     */
    @UiThread
    void renderStoreViews() {
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewPager.getChildAt(i);
            renderStore(view);
        }
    }

    /**
     * Straight-line distance from currentLocation to the store, in miles.
     */
    double getDistanceMiles(PrintStore printStore) {
        return getDistanceMiles(printStore.getLatitude(), printStore.getLongitude());
    }

    /**
     * distanceBetween writes metres into results[0], and 0.000621371 turns them into miles, e.g.
     * 8046.7 m gives about 5.0. Without currentLocation the array stays zero, so 0 is returned; -1
     * comes back only when an exception is thrown.
     */
    double getDistanceMiles(double latitude, double longitude) {
        double distanceMiles = -1;
        try {
            float[] results = new float[3];

            if (currentLocation != null) {
                Location.distanceBetween(latitude, longitude, currentLocation.getLatitude(), currentLocation.getLongitude(), results);
            }

            distanceMiles = results[0] * 0.000621371f;
        } catch (Throwable e) {
            LOG.warn(e.getClass().getSimpleName() + " : " + e.getMessage());
        }
        return distanceMiles;
    }

    /**
     * Queries shorter than 3 characters after trimming do nothing, and the fetch is also skipped
     * while the text equals the formatted address of the chosen location.
     */
    void onSearchBoxChange(boolean force) {
        String query = searchbox.getText().toString().trim();
        if (query.length() >= 3) {
            // Clearing the location and detaching the adapter hides the stale suggestions before
            // the new fetch.
            if (searchLocation == null || !searchLocation.getFormattedAddress().equals(query)) {
                searchLocation = null;
                searchbox.setAdapter(null);
                fetchAutoComplete(force);
            }
        }
    }

    /**
     * Suggestion cache keyed by the lowercased, trimmed query; it is per instance and never
     * evicted, and synchronized because fetchAutoComplete fills it off the main thread.
     */
    Map<String, List<com.quarera.common.datamodel.Location>> autoCompleteResults = Collections.synchronizedMap(new HashMap<String, List<com.quarera.common.datamodel.Location>>());


    /**
     * Runs off the main thread; lowercasing with Locale.US lets "Main St" and "main st" share one
     * cache entry, and a hit skips both the network call and the loading indicator.
     */
    @Background
    void fetchAutoComplete(boolean force) {
        List<com.quarera.common.datamodel.Location> result = null;
        final String query = searchbox.getText().toString().toLowerCase(Locale.US).trim();
        try {
            // get from cache otherwise get from network
            result = autoCompleteResults.get(query);
            // On a miss the place service is asked for suggestions with the "us" argument, and the
            // answer, even an empty list, is cached.
            if (result == null) {
                setLoading(true);
                result = SMF.get(APP.GOOGLE, AppMapService.class).getLocationSuggestions(query, "us", null);
                autoCompleteResults.put(query, result);
            }
        } catch (Throwable e) {
            LOG.error(stack2string(e));
            // The finally block still runs after this return; with result still null,
            // setAutoComplete only turns the loading state off.
            return;
        } finally {
            // search hasn't changed while waiting for the search response
            String queryNow = searchbox.getText().toString().toLowerCase(Locale.US).trim();
            // Results are applied only if the box still holds the same query; otherwise they are
            // dropped and stay cached for later.
            if (query.equals(queryNow)) {
                setAutoComplete(result, force);
            }
        }
    }

    /**
     * An empty or null result only ends loading; otherwise the adapter is replaced and either the
     * first entry is chosen (force) or the dropdown is shown, unless the activity is already
     * destroyed.
     */
    @UiThread
    void setAutoComplete(List<com.quarera.common.datamodel.Location> result, boolean force) {
        try {
            setLoading(false);
            if (result != null && !result.isEmpty()) {
                if (!destroyed) {
                    searchbox.setAdapter(new LocationAdapter(result));
                    if (force) {
                        onAutoCompleteSelected(0);
                    } else {
                        searchbox.showDropDown();
                    }
                }
            }
        } catch (Throwable e) {
            LOG.error(stack2string(e));
        }
    }

    /**
     * Reads the suggestion at position from the adapter currently on the box, then detaches it and
     * clears focus so the dropdown stays closed.
     */
    private void onAutoCompleteSelected(int position) {
        try {
            ListAdapter adapter = searchbox.getAdapter();
            searchLocation = (com.quarera.common.datamodel.Location) adapter.getItem(position);
            Analytics.trackMapSearch(searchLocation.getFormattedAddress());
            LOG.debug("searchLocation : " + searchLocation);
            hideKeyboard(searchbox);
            searchbox.setAdapter(null);
            searchbox.clearFocus();

            // Only the southwest bound is checked; when present, the camera animates to the
            // viewport with 10 px padding after tiny viewports are widened.
            if (searchLocation.getViewportSouthwestBound() != null) {
                LatLng sw = new LatLng(searchLocation.getViewportSouthwestBound()[0], searchLocation.getViewportSouthwestBound()[1]);
                LatLng ne = new LatLng(searchLocation.getViewportNortheastBound()[0], searchLocation.getViewportNortheastBound()[1]);
                CameraUpdate newLatLngBounds = CameraUpdateFactory.newLatLngBounds(adjustBoundsForMaxZoomLevel(new LatLngBounds(sw, ne)), 10);
                map.animateCamera(newLatLngBounds);
            }
        } catch (Throwable e) {
            LOG.error(stack2string(e));
        }
    }

    /**
     * Dropdown adapter that shows each suggestion's formatted address, reusing a recycled row view
     * when one is given.
     */
    class LocationAdapter extends ArrayAdapter<com.quarera.common.datamodel.Location> {

        private List<com.quarera.common.datamodel.Location> locations;

        public LocationAdapter(List<com.quarera.common.datamodel.Location> locations) {
            super(activity, R.layout.address_autocomplete_item_view, locations);
            this.locations = locations;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.address_autocomplete_item_view, null);
            }

            com.quarera.common.datamodel.Location location = getItem(position);
            TextView address = convertView.findViewById(R.id.address);
            address.setText(location.getFormattedAddress());

            return convertView;
        }

    }

    /**
     * Read by renderLoadingView to pick the text of the loading page.
     */
    boolean loading = false;

    /**
     * While loading, the clear button becomes a loading image and is forced visible; afterwards it
     * is the close icon, visible only when the query is not blank, and the loading page text
     * follows the flag.
     */
    @UiThread
    void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            clearButton.setImageResource(R.drawable.store_search_loading);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setImageResource(R.drawable.close);
            String query = searchbox.getText().toString().toLowerCase(Locale.US).trim();
            clearButton.setVisibility(isBlank(query) ? View.INVISIBLE : View.VISIBLE);
        }

        renderLoadingView();
    }

    /**
     * Single loading page, inflated lazily by StoreAdapter while it has no stores, and reused
     * after that.
     */
    View loadingView;

    private void renderLoadingView() {
        if (loadingView != null) {
            TextView description = loadingView.findViewById(R.id.description);
            if (loading) {
                description.setText("Loading stores" + '\u2026');
            } else {
                description.setText("Select the store where you want to pick up your prints");
            }
        }
    }

    /**
     * Chooses marker icons: clusters get a drawn badge with their size and single stores get a
     * brand icon, each with a highlighted variant when the selected store is inside.
     */
    class ToastedMarkerOptionsChooser extends MarkerOptionsChooser {
        private final Paint clusterPaintMedium;
        private final Paint clusterPaintMediumSelected;
        private final Paint clusterPaintSmall;
        private final Paint clusterPaintSmallSelected;
        private final Paint clusterPaintLarge;
        private final Paint clusterPaintLargeSelected;

        /**
         * Medium is built first and the others are copies of it, so all six share color, typeface
         * and centered alignment; each size differs only in text size and its selected twin only
         * in white color.
         */
        public ToastedMarkerOptionsChooser() {
            Resources res = getResources();

            clusterPaintMedium = new Paint();
            clusterPaintMedium.setColor(res.getColor(R.color.redw));
            clusterPaintMedium.setAlpha(255);
            clusterPaintMedium.setTextAlign(Paint.Align.CENTER);
            clusterPaintMedium.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));
            clusterPaintMedium.setTextSize(res.getDimension(R.dimen.cluster_text_size_medium));
            clusterPaintMediumSelected = new Paint(clusterPaintMedium);
            clusterPaintMediumSelected.setColor(res.getColor(R.color.white));

            clusterPaintSmall = new Paint(clusterPaintMedium);
            clusterPaintSmall.setTextSize(res.getDimension(R.dimen.cluster_text_size_small));
            clusterPaintSmallSelected = new Paint(clusterPaintSmall);
            clusterPaintSmallSelected.setColor(res.getColor(R.color.white));

            clusterPaintLarge = new Paint(clusterPaintMedium);
            clusterPaintLarge.setTextSize(res.getDimension(R.dimen.cluster_text_size_large));
            clusterPaintLargeSelected = new Paint(clusterPaintLarge);
            clusterPaintLargeSelected.setColor(res.getColor(R.color.white));
        }

        /**
         * A point holding more than one store is a cluster; it counts as selected when any of its
         * stores equals selectedStore. A thrown exception leaves markerOptions without an icon
         * from here.
         */
        @Override
        public void choose(MarkerOptions markerOptions, ClusterPoint clusterPoint) {
            try {

                boolean isCluster = clusterPoint.size() > 1;

                BitmapDescriptor icon;

                if (isCluster) {
                    int clusterSize = clusterPoint.size();
                    boolean selected = false;

                    if (selectedStore != null) {
                        for (InputPoint inputPoint : clusterPoint.getPointsInClusterSet()) {
                            if (selectedStore.equals(inputPoint.getPrintStore())) {
                                selected = true;
                                break;
                            }
                        }
                    }

                    icon = BitmapDescriptorFactory.fromBitmap(getClusterBitmap(selected, clusterSize));
                } else {

                    PrintStore printStore = clusterPoint.getFirstInputPoint().getPrintStore();

                    // A single store uses the selected icon variant when it equals selectedStore,
                    // otherwise the plain one, chosen by the store's brand flag.
                    if (selectedStore != null && selectedStore.equals(printStore)) {
                        icon = BitmapDescriptorFactory.fromResource(printStore.isDuane() ? R.drawable.store_map_duane_selected : R.drawable.store_map_walgreens_selected);
                    } else {
                        icon = BitmapDescriptorFactory.fromResource(printStore.isDuane() ? R.drawable.store_map_duane : R.drawable.store_map_walgreens);
                    }
                }

                markerOptions.icon(icon);
                // The anchor at x 0.5, y 1.0 puts the bottom center of the icon on the store's
                // coordinate.
                markerOptions.anchor(0.5f, 1.0f);
            } catch (Throwable e) {
                LOG.error(stack2string(e));
            }

        }

        /**
         * Draws the cluster size on a fresh copy of the badge drawable; a Canvas needs a mutable
         * bitmap, so an immutable decode is copied as ARGB_8888.
         */
        private Bitmap getClusterBitmap(boolean selected, int clusterSize) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), selected ? R.drawable.store_map_cluster_selected : R.drawable.store_map_cluster, options);
            if (!bitmap.isMutable()) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            Canvas canvas = new Canvas(bitmap);

            Paint paint;
            float originY;
            // Longer numbers get smaller text set slightly higher: under 100 uses large at 64% of
            // the height, under 1000 medium at 60%, otherwise small at 56%; e.g. 250 uses medium
            // with its baseline at 0.60 of the height, centered horizontally.
            if (clusterSize < 100) {
                paint = selected ? clusterPaintLargeSelected : clusterPaintLarge;
                originY = bitmap.getHeight() * 0.64f;
            } else if (clusterSize < 1000) {
                paint = selected ? clusterPaintMediumSelected : clusterPaintMedium;
                originY = bitmap.getHeight() * 0.60f;
            } else {
                paint = selected ? clusterPaintSmallSelected : clusterPaintSmall;
                originY = bitmap.getHeight() * 0.56f;
            }
            canvas.drawText(String.valueOf(clusterSize), bitmap.getWidth() * 0.5f, originY, paint);

            return bitmap;
        }
    }

    /**
     * Builds one InputPoint per loaded store on a background thread and passes them to initCluster
     * with a retry count of 0; nothing happens once the cluster layer exists.
     */
    @Background
    void load() {

        try {
            // stores markers

            if (clusterkraf == null) {

                final List<InputPoint> inputPoints = new ArrayList<InputPoint>();
                final Map<String, PrintStore> allStores = Stores.loadStores();
                for (PrintStore printStore : allStores.values()) {
                    inputPoints.add(new InputPoint(printStore));
                }

                initCluster(inputPoints, 0);
            }

        } catch (Throwable e) {
            LOG.error(stack2string(e));
        }

    }

    /**
     * The first camera move also probes whether the map has arrived: while map is null it throws,
     * and the call is reposted after 1000 ms. Counts 0 to 9 each schedule one more try, so there
     * are at most 11 attempts over about 10 s, after which clusterkraf stays null.
     */
    @UiThread
    void initCluster(final List<InputPoint> inputPoints, final int retry) {

        try {
            // Start view, in order of preference: the selected store at zoom 15, the current
            // location at zoom 13, otherwise a fixed point at zoom 3.
            if (selectedStore != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(selectedStore.getLatitude(), selectedStore.getLongitude()), 15));
            } else if (currentLocation != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.0518678, -97.3469898), 3));
            }

        } catch (Throwable e) {
            try {
                LOG.error(stack2string(e));

                if (retry < 10) {
                    // retry until map is ready
                    Quarera.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initCluster(inputPoints, (retry + 1));
                        }
                    }, 1000);
                }
                return;
            } catch (Throwable e1) {
                LOG.error(stack2string(e1));
                return;
            }
        }

        try {
            ////////////////////////////////////////////////////////////////////
            // settings
            UiSettings uiSettings = map.getUiSettings();
            // All gestures are disabled first and then only scrolling and zooming are re-enabled,
            // so tilt and rotation stay off.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setScrollGesturesEnabled(true);
            uiSettings.setZoomGesturesEnabled(true);
            uiSettings.setCompassEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(true);
            map.setMyLocationEnabled(true);
            ////////////////////////////////////////////////////////////////////

            ////////////////////////////////////////////////////////////////////
            // create the cluster options
            final Options options = new Options();
            // Markers closer than 48 units, scaled by getScaledSize, merge into one cluster.
            options.setPixelDistanceToJoinCluster(getScaledSize(48));
            // Clustering shows the loading state and takes focus from the search box; when a
            // finished pass yields a non-null but empty cluster list, the camera zooms out one
            // step.
            options.setProcessingListener(new Clusterkraf.ProcessingListener() {

                @Override
                public void onClusteringStarted() {
                    try {
                        setLoading(true);
                        searchbox.clearFocus();
                    } catch (Throwable e) {
                        LOG.error(stack2string(e));
                    }
                }

                @Override
                public void onClusteringFinished() {

                    try {
                        setLoading(false);

                        List<ClusterPoint> currentClusters = clusterkraf.getCurrentClusters();
                        if (currentClusters != null && currentClusters.isEmpty()) {
                            LOG.info("no store found at " + map.getCameraPosition() + ", zooming out. inputPoints=" + inputPoints.size());
                            map.animateCamera(CameraUpdateFactory.zoomOut());
                        }
                    } catch (Throwable e) {
                        LOG.error(stack2string(e));
                    }
                }
            });
            // Only a single-store marker changes the selection; cluster taps and taps on the store
            // already selected change nothing.
            options.setOnMarkerClickDownstreamListener(new OnMarkerClickDownstreamListener() {

                @Override
                public boolean onMarkerClick(Marker marker, ClusterPoint clusterPoint) {
                    try {
                        // After a new selection, markers are redrawn so the highlight moves, then
                        // the pager jumps to that store or appends it (addPrintStores then jumps),
                        // and a background refresh starts.
                        if (clusterPoint != null && clusterPoint.size() == 1) {
                            if (selectedStore == null || !selectedStore.equals(clusterPoint.getFirstInputPoint().getPrintStore())) {
                                selectedStore = clusterPoint.getFirstInputPoint().getPrintStore();
                                clusterkraf.drawMarkers();

                                int index = storeAdapter.printStores.indexOf(selectedStore);
                                // go to the position in the store list if found
                                if (index >= 0) {
                                    viewPager.setCurrentItem(index, true);
                                } else {
                                    storeAdapter.addPrintStores(Lists.newArrayList(selectedStore));
                                }

                                checkSelectedStore();
                            }
                        }
                    } catch (Throwable e) {
                        LOG.error(stack2string(e));
                    }
                    // false = notify default listeners
                    return false;
                }
            });
            // The chooser is built here because its paints need resources; the Clusterkraf built
            // next receives the finished options, and once it is assigned, load skips rebuilding
            // and onLocationChanged may move the camera.
            options.setMarkerOptionsChooser(new ToastedMarkerOptionsChooser());
            ////////////////////////////////////////////////////////////////////

            // add it to the map
            clusterkraf = new Clusterkraf(map, options, inputPoints);

        } catch (Throwable e) {
            LOG.error(stack2string(e));
        }
    }

    /**
     * Refreshes the selected store through the RPC at most once per 600000 ms (10 minutes) per
     * store; the request also carries the device time zone id and the product ids in the cart.
     */
    @Background
    void checkSelectedStore() {
        if (selectedStore != null) {
            try {
                // A copy refreshed within the last 10 minutes is already cached under this id, so
                // it is swapped in without a request.
                Long lastFreshCheck = lastStoreCheck.get(freshStores.get(selectedStore.getId()));
                if (lastFreshCheck == null || System.currentTimeMillis() - lastFreshCheck > (10 * 60 * 1000)) {

                    PrintStore storeToCheck = selectedStore;

                    // A second check keyed by the selected object itself; a store with no recorded
                    // time, or one older than 10 minutes, goes on to the request.
                    Long lastCheck = lastStoreCheck.get(storeToCheck);
                    if (lastCheck == null || System.currentTimeMillis() - lastCheck > (10 * 60 * 1000)) {
                        // With no cart or an empty one, no request is made and no time is
                        // recorded, so the next call tries again.
                        PrintOrderMulti printOrderMulti = Cart.getPrintOrderMulti();
                        if (printOrderMulti != null && !printOrderMulti.getPrintItems().isEmpty()) {
                            final HashMap<String, Number> productQuantities = printOrderMulti.getQuantitiesByProductId();
                            Object[] result = getRpcService().getPrintStores2(TimeZone.getDefault().getID(), selectedStore, selectedStore.getLatitude(), selectedStore.getLongitude(), null, new ArrayList<String>(productQuantities.keySet()));
                            // Only a List in slot 1 of the result is used; any other answer leaves
                            // the caches and the selection untouched.
                            if (result != null && result[1] instanceof List) {
                                List<PrintStore> resultPrintStores = (List<PrintStore>) result[1];
                                LOG.debug("fresh stores: " + resultPrintStores);

                                // Each returned store replaces the cached copy under its id and is
                                // stamped with the current time.
                                for (PrintStore printStore : resultPrintStores) {
                                    freshStores.put(printStore.getId(), printStore);
                                    lastStoreCheck.put(printStore, System.currentTimeMillis());
                                }

                                // The selection becomes the fresh copy of the same id when one
                                // came back, and the attached cards are redrawn on the main
                                // thread.
                                final PrintStore freshStore = freshStores.get(selectedStore.getId());
                                if (freshStore != null) {
                                    selectedStore = freshStore;
                                }

                                renderStoreViews();
                            }
                        }
                    }
                } else {
                    // A recorded time here means the id lookup found a cached store, because only
                    // non-null stores are ever stored as keys, so this assignment does not null
                    // the selection.
                    selectedStore = freshStores.get(selectedStore.getId());
                }
            } catch (Throwable e) {
                LOG.error(stack2string(e));
            }

        }
    }

    /**
     * Widens a viewport that is too small so a single address does not zoom in to the maximum;
     * latitude is checked first and longitude only when the latitude span is already at least
     * 0.005.
     */
    private LatLngBounds adjustBoundsForMaxZoomLevel(LatLngBounds bounds) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double deltaLat = Math.abs(sw.latitude - ne.latitude);
        double deltaLon = Math.abs(sw.longitude - ne.longitude);

        final double zoomN = 0.005; // minimum zoom coefficient
        // E.g. a latitude span of 0.001 moves each edge out by 0.005 - 0.0005 = 0.0045, giving a
        // span of 0.01.
        if (deltaLat < zoomN) {
            sw = new LatLng(sw.latitude - (zoomN - deltaLat / 2), sw.longitude);
            ne = new LatLng(ne.latitude + (zoomN - deltaLat / 2), ne.longitude);
            bounds = new LatLngBounds(sw, ne);
        } else if (deltaLon < zoomN) {
            sw = new LatLng(sw.latitude, sw.longitude - (zoomN - deltaLon / 2));
            ne = new LatLng(ne.latitude, ne.longitude + (zoomN - deltaLon / 2));
            bounds = new LatLngBounds(sw, ne);
        }

        return bounds;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The size check skips the loading page, which sits at position 0 while the list is empty; a
     * new store redraws markers, pans without changing zoom and starts a refresh.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            if (storeAdapter.printStores.size() > position) {
                PrintStore printStore = storeAdapter.printStores.get(position);
                if (selectedStore == null || !selectedStore.equals(printStore)) {
                    selectedStore = printStore;
                    clusterkraf.drawMarkers();
                    map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(selectedStore.getLatitude(), selectedStore.getLongitude())));
                    checkSelectedStore();
                }
            }
        } catch (Throwable e) {
            LOG.error(stack2string(e));
        }
    }

    /**
     * Pager of store cards; with no stores it shows one loading page.
     */
    class StoreAdapter extends PagerAdapter {

        List<PrintStore> printStores = new ArrayList<PrintStore>();

        @Override
        public int getCount() {
            // Returns 1 for an empty list so the loading page still has a slot.
            return printStores.isEmpty() ? 1 : printStores.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Page objects are Views and never equal a PrintStore, so once stores exist every page
            // reports POSITION_NONE and notifyDataSetChanged recreates all of them, which is how
            // the loading page gives way to the first cards.
            return printStores.isEmpty() || printStores.contains(object) ? super.getItemPosition(object) : POSITION_NONE;
        }

        /**
         * The loading page is one shared view; store pages are inflated fresh and tagged with
         * their store so renderStore and the click listener can find it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view;
            // The empty case ignores position, since the only page is the loading one.
            if (printStores.isEmpty()) {
                if (loadingView == null) {
                    loadingView = View.inflate(activity, R.layout.store_loading_view, null);
                }
                view = loadingView;
                renderLoadingView();
            } else {
                PrintStore printStore = printStores.get(position);
                view = View.inflate(activity, R.layout.store_selected_view, null);
                view.setTag(printStore);
                view.setOnClickListener(selectedStoreClickListener);
                renderStore(view);
            }

            ((ViewPager) container).addView(view, 0);
            // Children are inserted at index 0, so their order in the container does not follow
            // page positions; renderStoreViews visits every child regardless.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Appends stores not already present, using equals, and keeps their order.
         */
        public void addPrintStores(List<PrintStore> printStores) {
            for (PrintStore printStore : printStores) {
                if (!this.printStores.contains(printStore)) {
                    this.printStores.add(printStore);

                    // A store with no estimated pickup time gets the promise date written onto the
                    // same object that was passed in.
                    if (isBlank(printStore.getEstimatedPickupTime())) {
                        printStore.setEstimatedPickupTime(WalgreensService.getPromiseDate());
                    }
                }
            }
            // Every page is rebuilt by this call (see getItemPosition), so cards render again with
            // the new data.
            notifyDataSetChanged();

            // After the rebuild, the pager animates to the selected store's page if that store is
            // in the list.
            if (selectedStore != null && this.printStores.contains(selectedStore)) {
                int index = this.printStores.indexOf(selectedStore);
                viewPager.setCurrentItem(index, true);
            }
        }
    }

    /**
     * Next needs a selected store that is not offline; otherwise only a toast is shown.
     */
    @Click(R.id.next)
    void onNextClick(View v) {
        Analytics.trackButtonClick(v);
        if (selectedStore != null) {
            if (selectedStore.isOffline()) {
                toast("Store is down. Please select another one.");
            } else {
                ContactInfosActivity_.intent(activity).start();
            }
        } else {
            toast("Please select a store");
        }
    }

    /**
     * Closes the screen on resume when the cart has no selected items left.
     */
    @Override
    protected void onUserResume(boolean wasPaused) {
        super.onUserResume(wasPaused);
        if (Cart.getNbSelected() <= 0) {
            finish();
        }
    }

    /**
     * Removing the listener keeps a pending single update from calling back into this destroyed
     * activity; failures are only logged so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.removeUpdates(this);
            }
        } catch (Throwable e) {
            LOG.error(stack2string(e));
        }
        super.onDestroy();
    }

    /**
     * Null until onMapReady has been called.
     */
    public GoogleMap getMap() {
        return map;
    }
}
