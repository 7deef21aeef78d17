/*
 * Abstract base for the store-selection screens. Subclasses receive device location updates,
 * refreshed store lists and autocomplete picks, and they report choices back through a listener
 * that is set from outside. It also offers a helper that loads a drawable with its bounds already
 * set.
 */
package com.quarera.android.selectstore;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quarera.common.datamodel.Location;
import com.quarera.common.datamodel.PrintStore;

import java.util.List;

public abstract class SelectStoreFragment extends Fragment {

    /**
     * Stays null until a non-null listener is passed to setSelectStoreFragmentListener, so it must
     * be set before a subclass forwards anything to it.
     */
    protected SelectStoreFragmentListener mListener;

    public abstract void onLocationChanged(android.location.Location location);

    public abstract void onFreshStores(List<PrintStore> storeList);

    public abstract void onAutoCompleteSelected(Location location);

    /**
     * Returns null when the fragment has no context, for example when it is detached. Otherwise
     * the bounds are set to the drawable's minimum width and height, because a drawable has empty
     * bounds until they are set.
     */
    protected Drawable getDrawable(int resId) {
        if (getContext() == null) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public void setSelectStoreFragmentListener(SelectStoreFragmentListener listener) {
        // A null argument is ignored, so the earlier listener is kept rather than cleared.
        if (listener != null) {
            mListener = listener;
        }
    }

    public interface SelectStoreFragmentListener {

        void onStoreSelected(final PrintStore store, boolean storelocatorSelected);
        void requestStoresRefresh(double lat, double lng, PrintStore selectedStore);
        void onMapMarkersLoaded();
    }
}
