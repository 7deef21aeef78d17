package checkout3

import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.attribution.checkEmailSuggestion
import app.checkout4.CheckoutCustomerInfoViewModel
import app.format.PhoneFormatter
import app.slider.ValidatedTextFieldState
import app.slider.placeholderTextField
import app.slider.primaryTextButton
import checkout2.LOCALE
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import org.koin.androidx.compose.koinViewModel

/**
 * The checkout's customer-information form (moved out of app/util5/Results.kt): first and last
 * name, phone and email, then Continue. The customer view model is resolved from the hosting
 * CheckoutActivity's store (so every checkout screen shares it; any other host throws
 * ClassCastException), the form state from the nearest ViewModelStoreOwner.
 */
@Composable
internal fun CustomerInfoScreen(
    onContinueClicked: () -> Unit,
    onTrackScreenEnter: () -> Unit,
    viewModel: CheckoutCustomerInfoViewModel = koinViewModel(
        viewModelStoreOwner = LocalContext.current as CheckoutActivity
    ),
    state: CustomerInfoViewModel = koinViewModel(),
) {
    LaunchedEffect(Unit) { onTrackScreenEnter() }
    val uiState = state.state.collectAsState()
    val focusManager = LocalFocusManager.current
    // The country is read once and kept for the life of the composition.
    val phoneCountry = remember { PhoneFormatter(LOCALE.country) }
    val firstNameRequiredError = stringResource(R.string.checkout_customer_info_first_name_required_error)
    // Each field state is kept without keys: its initial value comes from the saved customer only
    // when it is first composed, so later changes there do not reset what the user typed.
    val firstNameField = remember {
        ValidatedTextFieldState(viewModel.customerInfo.firstName, requiredErrorMessage = firstNameRequiredError)
    }
    val lastNameRequiredError = stringResource(R.string.checkout_customer_info_last_name_required_error)
    val lastNameField = remember {
        ValidatedTextFieldState(viewModel.customerInfo.lastName, requiredErrorMessage = lastNameRequiredError)
    }
    val phoneRequiredError = stringResource(R.string.checkout_customer_info_phone_number_required_error)
    val phoneFormatError = stringResource(R.string.checkout_customer_info_phone_number_format_error)
    val phoneField = remember {
        val localNumber = viewModel.customerInfo.phoneNumber.removePrefix(phoneCountry.dialCode)
        ValidatedTextFieldState(localNumber, phoneFormatError, phoneRequiredError) { phoneCountry.isValid(it) }
    }
    val emailRequiredError = stringResource(R.string.checkout_customer_info_email_required_error)
    val emailFormatError = stringResource(R.string.checkout_customer_info_email_format_error)
    val emailField = remember {
        ValidatedTextFieldState(viewModel.customerInfo.email, emailFormatError, emailRequiredError) {
            Patterns.EMAIL_ADDRESS.matcher(it.trim()).matches()
        }
    }
    val currentUiState = uiState.value
    // Continue starts the email check (isEmailSuggestionLoading); once it has answered, a valid
    // email moves on, anything else stays to show its suggestion.
    LaunchedEffect(currentUiState) {
        if (currentUiState.isEmailSuggestionLoading) {
            state.checkEmailSuggestion(emailField.text.trim(), false)
            state.state.value = state.state.value.copy(
                isEmailSuggestionLoading = false,
                hasEmailSuggestionBeenChecked = true,
            )
        } else if (currentUiState.hasEmailSuggestionBeenChecked && currentUiState.isEmailValid) {
            onContinueClicked()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF8F8F8))
            .clickable(remember { MutableInteractionSource() }, null) { focusManager.clearFocus() }
            .imePadding()
    ) {
        Text(
            stringResource(R.string.checkout_customer_info_form_title),
            Modifier.padding(16.dp),
            style = TextStyle(fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.inter))),
        )
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            item(content = firstNameFieldItem(firstNameField, focusManager))
            item(content = lastNameFieldItem(lastNameField, focusManager))
            item {
                placeholderTextField(
                    modifier = Modifier.fillMaxWidth(),
                    textFieldState = phoneField,
                    placeholder = stringResource(R.string.checkout_customer_info_phone_number_placeholder),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onAny = { focusManager.moveFocus(FocusDirection.Next) }),
                    onValueChange = { phoneField.text = it },
                )
            }
            item {
                placeholderTextField(
                    modifier = Modifier.fillMaxWidth(),
                    textFieldState = emailField,
                    placeholder = stringResource(R.string.checkout_customer_info_email_placeholder),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onAny = { focusManager.clearFocus() }),
                    onValueChange = { emailField.text = it },
                )
                val suggestion = currentUiState.emailSuggestion
                if (suggestion != null) {
                    Text(
                        stringResource(R.string.checkout_customer_info_email_suggestion_message) + " @$suggestion?",
                        Modifier.padding(8.dp),
                        style = TextStyle(fontSize = 13.sp, fontFamily = FontFamily(Font(R.font.inter))),
                    )
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .padding(12.dp)
        ) {
            // The button is enabled unless the email check is running.
            primaryTextButton(
                onClick = SubmitCustomerInfo(
                    focusManager, firstNameField, lastNameField, emailField, phoneField, state, viewModel, phoneCountry
                ),
                modifier = Modifier.fillMaxWidth(),
                enabled = !currentUiState.isEmailSuggestionLoading,
                text = stringResource(R.string.checkout_customer_info_continue_btn_label),
            )
        }
    }
}
