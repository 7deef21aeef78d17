/*
 * Submits the checkout customer form: it clears focus, validates all four fields, and continues
 * only when every one passes. It then resets the email-suggestion state to loading, reports the
 * suggestion outcome in the view model's scope, and saves trimmed names, the trimmed email and an
 * E.164 phone.
 */
package checkout3

import androidx.lifecycle.viewModelScope
import app.format.PhoneFormatter
import androidx.compose.ui.focus.FocusManager
import app.checkout4.CheckoutCustomerInfoViewModel
import app.slider.ValidatedTextFieldState
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import kotlinx.coroutines.launch

/**
 * Implements () -> Unit so an instance can be passed wherever a no-argument callback is expected.
 */
internal class SubmitCustomerInfo(
    private val scope: FocusManager,
    private val firstName: ValidatedTextFieldState,
    private val lastName: ValidatedTextFieldState,
    private val email: ValidatedTextFieldState,
    private val phone: ValidatedTextFieldState,
    private val viewModel: CustomerInfoViewModel,
    private val repository: CheckoutCustomerInfoViewModel,
    private val phoneFormatter: PhoneFormatter,
) : () -> Unit {
    override fun invoke() {
        scope.clearFocus()
        // Each field is validated on its own line, so every validate() runs even when an earlier
        // one fails.
        val validFirstName = firstName.validate()
        val validLastName = lastName.validate()
        val validEmail = email.validate()
        val validPhone = phone.validate()
        if (validFirstName and validLastName and validEmail and validPhone) {
            val emailValue = email.text
            // Read before the next line replaces the state, which resets this flag to false.
            val hasBeenShowed = viewModel.state.value.hasEmailSuggestionBeenShowed
            viewModel.state.value = CustomerInformationUiState(
                isEmailSuggestionLoading = true,
            )
            viewModel.viewModelScope.launch {
                viewModel.attributionStatsReporter.reportEmailSuggestion(
                    input = emailValue,
                    isEmailValidAfterCorrection = hasBeenShowed,
                )
            }

            // Names are trimmed, so "  Ada " is saved as "Ada"; the phone is left as typed and
            // converted by toE164.
            val firstNameValue = firstName.text.trim()
            val lastNameValue = lastName.text.trim()
            val phoneValue = phone.text
            repository.saveCustomerInfo(
                CheckoutCustomerInfoDomainModel(
                    firstName = firstNameValue,
                    lastName = lastNameValue,
                    phoneNumber = phoneFormatter.toE164(phoneValue),
                    email = email.text.trim(),
                )
            )
        }
    }
}
