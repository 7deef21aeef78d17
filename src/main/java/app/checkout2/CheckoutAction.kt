package app.checkout2

/**
 * An action sent from the checkout screen's content to its host.
 */
sealed class CheckoutAction
