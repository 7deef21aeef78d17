/*
 * Holds one "cvv" string, which is empty when no value is passed.
 */
package com.garvatro.tokenization.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenDataEntity(
    @Json(name = "cvv")
    val cvv: String = "",
)
