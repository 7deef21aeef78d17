/*
 * Holds attribution data decoded by Moshi; networkName, trackerName and referrer are required,
 * while market, campaignName and tracker default to null when absent.
 */
package com.quarera.services.remoteDatasource.attribution

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttributionDto(
    @Json(name = "market") val market: String? = null,
    @Json(name = "networkName") val networkName: String,
    @Json(name = "campaignName") val campaignName: String? = null,
    @Json(name = "tracker") val tracker: String? = null,
    @Json(name = "trackerName") val trackerName: String,
    @Json(name = "referrer") val referrer: String,
)
