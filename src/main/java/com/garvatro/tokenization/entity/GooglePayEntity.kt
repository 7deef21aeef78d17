package com.garvatro.tokenization.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Google Pay token data sent for tokenization; each name may be absent or null.
 */
@JsonClass(generateAdapter = true)
internal data class GooglePayEntity(
    @Json(name = "signature")
    val signature: String? = null,
    @Json(name = "protocolVersion")
    val protocolVersion: String? = null,
    @Json(name = "signedMessage")
    val signedMessage: String? = null,
)
