/*
 * Holds a referral attribution record that Moshi maps to and from JSON. networkName, trackerName
 * and referrer are required, while market, campaignName and tracker default to null.
 */
package com.quarera.core.model.attribution

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttributionDomainModel(
    @Json(name = "market") var market: String? = null,
    @Json(name = "networkName") val networkName: String,
    @Json(name = "campaignName") val campaignName: String? = null,
    @Json(name = "tracker") val tracker: String? = null,
    @Json(name = "trackerName") val trackerName: String,
    @Json(name = "referrer") val referrer: String
)
