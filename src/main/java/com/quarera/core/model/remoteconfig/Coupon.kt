/*
 * Describes a coupon from remote config: a title, a description and a code, each required.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Coupon(
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String,
        @Json(name = "code") val code: String
)
