/*
 * Immutable model with one required String property, id, for which Moshi generates a JSON adapter.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Variant(
    @Json(name = "id")
    val id: String,
)
