package app.screens

/**
 * What the order details screen asks for. Intents with data are the classes beside this one.
 */
sealed class OrderIntent {
    object Refresh : OrderIntent()
    object ResetState : OrderIntent()
    object DismissInfoSheet : OrderIntent()
    object DataRefreshStarted : OrderIntent()
}
