/*
 * Holds the remote configuration values that Moshi reads from and writes to JSON. Each @Json name
 * is the key in the payload, so a property name can differ from its key, as cartLimit does from
 * maxCartPrice. Non-null properties must be present in the JSON; nullable ones may be absent or
 * null.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi looks up RemoteConfigDomainModelJsonAdapter by name for this
 * type.
 */
@JsonClass(generateAdapter = true)
data class RemoteConfigDomainModel(
    @Json(name = "defaultProductId")
    val defaultProductId: String,
    @Json(name = "logInterval")
    val logInterval: Long,
    @Json(name = "termsOfUseURL")
    val termsOfUseUrl: String,
    @Json(name = "privacyPolicyURL")
    val privacyPolicyURL: String,
    @Json(name = "minSupportedVersion")
    val minSupportedVersion: Long?,
    @Json(name = "minRecommendedVersion")
    val minRecommendedVersion: Long?,
    @Json(name = "maxCartPrice")
    val cartLimit: Double?,
    @Json(name = "maxCartItem")
    val maxCartItem: Long?,
    @Json(name = "postPickupSurveyURL")
    val postPickupSurveyUrl: String,
    @Json(name = "feedConfigurations")
    val feedConfigurations: FeedConfigurationItem?,
    @Json(name = "googlePay")
    val googlePay: Boolean?,
    @Json(name = "galleryMemories")
    val galleryMemories: Boolean?,
    @Json(name = "fillFitProductGroupIds")
    val fillFitProductGroupIds: List<String>?
)
