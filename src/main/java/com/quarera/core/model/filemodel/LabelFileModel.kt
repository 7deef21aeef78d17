/*
 * Holds a label's name and shortName, both required non-null strings.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LabelFileModel(@Json(name = "name") val name: String,
                          @Json(name = "shortName") val shortName: String)
