package app.checkout.thankyou

/**
 * How far the thank-you screen's order sheet is open: at its peek height it shows the store and
 * the total, expanded also the store's phone.
 */
enum class SuccessSheetState { Collapsed, Expanded }
