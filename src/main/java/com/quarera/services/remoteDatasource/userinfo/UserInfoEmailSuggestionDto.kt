/*
 * Pairs a required validity flag with an optional suggestion string, mapped to JSON by
 * UserInfoEmailSuggestionDtoJsonAdapter.
 */
package com.quarera.services.remoteDatasource.userinfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoEmailSuggestionDto(
    @Json(name = "isValid")
    val isValid: Boolean,
    @Json(name = "suggestion")
    val suggestion: String?
)
