/*
 * Pairs a required alignment with an optional textTransform string that defaults to null when its
 * key is absent.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.catalog.domain.LayerAlignment

@JsonClass(generateAdapter = true)
data class PageLayerStyleDto(
        @Json(name = "alignment") val alignment: LayerAlignment,
        @Json(name = "textTransform") val textTransform: String? = null,
)
