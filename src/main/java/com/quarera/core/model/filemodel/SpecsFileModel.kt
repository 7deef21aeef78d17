/*
 * Holds a product's specs as read from JSON. size, supportedOrientations, dpi, editMode, pageCount
 * and bleedSize are non-null, while borders, repeatHorizontal and repeatVertical are nullable.
 * Each property's JSON key matches its name.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecsFileModel(
    @Json(name = "size")
    val size: SizeFileModel,
    @Json(name = "borders")
    val borders: BordersFileModel?,
    @Json(name = "repeatHorizontal")
    val repeatHorizontal: Int?,
    @Json(name = "repeatVertical")
    val repeatVertical: Int?,
    @Json(name = "supportedOrientations")
    val supportedOrientations: List<String>,
    @Json(name = "dpi")
    val dpi: DpiFileModel,
    @Json(name = "editMode")
    val editMode: String,
    @Json(name = "pageCount")
    val pageCount: Int,
    @Json(name = "bleedSize")
    val bleedSize: Double
)
