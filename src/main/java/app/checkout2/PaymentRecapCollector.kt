/*
 * Turns payment events and Google Pay results into PaymentRecapState updates on the view model's
 * shared state flow. PaymentRecapCollector maps generic payment events to Failed, Idle or Loading.
 * GooglePayResultCollector handles Google Pay outcomes: on success it parses the payment data JSON
 * for email, name and phone, checks them, formats the phone and launches a CustomerInfoSaver. A
 * missing field or an invalid phone is reported to analytics and ends the recap as Done.
 */
package app.checkout2

import app.payment.googlepay.GooglePayStatus
import app.coroutines.singleLaunch
import app.format.PhoneFormatter
import app.install.AnalyticsTracker
import checkout2.LOCALE
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import payment.GooglePayTokenized
import payment.PaymentEvent
import payment.PaymentReset

class PaymentRecapCollector(
    private val viewModel: PaymentRecapViewModel
) : FlowCollector<PaymentEvent> {
    override suspend fun emit(value: PaymentEvent) {
        when (value) {
            is PaymentEvent.Error -> viewModel.state.update { PaymentRecapState.Failed(value.errorType) }
            PaymentReset -> viewModel.state.update { PaymentRecapState.Idle }
            // Once the token arrives the screen shows Loading until a later event changes the
            // state.
            GooglePayTokenized -> viewModel.state.update { PaymentRecapState.Loading }
            else -> Unit
        }
    }

}

internal class GooglePayResultCollector(
    private val viewModel: PaymentRecapViewModel
) : FlowCollector<GooglePayStatus> {

    override suspend fun emit(value: GooglePayStatus) {
        when (value) {
            GooglePayStatus.Idle -> {
                viewModel.state.update { PaymentRecapState.Idle }
            }
            is GooglePayStatus.Success -> {
                // Each lookup is wrapped in runCatching, so a missing key gives null instead of
                // throwing; optString returns an empty string for a missing email, which takeIf
                // turns into null.
                val json = JSONObject(value.paymentData.toJson())
                val email = runCatching { json.optString("email").takeIf { !it.isBlank() } }.getOrNull()
                val shippingAddress = runCatching { json.getJSONObject("shippingAddress") }.getOrNull()
                val billingAddress = runCatching {
                    json.getJSONObject("paymentMethodData").getJSONObject("info")
                        .getJSONObject("billingAddress")
                }.getOrNull()
                // The name comes from the shipping address, or from the billing address if there is none
                val address = shippingAddress ?: billingAddress
                val fullName = address?.optString("name")?.trim()?.takeIf { !it.isBlank() }
                // First word is the first name, the rest is the last name; a single word is used for both
                val namePair: Pair<String?, String?> = if (fullName != null && !fullName.isBlank()) {
                    // Splitting on runs of whitespace means "A  B C" gives first name "A" and last
                    // name "B C".
                    val parts = fullName.trim().split(Regex("\\s+"))
                    when (parts.size) {
                        0 -> Pair(null, null)
                        1 -> Pair(parts[0], parts[0])
                        else -> Pair(parts[0], parts.drop(1).joinToString(" "))
                    }
                } else {
                    Pair(null, null)
                }
                val (firstName, lastName) = namePair
                // The phone prefers the shipping address and falls back to billing, independently
                // of which address supplied the name.
                val phoneNumber = shippingAddress?.optString("phoneNumber")?.takeIf { !it.isBlank() }
                    ?: billingAddress?.optString("phoneNumber")?.takeIf { !it.isBlank() }
                // All four fields must be non-blank; otherwise the values found, with null for
                // missing ones, are reported to analytics and no save happens.
                val paymentInfo = if (!email.isNullOrBlank() && !firstName.isNullOrBlank() &&
                    !lastName.isNullOrBlank() && !phoneNumber.isNullOrBlank()
                ) {
                    CheckoutCustomerInfoDomainModel(firstName, lastName, phoneNumber, email)
                } else {
                    viewModel.paymentHandler.analytics.trackFastCheckoutMissingInfo(
                        firstName = firstName,
                        lastName = lastName,
                        phoneNumber = phoneNumber,
                        email = email
                    )
                    null
                }
                if (paymentInfo == null) {
                    viewModel.state.update { PaymentRecapState.Done }
                } else {
                    // The dial code for the locale's country is stripped before validation: if
                    // dialCode were "+33", "+33612345678" would become "612345678", while a number
                    // without that prefix is validated unchanged.
                    val formatCountry = LOCALE.country
                    val formatter = PhoneFormatter(formatCountry)
                    val regionCode = formatter.dialCode
                    val validPhoneNumber = paymentInfo.phoneNumber.removePrefix(regionCode)
                    // An invalid number is reported with its stripped value and the recap ends as
                    // Done without saving.
                    if (!formatter.isValid(validPhoneNumber)) {
                        (viewModel.analytics as AnalyticsTracker).trackFastCheckoutMissingInfo(
                            firstName = paymentInfo.firstName,
                            lastName = paymentInfo.lastName,
                            phoneNumber = validPhoneNumber,
                            email = paymentInfo.email
                        )
                        viewModel.state.update { PaymentRecapState.Done }
                        return
                    }

                    val formattedPhoneNumber = formatter.toE164(validPhoneNumber)
                    // The save is launched on the view model through singleLaunch rather than
                    // awaited inside emit.
                    viewModel.singleLaunch {
                        CustomerInfoSaver(
                            viewModel = viewModel,
                            customerInfo = paymentInfo,
                            phoneNumber = formattedPhoneNumber,
                            paymentData = value.paymentData
                        ).run()
                    }
                }
            }
            is GooglePayStatus.Error -> {
                viewModel.state.update { PaymentRecapState.Failed(value.errorType) }
            }
            // Cancelling returns to Idle, the same as a reset, rather than to Failed.
            GooglePayStatus.Cancelled -> {
                viewModel.state.update { PaymentRecapState.Idle }
            }
        }
    }
}
