/*
 * Holds a gallery product banner's catalog id, title and description, all required, read from JSON
 * keys of the same names.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GalleryProductBannerDomainModel(
    @Json(name = "catalogId")
    val catalogId: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "description")
    val description: String
)
