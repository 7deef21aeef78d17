package app.screens

/** The order details are being read: the screen shows its loading placeholder. */
object OrderLoading : OrderViewState()
