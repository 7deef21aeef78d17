/*
 * Holds the fourteen properties of one cart item, each under a JSON key equal to its property
 * name. Only designInfo may be null, so a CartItemInfo can be built with no design information.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi serializes this type through CartItemInfoJsonAdapter, which must be kept in step with
 * these properties.
 */
@JsonClass(generateAdapter = true)
internal data class CartItemInfo(
    @Json(name = "productId") val productId: String,
    @Json(name = "designInfo") val designInfo: CartItemDesignInfo?,
    @Json(name = "productSizeMin") val productSizeMin: Float,
    @Json(name = "productSizeMax") val productSizeMax: Float,
    @Json(name = "productName") val productName: String,
    @Json(name = "cropInfo") val cropInfo: CartItemCropInfo,
    @Json(name = "cropMode") val cropMode: String,
    @Json(name = "isCustomCrop") val isCustomCrop: Boolean,
    @Json(name = "price") val price: Float,
    @Json(name = "currency") val currency: String,
    @Json(name = "quantity") val quantity: Int,
    @Json(name = "imageWidth") val imageWidth: Int,
    @Json(name = "imageHeight") val imageHeight: Int,
    @Json(name = "origin") val origin: String,
)
