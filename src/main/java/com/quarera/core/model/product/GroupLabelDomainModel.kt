/*
 * Wraps one required name string, read from the JSON member "name".
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupLabelDomainModel(
    @Json(name = "name")
    val name: String,
)
