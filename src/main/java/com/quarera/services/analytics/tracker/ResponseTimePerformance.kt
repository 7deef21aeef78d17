/*
 * Holds a response-time record: three strings, three Long timing values and the Int nb, all
 * required. Each JSON name equals its property name. As a data class, it compares by all seven
 * values. Nothing here checks that minResponse, averageResponse and maxResponse are in any order
 * relative to each other.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseTimePerformance(@Json(name = "method")
                                   val method: String,
                                   @Json(name = "requestMediaType")
                                   val requestMediaType: String,
                                   @Json(name = "responseMediaType")
                                   val responseMediaType: String,
                                   @Json(name = "averageResponse")
                                   val averageResponse: Long,
                                   @Json(name = "minResponse")
                                   val minResponse: Long,
                                   @Json(name = "maxResponse")
                                   val maxResponse: Long,
                                   @Json(name = "nb")
                                   val nb: Int)
