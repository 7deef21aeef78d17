package com.quarera.services.remoteDatasource.userinfo

import zs.Json
import zs.JsonClass

/**
 * Holds only the email, which must be present and not null.
 */
@JsonClass(generateAdapter = true)
data class UserInfoEmailDto(
    @Json(name = "email")
    val email: String
)
