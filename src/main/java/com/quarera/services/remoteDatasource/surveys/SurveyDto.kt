/*
 * Holds one survey's id and its html markup, keyed id and html in JSON.
 */
package com.quarera.services.remoteDatasource.surveys

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SurveyDto(
    @Json(name = "id")
    val id: String,
    @Json(name = "html")
    val html: String
)
