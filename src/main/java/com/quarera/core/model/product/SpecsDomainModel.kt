/*
 * Describes a product's layout specs, and when read by the generated adapter every field is
 * required except borders, which may be null or absent.
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecsDomainModel(
    @Json(name = "size")
    val size: SizeDomainModel,
    @Json(name = "borders")
    val borders: BordersDomainModel?,
    @Json(name = "supportedOrientations")
    val supportedOrientations: List<String>,
    @Json(name = "dpi")
    val dpi: DpiDomainModel,
    @Json(name = "editMode")
    val editMode: String,
    @Json(name = "pageCount")
    val pageCount: Int,
    @Json(name = "bleedSize")
    val bleedSize: Double,
)
