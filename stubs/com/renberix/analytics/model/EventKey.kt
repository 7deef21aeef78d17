// Stand-in for the Renberix analytics SDK's event property keys (com.renberix.analytics.model).
package com.renberix.analytics.model

sealed class EventKey(val name: String) {
    data class CUSTOM(val key: String) : EventKey(key)
}
