/*
 * Holds six coroutine bodies in one class, chosen by caseId, and each body casts the untyped
 * fields input, first, second and third to the types it needs. create builds a fresh instance per
 * invocation, and invoke runs it once. No body suspends: every path returns Unit after doing its
 * work or launching other coroutines. The bodies set a boolean state from three field validations,
 * react to upload progress, launch order placement, launch two tasks undispatched, launch a
 * feedback snackbar, and load styled typefaces from assets.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.checkout

import app.checkout.ui.l1_2
import android.content.Context
import android.graphics.Typeface
import app.cart.callbacks.CoroutineTask
import app.checkout4.SnackBarState
import app.feedback.FeedbackState
import app.order.ProgressUpload
import app.ordering.PlaceOrderTask
import app.slider.ValidatedTextFieldState
import com.garvatro.frames.component.billingaddressfields.a_2
import com.quarera.services.order.OrderPlacer
import com.stripe.android.paymentsheet.navigation.b_2
import com.stripe.android.shoppay.d_2
import app.permissions.e_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import app.actions2.a1_2
import app.actions2.d0_2
import r8.i_2
import t2.t_2
import x8.c_2

class PaymentSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    // Selects which of the coroutine bodies in this class runs.
    val caseId: Int

    /**
     * For cases 1 to 3 this holds the value given to create; for 0 and 5 it keeps the value passed
     * to the constructor; for 4 it holds the SnackBarState.
     */
    var input: Any? = null

    /**
     * first, second and third hold per-case arguments whose types come only from the casts in
     * invokeSuspend, for example a Context, a folder String and an extension String in the font
     * case.
     */
    val first: Any?

    val second: Any?

    val third: Any?

    constructor(
        input: Any?,
        first: Any?,
        second: Any?,
        third: Any?,
        continuation: Continuation<Any?>?,
        caseId: Int
    ) : super(2, continuation) {
        this.caseId = caseId
        this.input = input
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * input stays null here until create sets it with also.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        continuation: Continuation<Any?>?,
        caseId: Int
    ) : super(2, continuation) {
        this.caseId = caseId
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixes caseId at 4 and spreads the arguments over the untyped fields so that case 4 can cast
     * them back: message goes to first, callback to second and feedbackState to third.
     */
    constructor(
        snackBarState: SnackBarState,
        feedbackState: MutableState<*>,
        message: String,
        callback: Function1<*, *>,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        this.caseId = 4
        this.input = snackBarState
        this.third = feedbackState
        this.first = message
        this.second = callback
    }

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        val completion = continuation as Continuation<Any?>
        // A caseId outside 0 to 4 is copied as 5, which runs the same else body, so for example 9
        // and 5 behave alike.
        return when (caseId) {
            0 -> PaymentSuspendLambda(input, first, second, third, completion, 0)

            1 -> PaymentSuspendLambda(first, second, third, completion, 1).also { it.input = value }

            2 -> PaymentSuspendLambda(first, second, third, completion, 2).also { it.input = value }

            3 -> PaymentSuspendLambda(first, second, third, completion, 3).also { it.input = value }

            // Case 4 ignores the invocation value and rebuilds the instance from its stored
            // fields.
            4 -> PaymentSuspendLambda(
                input as SnackBarState,
                third as MutableState<*>,
                first as String,
                second as Function1<*, *>,
                completion
            )

            else -> PaymentSuspendLambda(input, first, second, third, completion, 5)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1, p2 as Continuation<*>) as PaymentSuspendLambda).invokeSuspend(Result.success(Unit))
        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseId) {
            0 -> {
                // third becomes true only if all three fields are valid; && stops at the first
                // invalid field, so the later isValid calls are skipped.
                result.getOrThrow()
                (third as MutableState<Boolean>).value = (input as ValidatedTextFieldState).isValid() &&
                    (first as ValidatedTextFieldState).isValid() &&
                    (second as ValidatedTextFieldState).isValid()
                return Unit
            }

            1 -> {
                val uploadProgress = input as ProgressUpload
                result.getOrThrow()
                // At completion, for example 5 of 5, first is invoked and the scope held in second
                // is cancelled; otherwise, say at 3 of 5, the progress is passed to third.
                if (uploadProgress.uploadedNumber == uploadProgress.totalNumber) {
                    (first as b_2).invoke()
                    (second as CoroutineScope).cancel()
                } else {
                    (third as d_2).invoke(uploadProgress)
                }
                return Unit
            }

            2 -> {
                val scope = input as CoroutineScope
                result.getOrThrow()
                // first must be an OrderPlacer; second and third go to PlaceOrderTask in that
                // order.
                val orderPlacer = first as OrderPlacer
                // Runs the order task on orderPlacer.ioDispatcher and returns without waiting for
                // it.
                scope.launch(
                    orderPlacer.ioDispatcher,
                    block = PlaceOrderTask(
                        orderPlacer,
                        second as d_2,
                        third as b_2,
                        null
                    ) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }

            3 -> {
                result.getOrThrow()
                val scope = input as CoroutineScope
                // With UNDISPATCHED, each launched coroutine runs in the current thread until its
                // first suspension before launch returns, so the first task has started before the
                // second is launched.
                val start = CoroutineStart.UNDISPATCHED
                val target = first as t_2
                scope.launch(
                    start = start,
                    block = d0_2(target, second as a1_2, null, 0) as suspend CoroutineScope.() -> Unit
                )
                scope.launch(
                    start = start,
                    block = e_2(target, third as l1_2, null, 27) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }

            4 -> {
                result.getOrThrow()
                // The snackbar task runs only once feedback is submitted, and it is launched in
                // snackBarState.scope rather than in the receiving scope.
                if ((third as MutableState<FeedbackState>).value.feedbackSubmitted) {
                    val snackBarState = input as SnackBarState
                    snackBarState.scope.launch(
                        block = CoroutineTask(
                            snackBarState,
                            first as String,
                            second as Function1<*, *>,
                            null,
                            11
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }

            else -> {
                result.getOrThrow()
                // Loads each font's typeface from the assets and applies the style it names.
                for (font in (input as i_2).f.values as Collection<c_2>) {
                    val context = first as Context
                    val family = font.a
                    val folder = second as String
                    val extension = third as String
                    val style = font.c
                    val path = a_2.k(folder, family, extension)
                    var typeface: Typeface
                    try {
                        typeface = Typeface.createFromAsset(context.assets, path)
                    } catch (exception: Exception) {
                        // Fonts missing from the assets are skipped.
                        continue
                    }
                    try {
                        // The checks are case-sensitive substring tests: "BoldItalic" gives
                        // BOLD_ITALIC, "SemiBold" gives BOLD, and "bold" gives NORMAL.
                        val isItalic = style.contains("Italic")
                        val isBold = style.contains("Bold")
                        val typefaceStyle = if (isItalic && isBold) {
                            Typeface.BOLD_ITALIC
                        } else if (isItalic) {
                            Typeface.ITALIC
                        } else if (isBold) {
                            Typeface.BOLD
                        } else {
                            Typeface.NORMAL
                        }
                        // A typeface whose loaded style already matches is kept as loaded rather
                        // than recreated.
                        if (typeface.style != typefaceStyle) {
                            typeface = Typeface.create(typeface, typefaceStyle)
                        }
                        // Only a font whose typeface loaded and styled without an exception gets a
                        // new value here.
                        font.d = typeface
                    } catch (e: Exception) {
                        // The font keeps its previous typeface when styling fails.
                    }
                }
                return Unit
            }
        }
    }
}
