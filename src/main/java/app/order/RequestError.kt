package app.order

/**
 * Why an order request failed.
 */
sealed class RequestError
