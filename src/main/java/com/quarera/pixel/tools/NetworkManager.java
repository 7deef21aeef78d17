/*
 * Static helpers that report network state from Android system services and Java network
 * interfaces. They give the device's first non-loopback IP address, whether a data connection is
 * active, and whether telephony is usable. Failures in the first two are caught and turned into an
 * empty string or false.
 */
package com.quarera.pixel.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.quarera.pixel.Quarera;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

/**
 * Class for getting various network informations
 *
 */
public class NetworkManager {
    /**
     * Retrieve network interfaces informations
     *
     * @return The first non-loopback IP address (IPv6 upper-cased and without zone), or an empty string
     */
    public static String getIpAddress() {
        try {
            for (Iterator<NetworkInterface> i = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); i.hasNext();) {
                NetworkInterface inetAddresses = i.next();
                for (Iterator<InetAddress> ii = Collections.list(inetAddresses.getInetAddresses()).iterator(); ii.hasNext();) {
                    InetAddress inetAddress = ii.next();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        // Only IPv6 text contains colons, so the absence of ':' marks an IPv4
                        // address, which is returned unchanged.
                        boolean isIPv4 = ip.indexOf(':') < 0;

                        if (isIPv4)
                            return ip;

                        // Example: "fe80::1a2b%wlan0" loses its zone suffix and becomes
                        // "FE80::1A2B" after upper-casing.
                        int delimeterIndex = ip.indexOf('%');
                        if (delimeterIndex >= 0)
                            ip = ip.substring(0, delimeterIndex);

                        return ip.toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            // Covers a null interface enumeration as well as a lookup error.
            return "";
        }

        return "";
    }

    /**
    * Check network connectivity
    *
    * @return true if the network is connected (WiFi or cellular networks), false otherwise.
    */
    public static final boolean isInternetAvailable() {
        boolean result = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) Quarera.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // True also while the link is still connecting, so a positive result doesn't
                    // mean traffic can flow yet.
                    result = networkInfo.isConnectedOrConnecting();
                }
            }

        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public static boolean isTelephonyEnabled(Context context) {
        boolean result = true;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            return false;
        }

        int phoneType = telephonyManager.getPhoneType();

        // Any non-GSM phone type, including none, falls back to whether the device declares the
        // telephony feature.
        if (phoneType != TelephonyManager.PHONE_TYPE_GSM) {
            result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        }
        else {
            // For GSM, telephony counts as enabled only when the SIM reports ready; an absent or
            // locked SIM gives false.
            result = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        }

        return result;
    }
}
