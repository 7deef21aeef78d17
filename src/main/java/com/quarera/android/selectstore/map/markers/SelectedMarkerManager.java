/*
 * Tracks the single selected store marker in a static field and swaps icons when the selection
 * changes. The previous marker gets back its regular icon, and the new marker gets the selected
 * icon, both taken from MarkerOptionsManager. Each marker's data must be a PrintStore.
 */
package com.quarera.android.selectstore.map.markers;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.quarera.common.datamodel.PrintStore;

public class SelectedMarkerManager {


    /**
     * Shared by all callers; null when nothing is selected or after destroy.
     */
    private static Marker mCurrentMarker = null;

    /**
     * Only drops the reference; the marker keeps whatever icon it has.
     */
    public static void destroy() {
        mCurrentMarker = null;
    }

    public static Marker getCurrentMarker() {
        return mCurrentMarker;
    }

    /**
     * Adds a new marker to the map and makes it current without restoring the previous marker's
     * icon.
     */
    public static void initSelectedMarker(GoogleMap map, PrintStore selectedPrintStore) {
        MarkerOptions newSelectedStoreMarkerOptions = MarkerOptionsManager.createSelectedStoreMarkerOptions(selectedPrintStore);
        mCurrentMarker = map.addMarker(newSelectedStoreMarkerOptions);
    }

    private static void restorePreviousMarkerIcon() {

        PrintStore printStore = mCurrentMarker.getData();

        MarkerOptions markerOptions = MarkerOptionsManager.createMarkerOptions(printStore);
        // Only the icon changes; position, alpha and title stay as they were.
        mCurrentMarker.setIcon(markerOptions.getIcon());
    }

    public static void setCurrentMarker(Marker currentMarker) {
        // On the first selection there is no earlier marker to restore.
        if (mCurrentMarker != null) {
            restorePreviousMarkerIcon();
        }
        mCurrentMarker = currentMarker;
        setNewMarkerIcon();
    }

    private static void setNewMarkerIcon() {
        MarkerOptions markerOptions = MarkerOptionsManager.createSelectedStoreMarkerOptions(mCurrentMarker.<PrintStore>getData());
        mCurrentMarker.setIcon(markerOptions.getIcon());
    }
}
