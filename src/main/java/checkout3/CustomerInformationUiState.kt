/*
 * Email-suggestion state for the customer form; a fresh instance has every flag false and no
 * suggestion.
 */
package checkout3

internal data class CustomerInformationUiState(
    val isEmailSuggestionLoading: Boolean = false,
    val isEmailValid: Boolean = false,
    val emailSuggestion: String? = null,
    val hasEmailSuggestionBeenShowed: Boolean = false,
    val hasEmailSuggestionBeenChecked: Boolean = false,
)
