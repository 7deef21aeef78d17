package payment

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentLauncherConfirmationActivity
import com.stripe.android.payments.paymentlauncher.PaymentResult as StripePaymentResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The Stripe payment path from the checkout activity: a card is tokenized, then submitted through
 * Stripe's own payment launcher, which hands the confirmation to Stripe's activity (the outside
 * service); Stripe's answer becomes the processor's result.
 */
@RunWith(AndroidJUnit4::class)
class StripePaymentProcessorTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aTokenizedCardIsConfirmedThroughStripesLauncher() {
        val controller = Robolectric.buildActivity(CheckoutActivity::class.java).create()
        val activity = controller.get()
        val processor = StripePaymentProcessor()
        val launcher = PaymentLauncher.create(activity, "pk_test_checkout", null, processor::onPaymentResult)
        processor.initialize(activity)
        controller.start().resume()

        // Nothing is sent before a card is tokenized and the payment intent attached.
        processor.submit()
        assertEquals(Failure(null), processor.flow.value)

        processor.tokenizeCard("4242424242424242", 12, 2030, "123")
        assertEquals(CardTokenized, processor.flow.value)
        processor.attach("pi_3_secret_4", launcher)
        processor.submit()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PaymentLauncherConfirmationActivity::class.java.name, started.component!!.className)
        // The checkout's screens compose in it: closed and their frames run, so no frame stays
        // pending in Compose's main-thread dispatcher for the next test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun stripesAnswerBecomesThePaymentResult() {
        val processor = StripePaymentProcessor()
        processor.onPaymentResult(StripePaymentResult.Failed(IllegalStateException("card declined")))
        assertEquals(Failure("card declined"), processor.flow.value)
        processor.onPaymentResult(StripePaymentResult.Canceled)
        assertEquals(Cancelled, processor.flow.value)
        processor.onPaymentResult(StripePaymentResult.Completed)
        assertEquals(Success(null), processor.flow.value)
        processor.reset()
        assertEquals(PaymentReset, processor.flow.value)
    }
}
