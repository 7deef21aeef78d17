/*
 * Holds four required Float bounds from the JSON keys minStart, minEnd, maxStart and maxEnd, all
 * non-null.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OuterBordersFileModel(@Json(name = "minStart") val minStart: Float,
                                 @Json(name = "minEnd") val minEnd: Float,
                                 @Json(name = "maxStart") val maxStart: Float,
                                 @Json(name = "maxEnd") val maxEnd: Float)
