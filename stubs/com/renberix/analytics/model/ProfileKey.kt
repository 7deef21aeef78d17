// Stand-in for the Renberix analytics SDK's profile keys (com.renberix.analytics.model).
package com.renberix.analytics.model

sealed class ProfileKey(val name: String) {
    object FIRST_NAME : ProfileKey("first_name")
    object LAST_NAME : ProfileKey("last_name")
    data class CUSTOM(val key: String) : ProfileKey(key)
}
