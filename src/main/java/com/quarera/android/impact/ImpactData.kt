/*
 * Holds one event record that Gson serializes under the capitalized keys named in each
 * @SerializedName. Callers must pass the page URL, advertising ID, event date and customer email.
 * Every other field falls back to a default when the instance is built, read from the device,
 * network, app and locale helpers or fixed in place.
 */
package com.quarera.android.impact

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.quarera.android.PelreDor
import com.quarera.pixel.tools.DeviceManager
import com.quarera.pixel.tools.NetworkManager
import java.util.Date
import java.util.Locale

/**
 * Defaults run on each construction, so the device ID, IP address and locale reflect the moment of
 * creation; customProfileId copies advertisingId unless passed.
 */
data class ImpactData(
    @SerializedName("CampaignId")
    val campaignId: Int = 10704,

    @SerializedName("PageUrl")
    val pageUrl: String,

    @SerializedName("GoogAId")
    val advertisingId: String,

    @SerializedName("EventDate")
    val eventDate: Date,

    @SerializedName("CustomerId")
    val deviceId: String = DeviceManager.getDeviceId(),

    @SerializedName("CustomProfileId")
    val customProfileId: String = advertisingId,

    @SerializedName("CustomerEmail")
    val customerEmail: String,

    @SerializedName("IpAddress")
    val ipAddress: String = NetworkManager.getIpAddress(),

    @SerializedName("AppPackage")
    val packageName: String = PelreDor.getAppPackageName(),

    @SerializedName("AppVer")
    val AppVer: Int = 412,

    @SerializedName("DeviceOs")
    val DeviceOs: String = "Android",

    @SerializedName("DeviceOsVer")
    val DeviceOsVer: Int = Build.VERSION.SDK_INT,

    @SerializedName("DeviceLocale")
    val DeviceLocale: String = Locale.getDefault().country
)
