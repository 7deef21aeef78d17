/*
 * No-argument function that runs one of thirteen branches on the stored context, picked by
 * selector. Most branches return an object that a library or module helper builds from the
 * context, two start system activities and return Unit, and selector 12 or higher reaches the
 * final branch.
 */
package app.task

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quarera.pelredor.app.PelreDorApp
import com.stripe.android.link.account.LinkStore
import com.stripe.android.payments.core.analytics.DefaultErrorReporterModule
import com.stripe.android.paymentsheet.injection.AutocompleteViewModelModule
import com.stripe.android.paymentsheet.paymentdatacollection.ach.di.USBankAccountFormViewModelModule
import com.stripe.android.paymentsheet.paymentdatacollection.polling.di.PollingViewModelModule
import com.stripe.android.stripe3ds2.init.DefaultAppInfoRepository
import com.stripe.android.view.CardNumberEditText

class ServiceFactory(private val receiver: Context, private val selector: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.selector) {
            0 -> {
                ac.f_2.g(receiver)
            }

            1 -> {
                LinkStore.a(receiver)
            }

            2 -> {
                DefaultErrorReporterModule.Companion.a(receiver)
            }

            3 -> {
                AutocompleteViewModelModule.Companion.a(receiver)
            }

            4 -> {
                USBankAccountFormViewModelModule.a(receiver)
            }

            5 -> {
                PollingViewModelModule.Companion.a(receiver)
            }

            6 -> {
                DefaultAppInfoRepository.Store.Default.a(receiver)
            }

            7 -> {
                CardNumberEditText.f(receiver)
            }

            8 -> {
                val applicationId: String = receiver.packageName
                // Strips every ".debug" occurrence, so package "a.b.debug" becomes "a.b" in the
                // store URI.
                val appPackage = applicationId.replace(".debug", "")
                // runCatching turns a failed start, such as no activity handling the market
                // scheme, into a failed Result instead of a thrown exception.
                val runCatching = runCatching {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data =
                        android.net.Uri.parse("market://details?id=$appPackage")
                    receiver.startActivity(intent)
                }
                // Only after that failure is the web listing opened, and an exception from this
                // second start is not caught.
                if (runCatching.isFailure) {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data =
                        android.net.Uri.parse("https://play.google.com/store/apps/details?id=$appPackage")
                    receiver.startActivity(intent)
                }
                Unit
            }

            9 -> {
                val flags = PelreDorApp.flags
                // Creates a b9.d_2 builder, lets b9.d_2.o apply the context, and returns what c()
                // produces.
                val builder = b9.d_2('\u0000', 14)
                b9.d_2.o(builder, receiver)
                builder.c()
            }

            10 -> {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                // The package URI carries this app's own name, which selects its details screen.
                intent.data = Uri.parse("package:${receiver.packageName}")
                receiver.startActivity(intent)
                Unit
            }

            11 -> {
                // Selector 11 and the else branch differ only in the name passed to oe.b_2.o.
                oe.b_2.o(receiver, "aqs/sessionConfigsDataStore.data")
            }

            else -> {
                oe.b_2.o(receiver, "aqs/sessionDataStore.data")
            }
        }
    }
}
