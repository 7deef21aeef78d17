package app.checkout.recap

/**
 * What the order recap screen shows: loading, the priced order, or a failed load.
 */
sealed class OrderRecapUiState

/** The first load has not finished yet. */
object AdjustmentRange : OrderRecapUiState()

/** The order could not be priced. */
object OrderRecapFailed : OrderRecapUiState()
