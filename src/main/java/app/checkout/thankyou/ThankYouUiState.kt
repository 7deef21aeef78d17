package app.checkout.thankyou

/**
 * What the thank-you screen shows: loading, the placed order ([SuccessState]) or nothing to show.
 */
sealed class ThankYouUiState {

    object Loading : ThankYouUiState()

    object Empty : ThankYouUiState()
}
