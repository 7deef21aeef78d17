/*
 * Holds a group's display name, read from the JSON key name.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupLabelFileModel(
    @Json(name = "name") val name: String
)
