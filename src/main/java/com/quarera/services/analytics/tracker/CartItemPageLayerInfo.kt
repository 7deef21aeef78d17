/*
 * Pairs a layer's position with the layer itself; both are required and use their property names
 * as JSON keys.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartItemPageLayerInfo(
  val position: CartItemDesignPageLayerPositionInfo,
  val layer: CartItemLayerInfo
)
