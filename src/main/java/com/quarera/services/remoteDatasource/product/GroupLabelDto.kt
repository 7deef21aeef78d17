/*
 * Holds a group label's single required name string, read and written by Moshi.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupLabelDto(
    @Json(name = "name")
    val name: String,
)
