/*
 * Pairs a string id with a Variant; neither may be null.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureFileModel(
    @Json(name = "id") val id: String,
    @Json(name = "variant") val variant: Variant
)
