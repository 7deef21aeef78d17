/*
 * Holds three single-step suspend lambdas bound to the designer fragment, with kind choosing which
 * one runs. Kind 0 logs a PDF generation error and shows a short added-to-cart-failed toast. Kind
 * 1 hides the loading state and opens the cart. Kind 2 opens the cart in the same way when the
 * fragment has no cartItemId; when it has one, kind 2 hides loading and calls g on the fragment's
 * navigation controller. None of the bodies suspends, so each one finishes on the first
 * invokeSuspend and returns Unit.
 */
package app.designer2

import app.repository2.AppUtils
import app.util2.CommonUtils
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import logging.Logger2

class PdfErrorCoroutine(val fragment: DesignerFragment, continuation: Continuation<Any?>?, val kind: Int): SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * Makes a new instance with the same fragment and kind that completes into the given
     * continuation; the scope value is not used.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0 -> PdfErrorCoroutine(fragment, completion as Continuation<Any?>, 0)
            1 -> PdfErrorCoroutine(fragment, completion as Continuation<Any?>, 1)
            else -> PdfErrorCoroutine(fragment, completion as Continuation<Any?>, 2)
        }
    }

    /**
     * Each branch builds a fresh copy and runs its body at once; invoke then returns Unit rather
     * than the body's result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val coroutine = create(p1 as CoroutineScope, p2 as Continuation<Any?>) as PdfErrorCoroutine
                coroutine.invokeSuspend(Result.success(Unit))
                Unit
            }
            1 -> {
                val coroutine = create(p1 as CoroutineScope, p2 as Continuation<Any?>) as PdfErrorCoroutine
                coroutine.invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> {
                val coroutine = create(p1 as CoroutineScope, p2 as Continuation<Any?>) as PdfErrorCoroutine
                coroutine.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    override fun invokeSuspend(o: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                // A failed result is rethrown before any logging or UI work.
                o.throwOnFailure()
                with(fragment) {
                    Logger2.v("An error occurred on generation pdf",true)
                    android.widget.Toast.makeText(
                        requireActivity(),
                        getString(com.quarera.pelredor.R.string.added_to_cart_failed),
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
                return Unit
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                o.throwOnFailure()
                with(fragment) {
                    hideLoading()
                    AppUtils.navigateToCart(requireActivity())
                }
                return Unit
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                o.throwOnFailure()
                with(fragment) {
                    // cartItemId decides the path: when it is set, loading is hidden and g is
                    // called; when it is null, the cart is opened as in kind 1.
                    if (cartItemId != null) {
                        hideLoading()
                        CommonUtils.findNavController(this@with).g()
                    } else {
                        hideLoading()
                        AppUtils.navigateToCart(requireActivity())
                    }
                }
                return Unit
            }
        }
    }
}
