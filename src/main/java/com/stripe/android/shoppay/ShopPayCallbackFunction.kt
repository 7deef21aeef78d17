/*
 * Dispatches one of 30 unrelated callbacks chosen by the `kind` fixed at construction, casting
 * `target` and the argument `p1` to the types that branch expects. Most branches forward to a
 * helper or member and return its result. The rest perform side effects and return `a0_2.a`, or
 * return a string, a found element or null. Because `target` and `kind` are bound once per
 * instance, a caller must pair each `kind` with a matching `target` type, or the cast throws
 * ClassCastException. Branches 19 and 23 share one drag-handling algorithm that accumulates
 * fractional scroll until a whole step can be applied.
 */
package com.stripe.android.shoppay

import app.dispatch2.x0_2
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.e1
import androidx.lifecycle.x_2
import app.json.n
import bu.a0_2
import app.domain.h_2
import app.checkout.ui2.c0_2
import app.checkout.ui2.d0_2
import app.checkout.ui2.g0_2
import com.google.android.material.appbar.MaterialToolbar
import com.quarera.core.model.remoteconfig.RemoteConfigDomainModel
import com.quarera.pelredor.features.gallery.screens.GalleryEvent.SelectTab
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import com.stripe.android.core.model.CountryCode
import com.stripe.android.view.BecsDebitBanks
import com.stripe.android.view.BecsDebitWidget
import com.stripe.android.view.CardFormView
import com.stripe.android.view.PaymentAuthWebViewActivity
import collect.q_2
import app.order.o_2
import f.m
import app.cart.f0_2
import app.cart.i0_2
import hx.l_2
import i0.i_2
import i0.p_2
import i0.s_2
import i0.y_2
import app.map.update.c1
import app.map.update.k0_2
import app.map.update.r
import app.feature.e_2
import j0.t_2
import j0.v_2
import kotlin.jvm.functions.Function1
import kotlin.math.abs

/**
 * Values 0 through 28 select an explicit branch; any other `kind` falls to the final branch, which
 * forwards a SelectTab event.
 */
