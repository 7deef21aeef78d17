package com.quarera.crop_imageview.model

import moshi.Json
import moshi.JsonClass

/**
 * The filters key must be present and non-null; an empty list is accepted.
 */
@JsonClass(generateAdapter = true)
public data class FiltersModel(
    @Json(name = "filters") public val filters: List<FilterModel>,
)
