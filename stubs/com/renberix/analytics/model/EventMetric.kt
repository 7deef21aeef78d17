// Stand-in for the Renberix analytics SDK's event metrics (com.renberix.analytics.model).
package com.renberix.analytics.model

sealed class EventMetric(val name: String) {
    object ADDED_TO_CART : EventMetric("Added to Cart")
    object VIEWED_PRODUCT : EventMetric("Viewed Product")
    data class CUSTOM(val metric: String) : EventMetric(metric)
}
