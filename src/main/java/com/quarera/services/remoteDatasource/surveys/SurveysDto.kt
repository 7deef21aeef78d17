/*
 * Wraps the list of surveys found under the JSON key surveys.
 */
package com.quarera.services.remoteDatasource.surveys

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SurveysDto(
    @Json(name = "surveys")
    val surveys: List<SurveyDto>
)
