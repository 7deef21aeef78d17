// Stand-in for the Renberix analytics SDK's profile model (com.renberix.analytics.model).
package com.renberix.analytics.model

data class Profile(
    val email: String? = null,
    val phoneNumber: String? = null,
    val properties: Map<out ProfileKey, Any?> = emptyMap()
) {
    constructor(properties: Map<out ProfileKey, Any?>) : this(null, null, properties)
}
