/*
 * Single-argument function that uses the stored context in a branch picked by selector. Selector 0
 * builds an object via ac.f_2.g and hands it the Bundle argument, 1 and 2 return library helper
 * results, and every other selector adds a singleton definition for the context to the given
 * module.
 */
package app.task

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.stripe.android.financialconnections.launcher.FinancialConnectionsSheetActivityArgs
import com.stripe.android.financialconnections.lite.a
import com.stripe.android.ui.core.elements.autocomplete.PlacesClientProxy

class ModuleInitializer(private val receiver: Context, private val selector: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (this.selector) {
            0 -> {
                val o_ = ac.f_2.g(receiver)
                o_.i(p1 as Bundle)
                // This branch returns the configured object itself rather than Unit.
                return o_
            }

            1 -> {
                return a(receiver, p1 as FinancialConnectionsSheetActivityArgs)
            }

            2 -> {
                return PlacesClientProxy.b(receiver, p1 as Context)
            }

            else -> {
                // The argument must be an ez.a_2 or the cast throws.
                val module = p1 as ez.a_2
                val appContext: Context = receiver
                // An Application context gets a definition keyed by Application::class, which is
                // passed with Context::class to fe.b_2.p; any other context gets one keyed by
                // Context::class that is added directly to the module.
                if (appContext is Application) {
                    val provider = wy.a_2(appContext, 0)
                    val root = iz.b_2.e
                    val singletonKind = bz.b_2.Singleton
                    val factory = v.d0_2.h(
                        bz.a_2(root, Application::class, null, provider, singletonKind),
                        module
                    )
                    fe.b_2.p(bz.c_2(module, factory), Context::class)
                } else {
                    val provider = wy.a_2(appContext, 1)
                    val root = iz.b_2.e
                    val singletonKind = bz.b_2.Singleton
                    val primaryType = Context::class
                    module.a(
                        cz.d_2(
                            bz.a_2(
                                root,
                                primaryType,
                                null,
                                provider,
                                singletonKind
                            )
                        )
                    )
                }
                return Unit
            }
        }
    }
}
