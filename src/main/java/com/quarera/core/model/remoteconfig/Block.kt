/*
 * Holds the single required data object of a remote config block.
 */
package com.quarera.core.model.remoteconfig

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Block(@Json(name = "data") val data: Data)
