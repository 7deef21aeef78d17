/*
 * Holds one item's from value, price and currency, each bound to the JSON key of the same name.
 */
package com.quarera.pelredor.ui.raldavo.viewholder

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RaldaVoItemUiModel(
    @Json(name = "from") val from: Int,
    @Json(name = "price") val price: Double,
    @Json(name = "currency") val currency: String,
)
