/*
 * Adapts one stored set of five arguments into a call to a composable function, chosen by
 * switchIndex. Each constructor fills arg0 to arg4, and some fix switchIndex themselves. invoke
 * casts those fields and p1 back to the types its case expects. Most cases forward everything to
 * one function, together with a constant from n1.b_2.G. Case 11 builds its own layout instead: a
 * title line naming the order, and a clickable card whose handler is kept across passes.
 */
package app.core

import com.quarera.core.model.product.ProductDomainModel
import com.quarera.pelredor.R
import java.util.Locale

class DispatchingLambda : (Any?, Any?) -> Any? {

    /**
     * Cases 0 to 12 each have a branch; any other value falls into the else branch.
     */
    val switchIndex: Int
    val arg0: Any?
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?
    val arg4: Any?

    constructor(
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Function<*>?,
        mask: Int,
        switchIndex: Int
    ) {
        // Takes switchIndex from the caller and stores the arguments in order; mask is accepted
        // but not stored.
        this.switchIndex = switchIndex
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
    }

    /**
     * Always selects case 11, which reads arg0 as the click callback and arg1 as the order.
     */
    constructor(
        arg0: Function1<*, *>?,
        arg1: wl.q_2?,
        arg2: n1.t2_2?,
        arg3: n1.t2_2?,
        arg4: List<*>?
    ) {
        switchIndex = 11
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
    }

    /**
     * Note the parameter order: the third positional argument fills arg3 and the fourth fills
     * arg2, matching how case 8 reads them.
     */
    constructor(
        arg0: mi.m?,
        arg1: String?,
        arg3: z1.q_2?,
        arg2: k3.x0_2?,
        arg4: o3.l_2?,
        mask: Int
    ) {
        switchIndex = 8
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg3 = arg3
        this.arg2 = arg2
        this.arg4 = arg4
    }

    /**
     * Always selects case 4; the first positional argument lands in arg1 and the second in arg0.
     */
    constructor(
        arg1: n1.c1?,
        arg0: kx.a0_2?,
        arg2: cj.h_2?,
        arg3: jj.g_2?,
        arg4: Function1<*, *>?,
        mask: Int
    ) {
        switchIndex = 4
        this.arg1 = arg1
        this.arg0 = arg0
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
    }

    /**
     * General form whose first positional argument fills arg3, the field that most cases read as a
     * modifier.
     */
    constructor(
        arg3: z1.q_2?,
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
        arg4: Function<*>?,
        mask: Int,
        switchIndex: Int
    ) {
        this.switchIndex = switchIndex
        this.arg3 = arg3
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg4 = arg4
    }

