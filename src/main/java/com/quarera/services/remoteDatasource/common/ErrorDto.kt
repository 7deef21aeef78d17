/*
 * Holds an error's code and message, both required non-null strings in JSON.
 */
package com.quarera.services.remoteDatasource.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorDto(
  @Json(name = "code") val code: String,
  @Json(name = "message") val message: String
)
