/*
 * Chooses map marker icons for print stores. init loads seven icon descriptors into static fields
 * from drawables through the application context, and it must run before the create methods, which
 * return null while their descriptor is still unset. The icon depends on isDuane, on isUnavailable
 * and on whether StoreManager reports an error for the store. An unavailable or failing store gets
 * a disabled icon and 0.75 alpha. Each marker carries its store as data, so later code can read
 * the store back from the marker.
 */
package com.quarera.android.selectstore.map.markers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.maps.android.ui.IconGenerator;
import com.quarera.android.PickupPartnerManager;
import com.quarera.android.selectstore.StoreError;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.pelredor.R;
import com.quarera.pixel.Quarera;

public class MarkerOptionsManager {

	private static BitmapDescriptor mDuaneReadeNoServiceBitmapDescriptor;
	private static BitmapDescriptor mPartnerNoServiceBitmapDescriptor;
	private static BitmapDescriptor mDuaneReadeBitmapDescriptor;
	private static BitmapDescriptor mPartnerBitmapDescriptor;
	private static BitmapDescriptor mDuaneReadeSelectedStoreBitmapDescriptor;
	private static BitmapDescriptor mPartnerSelectedStoreBitmapDescriptor;
	private static BitmapDescriptor mPartnerNoServiceSelectedStoreBitmapDescriptor;

	/**
	 * Regular, unselected icon, with the store id as title.
	 */
	public static MarkerOptions createMarkerOptions(PrintStore store) {
			MarkerOptions markerOptions;
            BitmapDescriptor bitmapDescriptor;
			StoreError storeError = null;

            storeError = StoreManager.INSTANCE.getStoreError(store);

            if (store.isDuane()) {
                // A store gets the normal icon only when it is available and has no store error;
                // either failure selects the disabled icon.
                if (!store.isUnavailable() && storeError == null) {
                    bitmapDescriptor = mDuaneReadeBitmapDescriptor;
                } else {
                    bitmapDescriptor = mDuaneReadeNoServiceBitmapDescriptor;
                }
            } else {
                if (!store.isUnavailable() && storeError == null) {
                    bitmapDescriptor = mPartnerBitmapDescriptor;
                } else {
                    bitmapDescriptor = mPartnerNoServiceBitmapDescriptor;
                }
            }

			// The descriptor is null when init has not run yet, and then the caller gets null
			// instead of options.
			if (bitmapDescriptor != null) {
				markerOptions = new MarkerOptions();
                markerOptions.title(store.getId());
                markerOptions.position(new LatLng(store.getLatitude(), store.getLongitude()));
                markerOptions.icon(bitmapDescriptor);
                // Bottom-centre anchor puts the tip of the pin on the store's coordinates.
                markerOptions.anchor(0.5f, 1f);
                markerOptions.data(store);

                if (store.isUnavailable() || storeError != null) {
                    // Disabled stores are also drawn partly transparent.
                    markerOptions.alpha(0.75f);
                }

                return markerOptions;

            } else {
                return null;
            }

	}

    /**
     * Selected variant: same icon rules but with selected icons, and the partner name as title
     * instead of the id.
     */
    public static MarkerOptions createSelectedStoreMarkerOptions(PrintStore store) {
        MarkerOptions markerOptions;
        BitmapDescriptor bitmapDescriptor;
        String title = "";
        StoreError storeError = null;

        storeError = StoreManager.INSTANCE.getStoreError(store);

        if (store.isDuane()) {
            if (!store.isUnavailable() && storeError == null) {
                bitmapDescriptor = mDuaneReadeSelectedStoreBitmapDescriptor;
            } else {
                // There is no selected disabled icon for isDuane stores, so the regular disabled
                // one is reused.
                bitmapDescriptor = mDuaneReadeNoServiceBitmapDescriptor;
            }
            title = store.isDuane() ? "Duane Reade" : PickupPartnerManager.getPartnerName();
        } else {
            if (!store.isUnavailable() && storeError == null) {
                bitmapDescriptor = mPartnerSelectedStoreBitmapDescriptor;
            } else {
                bitmapDescriptor = mPartnerNoServiceSelectedStoreBitmapDescriptor;
            }
            // Partner stores use the name from PickupPartnerManager as the marker title.
            title = PickupPartnerManager.getPartnerName();
        }

        if (bitmapDescriptor != null) {
            markerOptions = new MarkerOptions();
            markerOptions.title(title);
            markerOptions.position(new LatLng(store.getLatitude(), store.getLongitude()));
            markerOptions.icon(bitmapDescriptor);
            markerOptions.anchor(0.5f, 1f);
            markerOptions.data(store);

            if (store.isUnavailable() || storeError != null) {
                markerOptions.alpha(0.75f);
            }

            return markerOptions;

        } else {
            return null;
        }

    }

	/**
	 * No icon is set, so the map's default marker is used. This method never returns null and does
	 * not depend on init.
	 */
	public static MarkerOptions createStockMarkerOptions(PrintStore printStore) {
		MarkerOptions markerOptions;
        markerOptions = new MarkerOptions();
        markerOptions.title(printStore.getId());
        markerOptions.position(new LatLng(printStore.getLatitude(), printStore.getLongitude()));
        markerOptions.anchor(0.5f, 1f);
        markerOptions.data(printStore);
        return markerOptions;
    }

	public static BitmapDescriptor getBitmapDescriptor(int pDrawableId) {
		// Uses the application context, so it can run without an activity.
		Drawable drawable = androidx.core.content.ContextCompat.getDrawable(Quarera.getAppContext(), pDrawableId);
		IconGenerator iconGenerator = new IconGenerator(Quarera.getAppContext());
		// The drawable becomes the generator's background; makeIcon renders it to a bitmap sized
		// by that background.
		iconGenerator.setBackground(drawable);
		Bitmap bitmap = iconGenerator.makeIcon();
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	/**
	 * Must run before any create method. Calling it again rebuilds all seven descriptors.
	 */
	public static void init() {
        mPartnerBitmapDescriptor = getBitmapDescriptor(R.drawable.selectstore_markericon_partner);
        mPartnerNoServiceBitmapDescriptor = getBitmapDescriptor(R.drawable.selectstore_markericon_partner_disabled);
        mDuaneReadeBitmapDescriptor = getBitmapDescriptor(R.drawable.selectstore_markericon_duanereade);
        mDuaneReadeNoServiceBitmapDescriptor = getBitmapDescriptor(R.drawable.selectstore_markericon_duanereade_disabled);

        mPartnerSelectedStoreBitmapDescriptor = getBitmapDescriptor(R.drawable.selectstore_markericon_partner_selected);
        mPartnerNoServiceSelectedStoreBitmapDescriptor = getBitmapDescriptor(R.drawable.selectstore_markericon_partner_disabled_selected);
        mDuaneReadeSelectedStoreBitmapDescriptor = getBitmapDescriptor(R.drawable.selectstore_markericon_duanereade_selected);
    }

}
