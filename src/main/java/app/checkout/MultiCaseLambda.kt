/*
 * Dispatches one three-argument callback on kind, casting context and the arguments to whatever
 * that branch needs, so one class serves unrelated call sites: card submission with expiry
 * parsing, payment interactor forwarding, route placeholder building, a crop resolution check, log
 * failure reporting, a measure step, text range updates and several composable wrappers. The
 * branches that test composer.O share one pattern: p2 is the composer, p3 an Int mask, and either
 * content is emitted or composer.R is called. Kinds 2, 3, 8, 10 and 14 return a computed value;
 * every other branch returns Unit.
 */
package app.checkout

import android.view.View
import app.providers.ProviderFactory
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.crop.CropDialogFragment
import com.stripe.android.paymentsheet.model.PaymentMethodIncentive
import com.stripe.android.paymentsheet.state.WalletsState
import com.stripe.android.paymentsheet.verticalmode.DefaultPaymentMethodVerticalLayoutInteractor
import com.stripe.android.paymentsheet.verticalmode.DefaultVerticalModeFormInteractor
import crop.CropClickListener
import formats.PrintFormat
import geometry.CropGeometry
import java.util.Calendar
import logging.AppLog
import network.ApiException
import p3.v_2
import sections.Section

/**
 * kind selects the branch in invoke, and context is cast to a different type in each branch, so a
 * mismatched pair fails with ClassCastException at the first cast.
 */
