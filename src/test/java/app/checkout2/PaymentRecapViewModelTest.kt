package app.checkout2

import android.os.Looper
import app.checkout4.CheckoutCustomerInfoViewModel
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.contract.ApiTaskResult
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import host.TestServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The payment recap's fast checkout: Google Pay's payment data gives the customer, which is saved
 * (on the backend, then on the checkout) before the payment is handed on to be tokenized.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentRecapViewModelTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = TestServer.stop()
    }

    @After
    fun tearDown() = stopKoin()

    private val checkout by lazy { GlobalContext.get().get<CheckoutCustomerInfoViewModel>() }
    private val viewModel by lazy { GlobalContext.get().get<PaymentRecapViewModel> { parametersOf(checkout) } }

    private fun googlePay(shipping: String) = viewModel.paymentHandler.onTaskResult(
        ApiTaskResult(
            PaymentData.fromJson(
                """{"email":"ann@example.com","shippingAddress":$shipping,
                "paymentMethodData":{"type":"CARD","info":{"cardNetwork":"VISA","cardDetails":"4242"},"tokenizationData":{"type":"PAYMENT_GATEWAY","token":"{}"}}}"""
            ),
            Status.RESULT_SUCCESS,
        )
    )

    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun savesGooglePaysCustomerThenTokenizesThePayment() {
        googlePay("""{"name":"Ann Marie Lee","phoneNumber":"+12015550123"}""")
        settle { viewModel.state.value != PaymentRecapState.Idle }
        // The Google Pay token handed to the payment processor: the recap waits for the payment
        assertEquals(PaymentRecapState.Loading, viewModel.state.value)
        // The first word is the first name; the US number's +1 is taken off to check it, then put back
        assertEquals(CheckoutCustomerInfoDomainModel("Ann", "Marie Lee", "+12015550123", "ann@example.com"), checkout.customerInfo)
    }

    @Test
    fun googlePayWithoutAPhoneEndsWithoutSavingTheCustomer() {
        googlePay("""{"name":"Ann Lee"}""")
        settle { viewModel.state.value != PaymentRecapState.Idle }
        assertEquals(PaymentRecapState.Done, viewModel.state.value)
        assertEquals(CheckoutCustomerInfoDomainModel("", "", "", ""), checkout.customerInfo)
    }
}
