/*
 * Checkout action that carries a single URL to open.
 */
package app.checkout2

data class OpenLink(val url: String) : CheckoutAction()
