package app.checkout.ui2

/**
 * A section of the store choice list.
 */
sealed class StoreSection : Selection()
