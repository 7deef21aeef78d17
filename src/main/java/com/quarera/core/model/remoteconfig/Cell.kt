/*
 * Describes one cell in remote config by id, title and image URL, all required non-null strings.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Cell(
        @Json(name = "id") val id: String,
        @Json(name = "title") val title: String,
        @Json(name = "imageURL") val imageURL: String
)
