package app.screens

/** What the order details screen shows: [SuccessState] with the order, or [ErrorState]. */
abstract class OrderViewState
