/*
 * Holds a label as two required, non-null strings: a name and a shortName.
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LabelDomainModel(
    @Json(name = "name") val name: String,
    @Json(name = "shortName") val shortName: String,
)
