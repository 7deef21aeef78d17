package com.quarera.android.selectstore;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.quarera.pixel.permissions.PermissionsManager;

/**
 * Keeps the last known location of the user, fetched through the fused location API
 */
public class UserLocationManager {

    /**
     * Static state shared by all callers. Every fetchLocation call replaces the client.
     */
    private static GoogleApiClient mGoogleApiClient;
    private static Location mUserLocation;

    /**
     * Fetch the current location of the user
     * @param context Context for the GoogleApiClient
     */
    public static synchronized void fetchLocation(final Context context) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        final GoogleApiClient[] client = new GoogleApiClient[1];
        GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // Either fine or coarse permission is enough. With neither, the stored location is
                // left as it was.
                if (PermissionsManager.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        || PermissionsManager.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                    Location lastKnownLocation = LocationServices.FusedLocationApi
                            .getLastLocation(client[0]);
                    // A null result keeps the previous location rather than clearing it.
                    if (lastKnownLocation != null) {
                        mUserLocation = lastKnownLocation;
                    }
                }
                client[0].disconnect();
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        };
        builder.addConnectionCallbacks(connectionCallbacks);
        builder.addApi(LocationServices.API);
        mGoogleApiClient = builder.build();
        client[0] = mGoogleApiClient;
        mGoogleApiClient.connect();
    }

    /**
     * Retrieve the last known location
     * @return the last known location, null if none are available
     */
    public static Location getLastKnownLocation() {
        // Stays null until a connection has returned a non-null location at least once.
        return mUserLocation;
    }
}
