/*
 * Wraps a required JSON list of catalog items under the items key.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogFileModel (
    @Json(name = "items") val items: List<CatalogItemFileModel>
)
