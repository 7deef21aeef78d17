package com.quarera.android.selectstore.map.markers;

import com.androidmapsextensions.e_2;
import com.androidmapsextensions.g_2;
import com.androidmapsextensions.h_2;
import com.quarera.common.datamodel.PrintStore;

/**
 * Keeps at most one selected marker in static state. destroy() clears it.
 */
public class SelectedMarkerManager {


    private static g_2 mCurrentMarker = null;

    public static void destroy() {
        mCurrentMarker = null;
    }

    public static g_2 getCurrentMarker() {
        return mCurrentMarker;
    }

    public static void initSelectedMarker(e_2 map, PrintStore selectedPrintStore) {
        h_2 newSelectedStoreMarkerOptions = MarkerOptionsManager.createSelectedStoreMarkerOptions(selectedPrintStore);
        // Replaces the current marker directly. Unlike setCurrentMarker, it does not restore the
        // previous marker's icon.
        mCurrentMarker = map.a(newSelectedStoreMarkerOptions);
    }

    private static void restorePreviousMarkerIcon() {

        PrintStore printStore = mCurrentMarker.p();

        // createMarkerOptions returns null if init() has not run.
        h_2 markerOptions = MarkerOptionsManager.createMarkerOptions(printStore);
        mCurrentMarker.a(markerOptions.f());
    }

    public static void setCurrentMarker(g_2 currentMarker) {
        // The previous marker gets its normal icon back before the new marker takes the selected
        // icon.
        if (mCurrentMarker != null) {
            restorePreviousMarkerIcon();
        }
        mCurrentMarker = currentMarker;
        setNewMarkerIcon();
    }

    private static void setNewMarkerIcon() {
        h_2 markerOptions = MarkerOptionsManager.createSelectedStoreMarkerOptions(mCurrentMarker.p());
        mCurrentMarker.a(markerOptions.f());
    }
}
