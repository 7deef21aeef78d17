/*
 * Builds the checkout payment screen: a scrollable card form with number, expiry and CVC fields
 * above a bottom panel holding the Google Pay button and a pay-with-card button. Each field is a
 * remembered ValidatedFieldState, and a LaunchedEffect keyed on that field's text runs a
 * FieldFocusEffect for it. A further effect keyed on all three texts writes the combined result
 * into isFormValid, which enables or disables the pay button. The cardBrand state is passed to
 * both CardNumberValidation and CvcValidation, so the two rules see the same brand. CheckoutScreen
 * fires a one-time tracking effect, then passes the view model, navigator, exit callback and a
 * remembered content lambda to e5.g.
 */
package app.checkout

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.card.CardBrand
import app.card.CardBrandDetector
import app.card.CardNumberFormatter
import app.checkout.flow.CheckoutViewModel
import app.checkout.flow.LocalCheckoutNavigator
import app.components.GooglePayButton
import app.components.PrimaryButton
import app.components.ValidatedFieldState
import app.payment.PaymentOptionsHeader
import checkout2.CheckoutInputDomainModel
import checkout2.PriceFormatter
import app.ui.modifier.clickableWithoutIndication
import app.ui.theme.screenRootModifier
import app.validation.CardNumberValidation
import app.validation.ExpiryDateValidation
import com.google.android.gms.internal.measurement.e5
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.koin.androidx.compose.koinViewModel

/**
 * Card entry form with the Google Pay button and the pay-with-card button below it.
 */
@Composable
fun PaymentCardForm(
    inputModel: CheckoutInputDomainModel,
    googlePayData: JSONArray,
    onPayWithCard: (String, String, String) -> Unit,
    onGooglePayClick: () -> Unit,
) {
    // The same focus manager goes to every field effect, the background click action and the pay
    // action, so they all act on one focus owner.
    val focusManager = LocalFocusManager.current
    val cardNumberFormatter = remember { CardNumberFormatter() }
    val cardBrandDetector = remember { CardBrandDetector() }
    // Starts as CardBrand.Unknown and is shared mutable state, so a brand change made during
    // number validation is visible to the CVC rule.
    val cardBrand = remember { mutableStateOf(CardBrand.Unknown) }

    // Error text is resolved during composition, outside remember, because stringResource is
    // composable. The remember block keeps only the first value, so the message held by a field
    // state does not follow a later configuration change.
    val cardNumberError = stringResource(R.string.checkout_payment_method_card_number_format_error)
    val cardNumberField = remember {
        ValidatedFieldState(8, "", cardNumberError, null, CardNumberValidation(5, cardBrandDetector, cardBrand))
    }
    // Keyed on the field text, so each edit cancels the running effect and starts a new one.
    LaunchedEffect(
        cardNumberField.text,
        block = FieldFocusEffect(cardNumberField, focusManager, null, 0) as suspend CoroutineScope.() -> Unit,
    )

    val expiryDateError = stringResource(R.string.checkout_payment_method_card_expiry_date_format_error)
    val expiryField = remember {
        ValidatedFieldState(8, "", expiryDateError, null, ExpiryDateValidation(11))
    }
    LaunchedEffect(
        expiryField.text,
        block = FieldFocusEffect(expiryField, focusManager, null, 2) as suspend CoroutineScope.() -> Unit,
    )

    val cvcError = stringResource(R.string.checkout_payment_method_card_cvc_format_error)
    val cvcField = remember {
        ValidatedFieldState(8, "", cvcError, null, CvcValidation(cardBrand, 0))
    }
    LaunchedEffect(
        cvcField.text,
        block = FieldFocusEffect(cvcField, focusManager, null, 1) as suspend CoroutineScope.() -> Unit,
    )

    // Starts as false, so the pay button is disabled until the validity effect has run at least
    // once.
    val isFormValid = remember { mutableStateOf(false) }
    // Recomputes whether all three card fields are valid whenever one of them changes
    LaunchedEffect(
        cardNumberField.text,
        expiryField.text,
        cvcField.text,
        block = FormValidityEffect(cardNumberField, expiryField, cvcField, isFormValid, null, 0)
            as suspend CoroutineScope.() -> Unit,
    )

    // A click anywhere on the root, shown with no ripple, clears focus. The navigation-bar inset
    // and imePadding keep the bottom panel above the system bar and the keyboard.
    Column(
        modifier = screenRootModifier()
            .fillMaxSize()
            .background(Color(0xFFF8F8F8), RectangleShape)
            .clickableWithoutIndication(ClearFocusAction(focusManager, 0))
            .windowInsetsPadding(WindowInsets.navigationBars)
            .imePadding(),
    ) {
        // weight(1f) gives the list all height left after the bottom panel is measured, so the
        // panel stays pinned while the fields scroll.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            content = CardFormItems(
                cardBrandDetector,
                cardNumberField,
                focusManager,
                cardBrand,
                cardNumberFormatter,
                expiryField,
                cvcField,
                inputModel,
            ),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .padding(12.dp),
        ) {
            PaymentOptionsHeader(null)
            Spacer(Modifier.height(8.dp))
            // The Google Pay configuration array is passed to the button as its JSON text.
            GooglePayButton(Modifier.fillMaxWidth(), googlePayData.toString(), onGooglePayClick)
            Spacer(Modifier.height(4.dp))
            // Reading the state here makes this panel recompose whenever form validity changes.
            val isValid = isFormValid.value
            val currencySymbol = PriceFormatter.currencySymbol(inputModel.currency)
            val total = inputModel.total
            // A null total is formatted as 0.0, so the label then shows the currency symbol with a
            // zero amount.
            val payLabel = stringResource(
                R.string.checkout_payment_method_pay_with_card_btn_label,
                currencySymbol,
                PriceFormatter.formatAmount(total ?: 0.0F),
            )
            // The button is enabled only when isValid is true. A click runs PayWithCardAction with
            // the focus manager, the three field states and onPayWithCard, which takes three
            // strings.
            PrimaryButton(
                PayWithCardAction(focusManager, onPayWithCard, cardNumberField, expiryField, cvcField, 0),
                Modifier.fillMaxWidth(),
                isValid,
                text = payLabel,
            )
        }
    }
}

/**
 * The default view model is scoped to the hosting activity, so every screen using this default
 * gets the same instance. The host must be a CheckoutActivity; otherwise the cast throws
 * ClassCastException.
 */
@Composable
fun CheckoutScreen(
    viewModel: CheckoutViewModel = koinViewModel(viewModelStoreOwner = LocalActivity.current as CheckoutActivity),
    onNavigateNext: () -> Unit,
    onTrackScreenEnter: () -> Unit,
    onExitCheckoutFlow: () -> Unit,
) {
    // Keyed on Unit, so tracking runs once each time this screen enters composition, not on
    // recomposition.
    LaunchedEffect(
        Unit,
        block = TrackScreenEnterEffect(onTrackScreenEnter, null, 0) as suspend CoroutineScope.() -> Unit,
    )
    val navigator = LocalCheckoutNavigator.current
    // The content lambda captures onNavigateNext and the navigator and is remembered across
    // recompositions.
    val content = rememberComposableLambda(-128923196, true, CheckoutScreenContent(0, onNavigateNext, navigator))
    e5.g(viewModel, navigator, onExitCheckoutFlow, content)
}
