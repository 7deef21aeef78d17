/*
 * Groups an order's price amounts under one currency; only discountedTotal and prepaidType may be
 * null.
 */
package app.domain

data class OrderDetailsPriceDomainModel(
    val currency: String,
    val total: Double,
    val rawTotal: Double,
    val discountedTotal: Double?,
    val prepaidTotal: Double,
    val remainingTotal: Double,
    val prepaidType: String?,
)
