/*
 * Reply with a landing page; click ID, warnings and errors may be null.
 */
package com.quarera.android.impact

data class ImpactResponse(
    val landingPage: String,
    val clickId: String?,
    val warnings: List<ImpactError>?,
    val errors: List<ImpactError>?
)
