/*
 * Carries the phone number that a dialer should open for a store.
 */
package app.orders2

data class OpenDialerParams(
    val phoneNumber: String,
)
