/*
 * Holds three required strings: event, identifier and action. As a data class, instances compare
 * by value and support copy.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostOrderSurvey(@Json(name = "event")
                           val event: String,
                           @Json(name = "identifier")
                           val identifier: String,
                           @Json(name = "action")
                           val action: String)
