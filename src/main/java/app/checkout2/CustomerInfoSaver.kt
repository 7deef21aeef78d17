/*
 * Saves the customer details taken from a Google Pay result to the customer info service and, on
 * success, hands them to the checkout flow and completes the Google Pay payment. The saver is
 * built per payment by GooglePayResultCollector with an already formatted phone number, and run is
 * called inside a coroutine; it writes the shared state itself only when the save fails.
 */
package app.checkout2

import app.checkout6.UserInfoDomainModel
import com.google.android.gms.wallet.PaymentData
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import kotlinx.coroutines.flow.update
import progress.CartListLoading
import progress.ErrorFailure
import progress.Progress
import progress.Success

internal class CustomerInfoSaver(
    private val viewModel: PaymentRecapViewModel,
    private val customerInfo: CheckoutCustomerInfoDomainModel,
    private val phoneNumber: String,
    private val paymentData: PaymentData
) {
    suspend fun run() {
        val lastName = customerInfo.lastName
        val firstName = customerInfo.firstName
        val email = customerInfo.email
        // The phone number given to the constructor, not the one in customerInfo, is the one saved
        // here and passed on below, so both get the formatted value.
        val customerInfo = viewModel.customerInfoService.saveCustomerInfo(
            data = UserInfoDomainModel(
                email = email,
                firstName = firstName,
                lastName = lastName,
                phoneNumber = phoneNumber,
            )
        )
        when (customerInfo) {
            is Success -> {
                viewModel.checkoutFlowViewModel.saveCustomerInfo(
                    customerInfo = CheckoutCustomerInfoDomainModel(
                        firstName = firstName,
                        lastName = lastName,
                        phoneNumber = phoneNumber,
                        email = email
                    )
                )
                viewModel.checkoutSource.onGooglePaySuccess(paymentData)
            }

            is ErrorFailure -> {
                // A failed save ends the recap as Done and no Google Pay success is reported;
                // loading and progress results change nothing.
                viewModel.state.update { PaymentRecapState.Done }
            }

            is CartListLoading -> Unit
            is Progress -> Unit
        }
    }
}
