/*
 * Reads or writes one MutableState depending on kind, for use as a one-argument callback. Kinds 0
 * and 1 compute a result from the current value, and kind 8 calls the function held in state. The
 * remaining kinds replace the value and return Unit, with kind 10 writing only on CloseDialog.
 * Kind 7 alone tolerates a null state by skipping the write; elsewhere a null state throws at !!
 * whenever the branch reaches it.
 */
package app.checkout

import android.webkit.WebView
import dialog.CloseDialog
import dialog.KeepDialog
import app.store.model.AvailableStoreDomainModel
import validation.LengthRule
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.functions.Function1

class StateSetterLambda(
    val state: androidx.compose.runtime.MutableState<Any?>?, val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val it = p1 as String
                val value = state!!.value as LengthRule
                // The result is true when the input's length is one of the rule's lengths, so
                // lengths containing 3 and 4 with input "123" give true.
                return value.lengths.contains(it.length)
            }
            1 -> {
                val value = p1 as Float
                // The state must hold a function whose result is a Number; that result is
                // converted to Float.
                return ((state!!.value as Function1<Any?, Any?>).invoke(value) as Number).toFloat()
            }
            2 -> {
                val it = p1 as AvailableStoreDomainModel
                // The chosen store is always stored paired with false.
                state!!.value = Pair(it, false)
                return Unit
            }
            3 -> {
                state!!.value = false
                return Unit
            }
            4 -> {
                state!!.value = false
                return Unit
            }
            5 -> {
                val value = p1 as String
                state!!.value = value
                return Unit
            }
            6 -> {
                val value = p1 as z0.g_2
                // Stores b when c is true and a otherwise.
                state!!.value = if (value.c) value.b else value.a
                return Unit
            }
            7 -> {
                val list = p1 as List<*>?
                state?.value = list
                return Unit
            }
            8 -> {
                val value = p1 as f2.b_2
                (state!!.value as Function1<Any?, Any?>)
                    .invoke(
                        value,
                    )
                return Unit
            }
            9 -> {
                val it = p1 as Function0<*>
                state!!.value = it
                return Unit
            }
            10 -> {
                val action = p1
                // CloseDialog sets false, KeepDialog leaves state untouched without reading it,
                // and any other action throws NoWhenBranchMatchedException.
                if (action == CloseDialog) {
                    state!!.value = false
                } else if (action != KeepDialog) {
                    throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            11 -> {
                val webView = p1 as WebView
                state!!.value = webView
                return Unit
            }
            12 -> {
                state!!.value = p1 as x2.d0_2?
                return Unit
            }
            13 -> {
                state!!.value = p1 as x2.d0_2?
                return Unit
            }
            14 -> {
                state!!.value = p1 as x2.d0_2?
                return Unit
            }
            else -> {
                // Every kind above 14 stores its argument as a String, so a non-String argument
                // throws ClassCastException.
                val it = p1 as String
                state!!.value = it
                return Unit
            }
        }
    }
}
