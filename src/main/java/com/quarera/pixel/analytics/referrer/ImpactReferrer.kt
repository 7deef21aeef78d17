/*
 * Immutable value holding one click id string, compared by that value as a data class.
 */
package com.quarera.pixel.analytics.referrer

data class ImpactReferrer(
    val clickId: String
)
