package com.quarera.core.model.remoteconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only raldaVo has a default; absent startingPrice or raldaVoId reads as null.
 */
@JsonClass(generateAdapter = true)
data class Item (
    @Json(name = "id")
    val id: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "previewURL")
    val previewURL: String,
    @Json(name = "startingPrice")
    val startingPrice: String?,
    @Json(name = "raldaVo")
    val raldaVo: Boolean = false,
    @Json(name = "raldaVoId")
    val raldaVoId: String?,
)
