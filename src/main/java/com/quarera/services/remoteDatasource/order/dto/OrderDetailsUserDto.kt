/*
 * Holds an order's user as read from JSON: email and phoneNumber are required, while firstName and
 * lastName may be missing or null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderDetailsUserDto(
  @Json(name = "email")
  public val email: String,
  @Json(name = "firstName")
  public val firstname: String?,
  @Json(name = "lastName")
  public val lastname: String?,
  @Json(name = "phoneNumber")
  public val phoneNumber: String,
)