    /**
     * Always selects case 5; here the first three positional arguments fill arg3, arg1 and arg0,
     * in that order.
     */
    constructor(
        arg3: z1.q_2?,
        arg1: n1.c1?,
        arg0: kx.a0_2?,
        arg2: i1.f4_2?,
        arg4: bm.p_2?,
        mask: Int
    ) {
        switchIndex = 5
        this.arg3 = arg3
        this.arg1 = arg1
        this.arg0 = arg0
        this.arg2 = arg2
        this.arg4 = arg4
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each branch casts from fields whose meaning depends on the case. A constructor paired
        // with the wrong switchIndex fails with a ClassCastException at the first mismatched cast.
        when (switchIndex) {
            0 -> {
                val first = arg0 as y.k0_2?
                val state = arg1 as n1.c1?
                val second = arg2 as a0.l2_2?
                val modifier = arg3 as z1.q_2?
                val content = arg4 as v1.b_2?
                val composer = p1 as n1.m?
                p2 as Int
                // p2 must be an Int for the cast above to pass, but its value is not used; the
                // constant passed through G is 49.
                m3_2.a(first, state, second, modifier, content, composer, n1.b_2.G(49))
                return Unit
            }

            1 -> {
                val modifier = arg3 as z1.q_2?
                val first = arg0 as cp.i_2?
                val second = arg1 as ip.d_2?
                val third = arg2 as sk.g_2?
                val callback = arg4 as Function1<*, *>?
                val composer = p1 as n1.m?
                p2 as Int
                // Same pattern as the other forwarding cases, with G(1).
                bl.a_2.c(modifier, first, second, third, callback, composer, n1.b_2.G(1))
                return Unit
            }

            2 -> {
                val modifier = arg3 as z1.q_2?
                val state = arg0 as n1.b1_2?
                val firstList = arg1 as List<*>?
                val secondList = arg2 as List<*>?
                val callback = arg4 as Function1<*, *>?
                val composer = p1 as n1.m?
                p2 as Int
                // arg1 and arg2 are both taken as lists here, and are passed in that order after
                // the state.
                cl.a_2.h(modifier, state, firstList, secondList, callback, composer, n1.b_2.G(49))
                return Unit
            }

            3 -> {
                val modifier = arg3 as z1.q_2?
                val first = arg0 as jj.a_2?
                val second = arg1 as c0.p_2?
                val firstAction = arg2 as Function0<*>?
                val secondAction = arg4 as Function0<*>?
                val composer = p1 as n1.m?
                p2 as Int
                // G(385) differs from the constants of the other cases, so a new case cannot reuse
                // a neighbour's constant without checking its callee.
                cl.a_2.g(modifier, first, second, firstAction, secondAction, composer, n1.b_2.G(385))
                return Unit
            }

            4 -> {
                val state = arg1 as n1.c1?
                val scope = arg0 as kx.a0_2?
                val first = arg2 as cj.h_2?
                val second = arg3 as jj.g_2?
                val callback = arg4 as Function1<*, *>?
                val composer = p1 as n1.m?
                p2 as Int
                // Matches the constructor that always sets 4, which reads arg1 as the state and
                // arg0 as the scope.
                cm.a_2.l(state, scope, first, second, callback, composer, n1.b_2.G(7))
                return Unit
            }

            5 -> {
                val modifier = arg3 as z1.q_2?
                val state = arg1 as n1.c1?
                val scope = arg0 as kx.a0_2?
                val sheetState = arg2 as i1.f4_2?
                val last = arg4 as bm.p_2?
                val composer = p1 as n1.m?
                p2 as Int
                // Matches the constructor that always sets 5; arg4 is passed last, as a bm.p_2.
                cm.a_2.n(modifier, state, scope, sheetState, last, composer, n1.b_2.G(49))
                return Unit
            }

            6 -> {
                val modifier = arg3 as z1.q_2?
                val product = arg0 as ProductDomainModel?
                val items = arg1 as List<*>?
                val firstAction = arg2 as Function0<*>?
                val secondAction = arg4 as Function0<*>?
                val composer = p1 as n1.m?
                p2 as Int
                // Uses the largest constant in this dispatcher, G(3073), with the product in
                // second position.
                android.support.v4.media.session.a_2.b(
                    modifier, product, items, firstAction, secondAction,
                    composer,
                    n1.b_2.G(3073)
                )
                return Unit
            }

            7 -> {
                val modifier = arg3 as z1.q_2?
                val first = arg0 as hq.f_2?
                val second = arg1 as cp.i_2?
                val third = arg2 as km.e_2?
                val action = arg4 as Function0<*>?
                val composer = p1 as n1.m?
                p2 as Int
                // Forwards with G(1), with arg4 as the only action.
                oc.c_2.c(modifier, first, second, third, action, composer, n1.b_2.G(1))
                return Unit
            }

            8 -> {
                val target = arg0 as mi.m?
                val text = arg1 as String?
                val modifier = arg3 as z1.q_2?
                val style = arg2 as k3.x0_2?
                val font = arg4 as o3.l_2?
                val composer = p1 as n1.m?
                p2 as Int
                // Unlike the other cases, the call is made on arg0 itself; target!! throws when
                // arg0 is null.
                target!!.b(text, modifier, style, font, composer, n1.b_2.G(24577))
                return Unit
            }

            9 -> {
                val first = arg0 as z5.a0_2?
                val second = arg1 as hq.f_2?
                val third = arg2 as cp.i_2?
                val firstAction = arg3 as Function0<*>?
                val secondAction = arg4 as Function0<*>?
                val composer = p1 as n1.m?
                p2 as Int
                // Reads arg3 as an action rather than a modifier, unlike most cases.
                sk.f_2.a(first, second, third, firstAction, secondAction, composer, n1.b_2.G(1))
                return Unit
            }

            10 -> {
                val text = arg0 as String?
                val number = arg1 as Int?
                val first = arg2 as tl.g_2?
                val second = arg3 as cp.i_2?
                val callback = arg4 as Function1<*, *>?
                val composer = p1 as n1.m?
                p2 as Int
                // number is a nullable Int, so a null arg1 reaches fe.b_2.d unchanged.
                fe.b_2.d(text, number, first, second, callback, composer, n1.b_2.G(1))
                return Unit
            }

            11 -> {
                val onClick = arg0 as Function1<*, *>?
                val order = arg1 as wl.q_2?
                val firstState = arg2 as n1.t2_2?
                val secondState = arg3 as n1.t2_2?
                val items = arg4 as List<*>?
                val composer = p1 as n1.m?
                val changed = p2 as Int
                // As elsewhere, changed values 2 and 6 give false, while 0, 1 and 3 give true.
                val parametersChanged = (changed and 3) != 2
                val forceFlag = changed and 1
                val composerImpl = composer as n1.r
                // O decides whether the layout is built; when it returns false, R() runs instead.
                if (composerImpl.O(forceFlag, parametersChanged)) {
                    val companion = z1.n.b
                    val fillWidth = androidx.compose.foundation.layout.d_2.d(companion, 1.0f)
                    val spacingLocal = oi.n.a
                    // Padding and the spacing passed to g0.i_2.g both read field h of the same
                    // oi.l_2, so they stay equal.
                    val padded = androidx.compose.foundation.layout.a_2.l(
                        fillWidth,
                        (composerImpl.k(spacingLocal) as oi.l_2).h
                    )
                    val measurePolicy = g0.s_2.a(
                        g0.i_2.g((composerImpl.k(spacingLocal) as oi.l_2).h),
                        z1.c_2.G,
                        composerImpl,
                        0
                    )
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.m()
                    val nodeModifier = z1.a_2.c(composerImpl, padded)

                    // Create or reuse the layout node and apply its properties
                    val factory = z2.j_2.b
                    // b0() is closed by q(true) at the end of this branch; the title and the card
                    // are emitted between the two.
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(factory)
                    } else {
                        composerImpl.l0()
                    }
                    n1.b_2.C(measurePolicy, composerImpl, z2.j_2.f)
                    n1.b_2.C(localMap, composerImpl, z2.j_2.e)
                    val setKeyHash = z2.j_2.g
                    if (composerImpl.S || composerImpl.L() != keyHash) {
                        v.d0_2.t(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    n1.b_2.C(nodeModifier, composerImpl, z2.j_2.d)

                    // X(-1888105102) is paired with q(false) once the annotated text is built.
                    composerImpl.X(-1888105102)
                    // Title line: the progress title followed by the capitalized order name, if any
                    val builder = StringBuilder(16)
                    val ranges = ArrayList<k3.c_2>()
                    builder.append(nc.c_2.T(composerImpl, R.string.order_progress_title))
                    // order!! throws if no order was given. A null name appends nothing, while an
                    // empty name skips capitalization but still appends a comma.
                    var name = order!!.b
                    if (name != null) {
                        if (name.length > 0) {
                            val first = name[0]
                            // For example, name "pending" becomes "Pending", so the text reads as
                            // the title string followed by ", Pending"; a name starting with "P"
                            // is left as it is.
                            val head = if (Character.isLowerCase(first)) {
                                com.bumptech.glide.d_2.A(first, Locale.getDefault())
                            } else {
                                first.toString()
                            }
                            name = StringBuilder().append(head).append(name.substring(1)).toString()
                        }
                        builder.append(", $name")
                    }
                    val text = builder.toString()
                    val mapped = ArrayList<Any?>(ranges.size)
                    val size = ranges.size
                    for (i in 0 until size) {
                        mapped.add(ranges[i].a(builder.length))
                    }
                    val annotated = k3.g_2(text, mapped)
                    composerImpl.q(false)

                    val style = (composerImpl.k(oi.p_2.a) as oi.o_2).g
                    // The only per-call data in this call are the annotated text, o3.s_2.H and the
                    // style taken from oi.o_2; the rest are fixed literals.
                    i1.z5_2.c(
                        annotated, null, 0L, 0L, o3.s_2.H, 0L, null, 0L, 0, false, 0, 0, null, null, style,
                        composerImpl, 196608, 0, 131038
                    )

                    val shape = (composerImpl.k(oi.k_2.a) as oi.j_2).g
                    val cardModifier = androidx.compose.foundation.layout.d_2.d(companion, 1.0f)
                    // Using or instead of || makes both g and i run on every pass, even when the
                    // first already returns true.
                    val inputsChanged = composerImpl.g(onClick) or composerImpl.i(order)
                    var clickHandler = composerImpl.L()
                    // A new wl.d0_2 is built and passed to i0 only when an input changed or L()
                    // returns the n1.l_2.a sentinel; otherwise the handler from L() is reused.
                    if (inputsChanged || clickHandler === n1.l_2.a) {
                        clickHandler = wl.d0_2(0, onClick, order)
                        composerImpl.i0(clickHandler)
                    }
                    val clickable = androidx.compose.foundation.a_2.f(
                        cardModifier,
                        null,
                        clickHandler as Function0<*>,
                        15
                    )
                    val colorsLocal = oi.d_2.a
                    // The card's colors come from fields c and d of the same oi.c_2. Its content
                    // is an al.f_2 holding both states, the order and the items, keyed by
                    // -2026187604.
                    i1.o3_2.d(
                        clickable,
                        shape,
                        i1.o3_2.m(
                            (composerImpl.k(colorsLocal) as oi.c_2).c,
                            (composerImpl.k(colorsLocal) as oi.c_2).d,
                            composerImpl,
                            0,
                            12
                        ),
                        i1.o3_2.n((composerImpl.k(oi.f_2.a) as oi.e_2).b, 62),
                        v1.c_2.e(
                            -2026187604,
                            al.f_2(firstState, order, secondState, items, 3),
                            composerImpl
                        ),
                        composerImpl,
                        196608
                    )
                    composerImpl.q(true)
                } else {
                    // R() runs only when O returned false, so no node is opened and q(true) is not
                    // reached.
                    composerImpl.R()
                }
                return Unit
            }

            12 -> {
                val modifier = arg3 as z1.q_2?
                val firstText = arg0 as String?
                val secondText = arg1 as String?
                val items = arg2 as List<*>?
                val content = arg4 as Function2<*, *, *>?
                val composer = p1 as n1.m?
                p2 as Int
                // Forwards with G(7); arg4 here is a two-argument function.
                wl.a_2.h(modifier, firstText, secondText, items, content, composer, n1.b_2.G(7))
                return Unit
            }

            else -> {
                val modifier = arg3 as z1.q_2?
                val text = arg0 as String?
                val first = arg1 as ti.b_2?
                val callback = arg2 as Function1<*, *>?
                val action = arg4 as Function0<*>?
                val composer = p1 as n1.m?
                p2 as Int
                // Fallback for every switchIndex not matched above, read as modifier, text,
                // ti.b_2, callback and action.
                zk.a_2.j(modifier, text, first, callback, action, composer, n1.b_2.G(1))
                return Unit
            }
        }
    }
}
