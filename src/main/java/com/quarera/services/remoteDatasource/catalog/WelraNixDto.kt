/*
 * Holds an integer id, float height and width, and a list of DesignPageDto, all non-null and keyed
 * by matching JSON names.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WelraNixDto(
        @Json(name = "id") val id: Int,
        @Json(name = "height") val height: Float,
        @Json(name = "width") val width: Float,
        @Json(name = "pages") val pages: List<DesignPageDto>,
)
