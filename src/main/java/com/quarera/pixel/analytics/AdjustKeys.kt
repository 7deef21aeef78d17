/*
 * Bundles three strings, one each for the order preview, checkout and placed events.
 */
package com.quarera.pixel.analytics

data class AdjustKeys(
        val ADJUST_EVENT_ORDER_PREVIEW: String,
        val ADJUST_EVENT_ORDER_CHECKOUT: String,
        val ADJUST_EVENT_ORDER_PLACED: String
)
