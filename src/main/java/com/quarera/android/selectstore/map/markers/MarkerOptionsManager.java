package com.quarera.android.selectstore.map.markers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.androidmapsextensions.h_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.a;
import com.google.maps.android.ui.b;
import com.quarera.android.PickupPartnerManager;
import com.quarera.android.selectstore.StoreError;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.pelredor.R;
import com.quarera.pixel.Quarera;

/**
 * Picks marker icons by chain, availability and selection. Until init() runs every descriptor is
 * null, and the two icon-based create methods return null.
 */
public class MarkerOptionsManager {

	private static a mDuaneReadeNoServiceBitmapDescriptor;
	private static a mPartnerNoServiceBitmapDescriptor;
	private static a mDuaneReadeBitmapDescriptor;
	private static a mPartnerBitmapDescriptor;
	private static a mDuaneReadeSelectedStoreBitmapDescriptor;
	private static a mPartnerSelectedStoreBitmapDescriptor;
	private static a mPartnerNoServiceSelectedStoreBitmapDescriptor;

	public static h_2 createMarkerOptions(PrintStore store) {
			h_2 markerOptions;
            a bitmapDescriptor;
			StoreError storeError = null;

            storeError = StoreManager.INSTANCE.getStoreError(store);

            if (store.isDuane()) {
                // The enabled icon is shown only when the store is available and StoreManager
                // reports no error. Otherwise the disabled icon is used.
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

			if (bitmapDescriptor != null) {
				markerOptions = new h_2();
                // This variant passes the store id, where the selected variant passes a title.
                markerOptions.a(store.getId());
                markerOptions.a(new LatLng(store.getLatitude(), store.getLongitude()));
                markerOptions.a(bitmapDescriptor);
                markerOptions.a(0.5f, 1f);
                markerOptions.a(store);

                // Uses the same condition as the icon choice, so a disabled icon always comes with
                // the 0.75f value.
                if (store.isUnavailable() || storeError != null) {
                    markerOptions.a(0.75f);
                }

                return markerOptions;

            } else {
                return null;
            }

	}

    public static h_2 createSelectedStoreMarkerOptions(PrintStore store) {
        h_2 markerOptions;
        a bitmapDescriptor;
        String title = "";
        StoreError storeError = null;

        storeError = StoreManager.INSTANCE.getStoreError(store);

        if (store.isDuane()) {
            if (!store.isUnavailable() && storeError == null) {
                bitmapDescriptor = mDuaneReadeSelectedStoreBitmapDescriptor;
            } else {
                // No selected disabled Duane Reade icon is loaded in init(), so this reuses the
                // unselected disabled one.
                bitmapDescriptor = mDuaneReadeNoServiceBitmapDescriptor;
            }
            // isDuane() is true in this branch, so the title is always "Duane Reade".
            title = store.isDuane() ? "Duane Reade" : PickupPartnerManager.getPartnerName();
        } else {
            if (!store.isUnavailable() && storeError == null) {
                bitmapDescriptor = mPartnerSelectedStoreBitmapDescriptor;
            } else {
                bitmapDescriptor = mPartnerNoServiceSelectedStoreBitmapDescriptor;
            }
            title = PickupPartnerManager.getPartnerName();
        }

        if (bitmapDescriptor != null) {
            markerOptions = new h_2();
            markerOptions.a(title);
            markerOptions.a(new LatLng(store.getLatitude(), store.getLongitude()));
            markerOptions.a(bitmapDescriptor);
            markerOptions.a(0.5f, 1f);
            markerOptions.a(store);

            if (store.isUnavailable() || storeError != null) {
                markerOptions.a(0.75f);
            }

            return markerOptions;

        } else {
            return null;
        }

    }

	/**
	 * No icon is set here, so this never returns null and does not depend on init().
	 */
	public static h_2 createStockMarkerOptions(PrintStore printStore) {
		h_2 markerOptions;
        markerOptions = new h_2();
        markerOptions.a(printStore.getId());
        markerOptions.a(new LatLng(printStore.getLatitude(), printStore.getLongitude()));
        markerOptions.a(0.5f, 1f);
        markerOptions.a(printStore);
        return markerOptions;
    }

	public static a getBitmapDescriptor(int pDrawableId) {
		// Built once per drawable in init() and shared statically by all markers.
		Drawable drawable = androidx.core.content.a.c(Quarera.getAppContext(), pDrawableId);
		b iconGenerator = new b(Quarera.getAppContext());
		iconGenerator.a(drawable);
		Bitmap bitmap = iconGenerator.a();
		return com.google.android.gms.maps.model.b.a(bitmap);
	}

	/**
	 * Must run before createMarkerOptions or createSelectedStoreMarkerOptions, or they return
	 * null.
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
