/*
 * Holds a single required email string, read and written by UserInfoEmailDtoJsonAdapter.
 */
package com.quarera.services.remoteDatasource.userinfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoEmailDto(
    @Json(name = "email")
    val email: String
)
