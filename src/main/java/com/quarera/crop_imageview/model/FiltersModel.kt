/*
 * Wraps the list of filters found under the JSON key "filters".
 */
package com.quarera.crop_imageview.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class FiltersModel(
    @Json(name = "filters") public val filters: List<FilterModel>,
)
