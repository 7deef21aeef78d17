package com.quarera.core.model.filemodel

import zs.Json
import zs.JsonClass

/**
 * Both name and shortName are required, non-null Strings.
 */
@JsonClass(generateAdapter = true)
data class LabelFileModel(@Json(name = "name") val name: String,
                          @Json(name = "shortName") val shortName: String)