class ShopPayCallbackFunction(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // target : ShopPayActivity; p1 : WebView
                val webView = p1 as WebView

                return ShopPayActivity.h(target as ShopPayActivity, webView)
            }

            1 -> {
                // target : e1; p1 : v5.c_2
                val extras = p1 as v5.c_2

                return ShopPayViewModel.Companion.b(target as e1, extras)
            }

            2 -> {
                // target : BecsDebitWidget; p1 : Bank
                val value = p1 as BecsDebitBanks.Bank

                return BecsDebitWidget.b(target as BecsDebitWidget, value)
            }

            3 -> {
                // p1 : CountryCode
                val value = p1 as CountryCode

                return CardFormView.g(target as CardFormView, value)
            }

            4 -> {
                // target : PaymentAuthWebViewActivity; p1 : m
                val activityResult = p1 as m

                return PaymentAuthWebViewActivity.k(target as PaymentAuthWebViewActivity, activityResult)
            }

            5 -> {
                // target : cq.g_2; p1 : mc.d_2
                (target as cq.g_2).b()
                // `a0_2.a` is the value every side-effect-only branch returns, so callers get the
                // same result whether or not work was done.
                a0_2.a
            }

            6 -> {
                // p1 : Any?; target : cu.a_2
                if (p1 === (target as cu.a_2)) "(this Collection)" else p1.toString()
            }

            7 -> {
                // p1 : MutableMap.MutableEntry<*, *>; target : cu.f_2
                val map = target as cu.f_2
                val entry = p1 as Map.Entry<*, *>

                // Both key and value are checked against the map itself; an entry whose value is
                // the map renders as "k=(this Map)".
                return buildString {
                    val key = entry.key
                    append(if (key === map) "(this Map)" else key)
                    append('=')
                    val value = entry.value
                    append(if (value === map) "(this Map)" else value)
                }
            }

            8 -> {
                // target : cy.m; p1 : n
                val builder = target as cy.m
                val node = p1 as n

                builder.O(node, q_2.w0(builder.a) as String)
                a0_2.a
            }

            9 -> {
                // target : d6.f_2; p1 : z5.k_2
                val entry = p1 as z5.k_2

                return x_2(2, target as d6.f_2, entry)
            }

            10 -> {
                // target : com.quarera.services.order.a_2; p1 : Throwable?
                val orderManager = target as com.quarera.services.order.a_2
                val throwable = p1 as Throwable?

                if (throwable != null) {
                    a.a_2.w(true, throwable)
                    orderManager.k(dq.c_2("placing order failed: $throwable"))
                }
                a0_2.a
            }

            11 -> {
                // target : el.f_2; p1 : o_2
                val viewModel = target as el.f_2
                val state = p1 as o_2

                val stateFlow = viewModel.B
                val update = el.c_2(state)
                // The new state wrapped by `el.c_2` is written into the view model's flow `B`, so
                // observers see each incoming `o_2` as an update.
                stateFlow.j(null, update)
                a0_2.a
            }

            12 -> {
                // target : h_2; p1 : s_2
                val screen = target as h_2
                val scope = p1 as s_2

                val items = screen.i
                val size = items.size
                // The list size sets how many items are emitted, and the same list backs both the
                // content-type lookup and the item content.
                val contentType = c0_2(1, items)
                val itemContent = d0_2(items, screen, 1)
                val content = v1.b_2(itemContent, 802480018, true)
                (scope as i_2).r(size, null, contentType, content)
                a0_2.a
            }

            13 -> {
                // target : f0_2; p1 : go.h_2<*>
                val viewModel = target as f0_2
                val state = p1 as go.h_2<*>

                // The total is the sum of `u * s` over all items, and a null list is treated as
                // 0.0 before formatting. For example, items (u=2, s=3.5) and (u=1, s=4) give 11.0.
                val items = state.b() as List<qi.g_2>?
                val total: Double? = if (items != null) {
                    var sum = 0.0
                    for (item in items) {
                        sum += item.u * item.s
                    }
                    sum
                } else {
                    null
                }
                return bu.k_2(h8.g_2.L(total ?: 0.0), i0_2(viewModel.r_2, viewModel.s))
            }

            14 -> {
                // target : fl.m; p1 : s_2
                val screen = target as fl.m
                val scope = p1 as s_2

                val items = screen.f
                val size = items.size
                val contentType = g0_2(6, items)
                val itemContent = cl.i0_2(1, items)
                val content = v1.b_2(itemContent, 802480018, true)
                (scope as i_2).r(size, null, contentType, content)
                a0_2.a
            }

            15 -> {
                // target : TabGalleryFragment; p1 : Boolean
                val isVisible = p1 as Boolean

                val toolbar: View = (target as TabGalleryFragment).w().c.c as MaterialToolbar
                // GONE removes the toolbar from layout rather than only hiding it, so content can
                // take its space when the flag is false.
                toolbar.visibility = if (isVisible) View.VISIBLE else View.GONE
                a0_2.a
            }

            16 -> {
                // target : gk.d_2; p1 : mb.a_2
                val callback = target as gk.d_2
                val advertisingInfo = p1 as mb.a_2

                // The identifier is logged first, and then the same value is handed to the
                // callback.
                vz.b_2.a.a(hh.c_2.f("deviceManager: identifier id: ", advertisingInfo.a))
                val id = advertisingInfo.a
                callback.invoke(id)
                a0_2.a
            }

            17 -> {
                // target : l_2; p1 : Int
                val value = p1 as Int

                return (target as l_2).b(value)
            }

            18 -> {
                // target : i0.m; p1 : Int
                val startStateIndex = p1 as Int

                return (target as i0.m).O0(startStateIndex, (target as i0.m).y)
            }

            19 -> {
                // target : y_2; p1 : Float
                var consumed = -(p1 as Float)

                return if ((consumed < 0 && !(target as y_2).d()) || (consumed > 0 && !(target as y_2).c())) {
                    consumed = 0f
                    -consumed
                } else {
                    // More than half a unit already pending at entry is unexpected, so it is
                    // reported through `f0.a_2.c`, but processing continues.
                    if (!(abs((target as y_2).h) <= 0.5f)) {
                        f0.a_2.c("entered drag with non-zero pending scroll")
                    }
                    (target as y_2).d = true
                    (target as y_2).h += consumed
                    if (abs((target as y_2).h) > 0.5f) {
                        val zeroIfNaN = (target as y_2).h
                        // Pending scroll is rounded to the nearest whole index. For example, h=1.6
                        // gives 2, and h=-1.5 gives -1, since Math.round rounds halves upward.
                        val startStateIndex = Math.round(zeroIfNaN)
                        var result = ((target as y_2).f.getValue() as p_2).f(startStateIndex, !(target as y_2).b)

                        // When a current value `c` is set, it must also resolve at the same index.
                        // Otherwise the lookup result is discarded and the fallback path runs.
                        if (result != null) {
                            val current = (target as y_2).c
                            if (current != null) {
                                val matched = current.f(startStateIndex, true)
                                if (matched != null) {
                                    (target as y_2).c = matched
                                } else {
                                    result = null
                                }
                            }
                        }

                        // `zeroIfNaN` holds `h` from before these calls, so `i` receives how much
                        // `h` changed during them.
                        if (result != null) {
                            (target as y_2).g(result, (target as y_2).b, true)
                            (target as y_2).v.setValue(a0_2.a)
                            (target as y_2).i(zeroIfNaN - (target as y_2).h, result)
                        } else {
                            (target as y_2).k?.l()
                            (target as y_2).i(zeroIfNaN - (target as y_2).h, (target as y_2).h())
                        }
                    }
                    // Any pending amount still above half a unit is taken back out of `consumed`
                    // and cleared, so it is reported as unconsumed rather than carried forward.
                    if (!(abs((target as y_2).h) <= 0.5f)) {
                        consumed -= (target as y_2).h
                        (target as y_2).h = 0.0f
                    }
                    -consumed
                }
            }

            20 -> {
                // target : r; p1 : pc.d_2
                val marker = p1 as pc.d_2

                val iterator = (target as r).B.iterator()
                while (iterator.hasNext()) {
                    val element = iterator.next() as k0_2
                    // Returns the first `c1` element whose `b` equals the marker, compared with
                    // equals. It returns null when no element matches or `B` is empty.
                    if (element is c1 && element.b == marker) {
                        return element
                    }
                }
                return null
            }

            21 -> {
                // target : e_2; p1 : RemoteConfigDomainModel
                val viewModel = target as e_2
                val remoteConfig = p1 as RemoteConfigDomainModel?

                if (remoteConfig != null) {
                    val g = remoteConfig.g
                    if (g != null) {
                        viewModel.g.setValue(g.toDouble())
                    }
                    val k = remoteConfig.k
                    if (k != null) {
                        viewModel.j.setValue(k)
                    }
                    val h = remoteConfig.h
                    if (h != null) {
                        viewModel.h.setValue(h.toLong().toInt())
                    }
                    val l = remoteConfig.l
                    if (l != null) {
                        viewModel.k.setValue(l)
                    }
                    val m = remoteConfig.m
                    if (m != null) {
                        viewModel.l.setValue(m)
                    }
                }
                a0_2.a
            }

            22 -> {
                // target : t_2; p1 : Int
                val value = p1 as Int

                return (target as t_2).d(value)
            }

            23 -> {
                // target : v_2; p1 : Float
                var consumed = -(p1 as Float)

                return if ((consumed < 0 && !(target as v_2).d()) || (consumed > 0 && !(target as v_2).c())) {
                    consumed = 0f
                    -consumed
                } else {
                    if (!(abs((target as v_2).g) <= 0.5f)) {
                        f0.a_2.c("entered drag with non-zero pending scroll")
                    }
                    (target as v_2).g += consumed
                    if (abs((target as v_2).g) > 0.5f) {
                        val zeroIfNaN = (target as v_2).g
                        // This follows the same steps as branch 19, except that no `d` flag is set
                        // and the index comes from `su.a_2.H` instead of Math.round.
                        val startStateIndex = su.a_2.H(zeroIfNaN)
                        var result = ((target as v_2).e.getValue() as j0.m).f(startStateIndex, !(target as v_2).b)
                        if (result != null) {
                            val current = (target as v_2).c
                            if (current != null) {
                                val matched = current.f(startStateIndex, true)
                                if (matched != null) {
                                    (target as v_2).c = matched
                                } else {
                                    result = null
                                }
                            }
                        }
                        if (result != null) {
                            (target as v_2).f(result, (target as v_2).b, true)
                            (target as v_2).r.setValue(a0_2.a)
                            (target as v_2).h(zeroIfNaN - (target as v_2).g, result)
                        } else {
                            (target as v_2).j?.l()
                            (target as v_2).h(zeroIfNaN - (target as v_2).g, (target as v_2).g())
                        }
                    }
                    if (!(abs((target as v_2).g) <= 0.5f)) {
                        consumed -= (target as v_2).g
                        (target as v_2).g = 0f
                    }
                    -consumed
                }
            }

            24 -> {
                // target : jp.e_2; p1 : fe.a_2
                val state = p1 as fe.a_2

                // Other values of `b` are ignored, and the call is skipped when `e` is null.
                if (state.b == 11) {
                    (target as jp.e_2).e?.p()
                }
                a0_2.a
            }

            25 -> {
                // target : js.k_2; p1 : Animation
                (target as js.k_2).e = false
                (target as js.k_2).e()
                (target as js.k_2).a()
                a0_2.a
            }

            26 -> {
                // target : k0.a0_2; p1 : n1.i0_2
                x0_2((target as k0.a0_2), 7)
            }

            27 -> {
                // target : k0.j0_2; p1 : n1.i0_2
                x0_2((target as k0.j0_2), 9)
            }

            28 -> {
                // target : w1.e_2?; p1 : Any?
                return if (target != null) (target as w1.e_2).a(p1) else true
            }

            else -> {
                // p1 : kl.n; target : xu.g_2
                val forward = p1 as kl.n

                val callback = target as xu.g_2
                (callback as Function1<Any?, Any?>).invoke(SelectTab(forward))
                a0_2.a
            }
        }
    }
}
