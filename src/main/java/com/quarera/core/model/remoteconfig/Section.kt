/*
 * Pairs a required string id with a Block under matching JSON keys.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Section(
    @Json(name = "id")
    val id: String,
    @Json(name = "block")
    val block: Block
)
