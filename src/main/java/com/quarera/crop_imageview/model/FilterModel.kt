/*
 * Holds one filter's identifier, display name, enabled flag and color matrix, mapped to JSON keys
 * such as "colorMatrix" for Moshi.
 */
package com.quarera.crop_imageview.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class FilterModel(
    @Json(name = "id") public val id: String,
    @Json(name = "colorMatrix") public val colorMatrixModel: ColorMatrixModel,
    @Json(name = "name") public val name: String,
    @Json(name = "isEnabled") public val isEnabled: Boolean,
)
