package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The install attribution as reported with the attribution-success analytics event. networkName,
 * trackerName and referrer are required; the others may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class Attribution(
    @Json(name = "market") val market: String?,
    @Json(name = "networkName") val networkName: String,
    @Json(name = "campaignName") val campaignName: String?,
    @Json(name = "tracker") val tracker: String?,
    @Json(name = "trackerName") val trackerName: String,
    @Json(name = "referrer") val referrer: String,
)