class MultiCaseLambda(
    val context: Any?, val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Kind 11 is the only branch this constructor can produce; owner is accepted but never stored.
     */
    constructor(mutex: tx.c_2, owner: tx.b_2) : this(mutex, 11)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val a2 = Unit
        when (kind) {
            0 -> {
                val viewModel = context as FeedViewModel
                val cardNumber = p1 as String
                val typedExpiry = p2 as String
                val cvc = p3 as String
                // Prefixes a "0" when the month was typed as a single digit
                val expiryDate =
                    if ((typedExpiry.isBlank() || typedExpiry[0] == '0' || typedExpiry[0] == '1') &&
                        (typedExpiry.length <= 1 || typedExpiry[0] != '1' || typedExpiry[1].digitToIntOrNull()?.let { it <= 2 } == true)) {
                        // The text is kept unchanged when it is blank, starts with 0, or starts
                        // with 1 followed by 0, 1, 2 or nothing; for example "1225" stays, while
                        // "325" becomes "0325", giving month 3 and year suffix "25".
                        typedExpiry
                    } else {
                        "0$typedExpiry"
                    }
                // runCatching covers both the parsing and submitCard, so a string shorter than
                // four characters (substring throws), non-digit text (toInt throws) or a failure
                // inside submitCard all end in the error branch below.
                val result = runCatching {
                    val expiryMonth = expiryDate.substring(0, 2).toInt()
                    val yearSuffix = expiryDate.substring(2, 4)
                    // Two-digit year completed with the current century
                    val century = Calendar
                            .getInstance()
                            .get(Calendar.YEAR)
                            .toString()
                            .substring(0, 2)
                    val expiryYear = century.plus(yearSuffix).toInt()
                    viewModel.source.submitCard(cardNumber, expiryMonth, expiryYear, cvc)
                }
                // On failure the exception message, which may be null, is wrapped in Result and
                // passed to store.j; a successful submission adds nothing here.
                result.exceptionOrNull()?.let {
                    viewModel.store.j(null, Result(it.message))
                }
                return a2
            }
            1 -> {
                val selection = context as a1.g0_2
                val change = p2 as t2.q_2
                selection.b.b(change.c)
                return a2
            }
            2 -> {
                // Kinds 2 and 3 forward their three arguments, cast to nullable types, to static
                // helpers of the interactor given as context and return whatever those helpers
                // return.
                return DefaultPaymentMethodVerticalLayoutInteractor.h(
                    context as DefaultPaymentMethodVerticalLayoutInteractor,
                    p1 as List<*>?, p2 as WalletsState?, p3 as PaymentMethodIncentive?,
                )
            }
            3 -> {
                return DefaultVerticalModeFormInteractor.a(
                    context as DefaultVerticalModeFormInteractor,
                    p1 as Boolean?, p2 as PaymentMethodIncentive?, p3 as Boolean?,
                )
            }
            4 -> {
                val builder = context as t7.i_2
                val index = p1 as Int
                val argName = p2 as String
                val navType = p3 as z5.k0_2
                // PATH is chosen only when navType is not z5.e_2 and descriptor.i(index) is false;
                // every other argument becomes a query parameter.
                val location = if (navType !is z5.e_2 && !(builder.a as vx.b_2).descriptor.i(index)) {
                        f6.f_2.PATH
                    } else {
                        f6.f_2.QUERY
                    }
                when (location) {
                    f6.f_2.PATH -> {
                        // For example c "detail" and argName "id" become "detail/{id}".
                        builder.c = (builder.c as String) + "/" + "{$argName}"
                    }
                    f6.f_2.QUERY -> {
                        // Query arguments leave c unchanged and go to builder.d with the same
                        // braced placeholder.
                        builder.d(argName, "{$argName}")
                    }
                }
                return a2
            }
            5 -> {
                val fragment = context as CropDialogFragment
                val format = p1 as PrintFormat
                // Nothing happens while p3 is null, and p2 is never read.
                if (p3 != null) {
                    val width = CropGeometry.visibleRect(fragment.requireBinding().cropView.getImageState()).width
                    // Scales the visible crop width by pixelWidth over cropWidth and truncates, so
                    // width 500, pixelWidth 3000 and cropWidth 1500 give 1000.
                    val availableWidth = (width * format.pixelWidth / format.cropWidth()).toInt()
                    val viewModel = fragment.viewModel
                    val value = viewModel.selectedFormat.value as PrintFormat?
                    // Shows the warning when the selected format asks for more than the available width
                    if ((value?.minimumWidth ?: 0) > availableWidth) {
                        viewModel.lowResolution = true
                        val warning = fragment.requireBinding().resolutionWarning
                        warning.visibility = View.VISIBLE
                        warning.setOnClickListener(CropClickListener(fragment, 1))
                        fragment.render(ProviderFactory(8))
                    } else {
                        // This branch resets the flag and renders ProviderFactory(9) but does not
                        // change the warning view's visibility.
                        viewModel.lowResolution = false
                        fragment.render(ProviderFactory(9))
                    }
                }
                return a2
            }
            6 -> {
                val fn = context as Function3<Any?, Any?, Any?, Any?>
                val data = p1 as i1.r4_2
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                var mask = p3 as Int
                // Records whether the argument changed when the caller did not say so
                if ((mask and 6) == 0) {
                    // With bit 8 clear, composer.g(data) decides: true adds 4 and false adds 2, so
                    // mask 0 becomes 4 or 2; with bit 8 set, composer.i is asked instead.
                    mask = mask or if (if ((mask and 8) == 0) composer.g(data) else composer.i(data)) 4 else 2
                }
                // The second argument is false only when bits 1 and 4 are set and bit 0 is clear,
                // as with mask 18; when O returns false, R runs instead of fn.
                if (composer.O(mask and 0b1, mask and 0b10011 != 0b10010)) {
                    // Passes on bits 1 to 3 and forces bit 3, so mask 4 becomes 12 and mask 18
                    // becomes 10.
                    fn.invoke(data, composer, mask and 0b1110 or 0b1000)
                } else {
                    composer.R()
                }
                return a2
            }
            7 -> {
                val fn = context as Function2<Any?, Any?, Any?>
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val mask = p3 as Int
                if (composer.O(mask and 0b1, mask and 0b10001 != 0b10000)) {
                    // fn receives the composer and a zero mask; p1 is ignored.
                    fn.invoke(composer, 0)
                } else {
                    composer.R()
                }
                return a2
            }
            8 -> {
                val shape = context as g2.n0_2
                val modifier = p1 as androidx.compose.ui.Modifier
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                // X is called before the modifier is built and q(false) just before returning, in
                // that order.
                composer.X(1366627040)
                val transition = y.d_2.r(composer, 0)
                val tween = y.d_2.u(1500, 0, y.x_2.b, 2)
                val animation = y.d_2.g(transition, 400.0f, y.d_2.q(tween, 4), composer, 29112, 0)
                val white = g2.r.e
                // Two colors derived from white with factors 0.9 and 0.4 form the list passed with
                // start and end to g2.b0_2.
                val colors = listOf(g2.r(g2.r.b(white, 0.9f)), g2.r(g2.r.b(white, 0.4f)))
                // Both coordinates of start read the same animated value and end adds 100 to each,
                // so a value of 50 gives start (50, 50) and end (150, 150).
                val startX = (animation.d.value as Number).toFloat()
                val startY = (animation.d.value as Number).toFloat()
                // Two floats packed into one long, x in the high 32 bits
                val start = (startX.toRawBits().toLong() shl 32) or (startY.toRawBits().toLong() and 0xffffffffL)
                val progress = animation.d
                val endX = (progress.value as Number).toFloat() + 100.0f
                val endY = (progress.value as Number).toFloat() + 100.0f
                val end = (endX.toRawBits().toLong() shl 32) or (endY.toRawBits().toLong() and 0xffffffffL)
                // The combined modifier built from the input modifier, g2.b0_2 and shape is this
                // branch's return value instead of Unit.
                val instance = androidx.compose.foundation.a_2.a(modifier, g2.b0_2(colors, start, end, 2), shape, 4)
                composer.q(false)
                return instance
            }
            9 -> {
                val list = context as List<*>
                val error = p1 as Throwable
                // ApiException failures report their code and any other error reports its message;
                // both include how many entries the list held.
                val string = if (error is ApiException) {
                        "postLogs: (remote): code: (${error.code}), logs: (${list.size})"
                    } else {
                        "postLogs: (remote) msg: (${error.message}, logs: (${list.size}))"
                    }
                AppLog.log(string, true)
                return a2
            }
            10 -> {
                val node = context as p0.o1_2
                val scope = p1 as x2.x0_2
                val measurable = p2 as x2.u0_2
                val constraints = p3 as y3.a_2
                // node.f packs two Ints: the high 32 bits are coerced between k(value) and
                // i(bounds) and the low 32 bits between j(bounds) and h(bounds), so a high half of
                // 800 with a range of 0 to 600 gives 600. coerceIn throws IllegalArgumentException
                // when a range's minimum exceeds its maximum.
                val size = node.f
                val value = constraints.a
                val minWidth = y3.a_2.k(value)
                val bounds = constraints.a
                val placeable = measurable.D(
                    y3.a_2.b(
                        (size shr 32).toInt().coerceIn(minWidth, y3.a_2.i(bounds)), 0,
                        (size and 0xffffffffL).toInt().coerceIn(y3.a_2.j(bounds), y3.a_2.h(bounds)), 0, 10, value,
                    ),
                )
                // The placeable's a and b go to scope.t with an empty map, and g0.j_2(placeable,
                // 7) is the last argument.
                return scope.t(placeable.a, placeable.b, emptyMap(), g0.j_2(placeable, 7))
            }
            11 -> {
                val mutex = context as tx.c_2
                tx.c_2.B.set(mutex, null)
                mutex.j(null)
                return a2
            }
            12 -> {
                val handler = context as tx.h_2
                handler.c()
                return a2
            }
            13 -> {
                val section = context as Section
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val mask = p3 as Int
                // This uses the same mask test as kind 7; when it passes, the title is emitted
                // between two identical g0.c_2.b calls built from base and spacing 16.
                if (composer.O(mask and 0b1, mask and 0b10001 != 0b10000)) {
                    val spacing = 16.0f
                    val base = z1.n.b
                    g0.c_2.b(composer, androidx.compose.foundation.layout.d_2.e(base, spacing))
                    val padding = androidx.compose.foundation.layout.a_2.n(base, spacing, 0.0f, 2)
                    val title = section.title
                    val fontSize = h8.g_2.D(16)
                    val fontFamily = fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14))
                    val textColor = g2.j0_2.d(4285365384L)
                    // Font size 16 and the inter font resource feed the text style built here.
                    val textStyle = k3.x0_2(textColor, fontSize, null, null, fontFamily, null, 0L, null, null, 0, 0L, 66562, 14680028)
                    i1.z5_2.b(
                        title, padding, 0L, 0L, null, null, null, 0L, null, v3.k_2(4), 0L, 0, false, 0, 0, null, textStyle,
                        composer, 48, 0, 65020,
                    )
                    g0.c_2.b(composer, androidx.compose.foundation.layout.d_2.e(base, spacing))
                } else {
                    composer.R()
                }
                return a2
            }
            14 -> {
                val node = context as y0.e_2
                var start = p1 as Int
                var end = p2 as Int
                val isOriginal = p3 as Boolean
                // Offsets that are not original are mapped through node.P.transformedToOriginal
                // first, so every later check works on original offsets.
                if (!isOriginal) {
                    start = node.P.transformedToOriginal(start)
                }
                if (!isOriginal) {
                    end = node.P.transformedToOriginal(end)
                }
                var changed = false
                // When node.O is false, nothing is compared and false is returned.
                if (node.O) {
                    val selection = node.L.b
                    // node.L.b packs the stored pair, with start in the high 32 bits and end in
                    // the low 32 bits; an unchanged pair returns false with no side effects.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        // Both offsets must lie between 0 and the length of node.L.a.b inclusive;
                        // with length 5, start 2 and end 7 fail and take the else branch, which
                        // returns false.
                        if (minOf(start, end) >= 0 && maxOf(start, end) <= node.L.a.b.length) {
                            // A non-empty range from transformed offsets calls Q.h(true); a
                            // collapsed range or one from original offsets calls s(false) and
                            // p(None) instead.
                            if (!isOriginal && start != end) {
                                node.Q.h(true)
                            } else {
                                val manager = node.Q
                                manager.s(false)
                                manager.p(p0.g0_2.None)
                            }
                            // The new value passed to M.v keeps node.L.a, replaces the range with
                            // start and end, and has null as its third argument.
                            node.M.v.invoke(v_2(node.L.a, k3.s_2.b(start, end), null))
                            changed = true
                        } else {
                            val manager = node.Q
                            manager.s(false)
                            manager.p(p0.g0_2.None)
                        }
                    }
                }
                return changed
            }
            else -> {
                val content = context as v1.b_2
                val scope = p1 as y7.t_2
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                var mask = p3 as Int
                // As in kind 6, unset bits 1 and 2 are filled in from composer.g(scope): 4 when it
                // returns true and 2 otherwise.
                if ((mask and 6) == 0) {
                    mask = mask or if (composer.g(scope)) 4 else 2
                }
                if (composer.O(mask and 0b1, mask and 0b10011 != 0b10010)) {
                    // The value read decides the branch: y7.f_2 goes to content, while y7.g_2,
                    // y7.e_2 and y7.d_2 all reach y7.k_2.e; any other type throws
                    // NoWhenBranchMatchedException.
                    val value = n1.b_2.n(scope.b.J, composer).value as y7.h_2
                    if (value is y7.f_2) {
                        composer.X(1576397282)
                        content.invoke(scope, value, composer, mask and 0b1110)
                        composer.q(false)
                        // Each path leaves exactly one X call unmatched, which the q(false) after
                        // the if-else closes; the f_2 path opens it here after closing its first X
                        // with q(false).
                        composer.X(1611065525)
                    } else {
                        if (value is y7.g_2) {
                            composer.X(1611065525)
                            composer.q(false)
                        } else if (value is y7.e_2) {
                            composer.X(1611065525)
                            composer.q(false)
                        } else if (value !is y7.d_2) {
                            throw NoWhenBranchMatchedException()
                        }
                        composer.X(1576407562)
                        y7.k_2.e(scope, null, null, null, null, null, 0.0f, false, composer, mask and 0b1110)
                    }
                    composer.q(false)
                } else {
                    composer.R()
                }
                return a2
            }
        }
    }
}
