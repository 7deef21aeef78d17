/*
 * One reported problem: the field it concerns, a level and message text.
 */
package com.quarera.android.impact

data class ImpactError(
    val field: String,
    val level: String,
    val message: String
)
