/*
 * Gathers identifiers and install details for this device. createAndroidDevice builds an
 * AndroidDevice from package info, Config, build constants and stored preferences, using
 * getDeviceId for the id. getDeviceId caches its value in a static field, preferring ANDROID_ID
 * and falling back to a saved random id. The advertising id is held in memory only and announced
 * on the default EventBus when set.
 */
package com.quarera.pixel.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quarera.common.datamodel.AndroidDevice;
import com.quarera.common.tool.ToolException;
import com.quarera.pixel.Quarera;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;

public class DeviceManager {

    /**
     * Captured once when the class loads; if the app context is null at that moment, getDeviceId
     * skips the ANDROID_ID lookup for the rest of the process.
     */
    static Context context = Quarera.getAppContext();
    private static String deviceId = null;
    private static String advertisingId = null;

    /**
    * Build the description of this device and install.
    *
    * @return null if the device can't be created.
    */
    public static AndroidDevice createAndroidDevice() {
        AndroidDevice result = null;

        try {
            long firstInstallTime = 0;

            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(Quarera.getAppContext().getPackageName(), 0);
                firstInstallTime = packageInfo.firstInstallTime;

            } catch (Throwable e) {
                // When package info can't be read, the current time stands in for the install
                // date.
                firstInstallTime = System.currentTimeMillis();
            }

            result = new AndroidDevice(Config.getAppPackageName(), DeviceManager.getDeviceId(), new ArrayList<String>(), Locale.getDefault().getLanguage(), Build.VERSION.SDK_INT, new Date(firstInstallTime));
            result.setAppVersion(Config.getFullVersionName());
            result.setModelInfo(Build.MODEL + " - " + Build.VERSION.RELEASE);
            result.setGcmId(SharedPreferencesManager.getFcmId());

            result.setOtherInfos(new StringBuffer("referrer=" + SharedPreferencesManager.getReferrer() + "\n")
                    .append("market=" + Config.getMarketName() + "\n")
                    .append("packageName=" + Quarera.getAppContext().getPackageName() + "\n")
                    .toString());

        } catch (Throwable e) {
            // Any failure above, including a missing Config provider, is logged and the method
            // returns null.
            Timber.e(ToolException.stack2string(e));
        }

        return result;
    }


    /**
     * Return the device id.
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            if (context != null) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (deviceId == null) {
                try {
                    deviceId = SharedPreferencesManager.getStringProperty("deviceId");

                    // An empty or missing stored value triggers a new id of "fake_" followed by a
                    // random UUID, saved so later sessions reuse it.
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = "fake_" + UUID.randomUUID();
                        SharedPreferencesManager.setStringProperty("deviceId", deviceId);
                    }


                } catch (Throwable e) {
                    Timber.e(e.getMessage(), e);
                    // An empty string is non-null, so it is cached and later calls return ""
                    // without retrying.
                    deviceId = "";
                }
            }
        }

        return deviceId;
    }

    /**
     * Return the advertising Id.
     *
     * @return null if not set yet.
     */
    public static String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * Store the new advertising id and post an update event.
     */
    public static void setAdvertisingId(String advertisingId) {
        DeviceManager.advertisingId = advertisingId;
        EventBus.getDefault().post("advertisingIdUpdated");
    }

}
