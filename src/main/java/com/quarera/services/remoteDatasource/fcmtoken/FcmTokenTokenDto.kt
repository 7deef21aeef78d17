/*
 * Holds a type string and a token string; Moshi maps it through FcmTokenTokenDtoJsonAdapter.
 */
package com.quarera.services.remoteDatasource.fcmtoken

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FcmTokenTokenDto(
    @Json(name = "type") val type: String,
    @Json(name = "token") val token: String,
)
