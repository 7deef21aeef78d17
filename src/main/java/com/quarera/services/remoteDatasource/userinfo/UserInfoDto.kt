/*
 * Holds the four required text fields of a user record, which UserInfoDtoJsonAdapter maps to JSON
 * keys of the same names.
 */
package com.quarera.services.remoteDatasource.userinfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoDto(
    @Json(name = "email")
    val email: String,
    @Json(name = "firstName")
    val firstName: String,
    @Json(name = "lastName")
    val lastName: String,
    @Json(name = "phoneNumber")
    val phoneNumber: String
)
