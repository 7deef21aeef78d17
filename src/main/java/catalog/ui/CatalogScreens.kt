/*
 * Builds the catalog design list UI as composable functions written out by hand against the
 * composer: an item image, a header with an optional image, a name and a design count, a skeleton
 * placeholder screen, and a full screen made of a toolbar, the header and a two-column grid. Each
 * function casts the composer to r, calls Z with its own fixed key, and lets O choose between
 * emitting content and calling R. Functions with parameters first fold the results of i into a
 * dirty bit set. Each nested layout repeats the same block of b0, then l(factory) or l0, then the
 * n1.b_2.C setters. ActionBar calls ListHeader and passes backButtonIcon and actionButtonContent
 * on to o3_2.
 */
package catalog.ui

import app.checkout.ui.w_2
import app.listeners.d_2
import androidx.compose.foundation.layout.LayoutWeightElement
import app.core.f2_2
import com.quarera.pelredor.R
import g0.s_2
import g0.t0_2
import g0.x0_2
import g2.j0_2
import app.ui.o3_2
import app.ui.z5_2
import n1.m
import n1.r
import app.theme.c_2
import app.theme.l_2
import app.theme.p_2
import app.crop.view.e_2
import app.catalog.domain.g_2
import app.dispatch3.f_2
import v.d0_2
import app.compose.b_2
import x2.o_2
import z1.n
import z2.j_2

/**
 * Composables of the catalog design list screen, written against the composer directly.
 */
object CatalogScreens {

    /**
     * Each field pairs a lambda with a distinct fixed integer and false through b_2, so the same
     * value is reused on every call.
     */
    @JvmField
    val defaultContent = b_2(w_2(20), -1076971688, false)

    /**
     * Passed to o3_2.h in ActionBar as the back control's content, beside the click lambda built
     * from onAction with tag 25.
     */
    @JvmField
    val backButtonIcon = b_2(qp.a_2(8), -287889733, false)

    /**
     * Passed to o3_2.k in ActionBar alongside the click lambda built from onAction with tag 26.
     */
    @JvmField
    val actionButtonContent = b_2(d_2(27), 1354791963, false)

    /**
     * Handed to y7.k_2.d by ListHeader, only when the header has a non-null image URL.
     */
    @JvmField
    val headerImageLoading = b_2(w_2(21), 2097487126, false)

    /**
     * Handed to y7.k_2.d by ItemImage for every item image.
     */
    @JvmField
    val itemImageLoading = b_2(w_2(22), -1771063517, false)

    @JvmStatic
    fun ItemImage(summary: g_2, onClick: qu.a_2, composer: m, changed: Int) {
        val composerImpl = composer as r
        composerImpl.Z(-1620876778)
        // Summary lands in the 4/2 slot and onClick in the 32/16 slot, with changed ORed in
        // unconditionally; e.g. changed=0 with only summary reporting true gives 4|16 = 20.
        val dirty = (if (composerImpl.i(summary)) 4 else 2) or changed or (if (composerImpl.i(onClick)) 32 else 16)
        // 0x13 keeps bits 1, 2 and 16, and only the value 18 (2|16) makes the second argument
        // false; e.g. dirty 18 gives false, while dirty 20 gives 20&19 = 16, which is true.
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val modifier = n.b
            // su.a_2.D gets onClick together with onClick's bits from dirty plus 6, e.g. dirty 20
            // passes 16|6 = 22; the result is then wrapped with the value k from the c_2 read
            // through oi.d_2.a and the shape j0_2.a.
            val boxModifier = androidx.compose.foundation.a_2.b(
                su.a_2.D(modifier, onClick, composerImpl, (dirty and 0x70) or 6),
                (composerImpl.k(oi.d_2.a) as c_2).k,
                j0_2.a,
            )
            // The box policy uses z1.c_2.a and false; it, the local map and the materialized
            // modifier are all gathered before b0 because they are applied to the new node
            // afterwards.
            val measurePolicy = g0.n.d(z1.c_2.a, false)
            val hashCode = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = z1.a_2.c(composerImpl, boxModifier)
            val factory = j_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(factory)
            } else {
                composerImpl.l0()
            }
            n1.b_2.C(measurePolicy, composerImpl, j_2.f)
            n1.b_2.C(localMap, composerImpl, j_2.e)
            val setHashCode = j_2.g
            // d0_2.t runs when S is true or when L() no longer equals the hash taken before b0, so
            // a node whose stored hash matches skips the update.
            if (composerImpl.S || composerImpl.L() != hashCode) {
                d0_2.t(hashCode, composerImpl, hashCode, setHashCode)
            }
            n1.b_2.C(materialized, composerImpl, j_2.d)
            // The image source and description come from summary.c and summary.b, and the modifier
            // passes 1.0f to both d_2.d and a_2.d around the base modifier.
            y7.k_2.d(
                summary.c, summary.b,
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.d(modifier, 1.0f), 1.0f),
                itemImageLoading, o_2.d, composerImpl, 24960, 48, 63464,
            )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        // Register the restart lambda for recomposition.
        val scope = composerImpl.s()
        if (scope != null) {
            // The stored value captures summary, onClick and the caller's changed value rather
            // than dirty, so the bits are recomputed on every call.
            scope.d = e_2(summary, changed, 2, onClick)
        }
    }

    @JvmStatic
    fun ListHeader(header: ri.h_2, composer: m, changed: Int) {
        val composerImpl = composer as r
        composerImpl.Z(2061292011)
        // The header lands in the 4/2 slot; e.g. changed=0 with i(header) false gives dirty 2,
        // which makes O's second argument false.
        val dirty = changed or (if (composerImpl.i(header)) 4 else 2)
        // Mask 3 ignores the 4 bit, so when i(header) is true, changed=0 gives 4&3 = 0, which
        // differs from 2 and lets the content run.
        if (composerImpl.O(dirty and 1, (dirty and 3) != 2)) {
            val modifier = n.b
            val fillWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
            val spacingLocal = oi.n.a
            // Both the column padding and the row spacing read value h from the l_2 local, while
            // the column's own arrangement uses value d.
            val columnModifier = androidx.compose.foundation.layout.a_2.l(fillWidth, (composerImpl.k(spacingLocal) as l_2).h)
            val columnPolicy = s_2.a(g0.i_2.g((composerImpl.k(spacingLocal) as l_2).d), z1.c_2.G, composerImpl, 0)
            val hashCode = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = z1.a_2.c(composerImpl, columnModifier)
            val factory = j_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(factory)
            } else {
                composerImpl.l0()
            }
            val setMeasurePolicy = j_2.f
            n1.b_2.C(columnPolicy, composerImpl, setMeasurePolicy)
            val setLocalMap = j_2.e
            n1.b_2.C(localMap, composerImpl, setLocalMap)
            val setHashCode = j_2.g
            if (composerImpl.S || composerImpl.L() != hashCode) {
                d0_2.t(hashCode, composerImpl, hashCode, setHashCode)
            }
            val setModifier = j_2.d
            n1.b_2.C(materialized, composerImpl, setModifier)
            val rowModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
            val centerVertically = z1.c_2.E
            val rowPolicy = x0_2.a(g0.i_2.g((composerImpl.k(spacingLocal) as l_2).h), centerVertically, composerImpl, 48)
            val rowHashCode = composerImpl.T.hashCode()
            val rowLocalMap = composerImpl.m()
            val rowMaterialized = z1.a_2.c(composerImpl, rowModifier)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(factory)
            } else {
                composerImpl.l0()
            }
            n1.b_2.C(rowPolicy, composerImpl, setMeasurePolicy)
            n1.b_2.C(rowLocalMap, composerImpl, setLocalMap)
            if (composerImpl.S || composerImpl.L() != rowHashCode) {
                d0_2.t(rowHashCode, composerImpl, rowHashCode, setHashCode)
            }
            n1.b_2.C(rowMaterialized, composerImpl, setModifier)
            val imageUrl = header.e
            val name = header.b
            val designs = header.g
            // A null image URL skips the picture entirely, so the row then starts with the name
            // text; both branches still pass through X and q(false).
            if (imageUrl == null) {
                composerImpl.X(-663784456)
                composerImpl.q(false)
            } else {
                composerImpl.X(-663784455)
                // The picture uses size 54f from d_2.m and is clipped with value k of the oi.j_2
                // local, the same 54f as the header placeholder in LoadingPlaceholder.
                y7.k_2.d(
                    imageUrl, name,
                    lp.d_2.o(
                        androidx.compose.foundation.layout.d_2.m(modifier, 54f),
                        (composerImpl.k(oi.k_2.a) as oi.j_2).k,
                    ),
                    headerImageLoading, o_2.a, composerImpl, 24576, 48, 63464,
                )
                composerImpl.q(false)
            }
            val typographyLocal = p_2.a
            val nameStyle = (composerImpl.k(typographyLocal) as oi.o_2).h
            val fontWeight = o3.s_2.H
            // The single slot is filled only after the name text, just before the plural lookup
            // that uses it.
            val formatArgs = arrayOfNulls<Any>(1)
            z5_2.b(
                name, null, 0L, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                nameStyle, composerImpl, 196608, 0, 65502,
            )
            composerImpl.q(true)
            val count = designs.size
            // The count doubles as the plural quantity and the format argument, e.g. three designs
            // select the plural form for 3 and format 3 into the text.
            formatArgs[0] = designs.size
            val availableText = nc.c_2.L(R.plurals.catalog_design_list_available, count, formatArgs, composerImpl)
            val countStyle = (composerImpl.k(typographyLocal) as oi.o_2).c
            // The count text comes after the q(true) that follows the name, so it sits outside the
            // image-and-name row, and it takes its colour from value l of the c_2 local.
            z5_2.b(
                availableText, null, (composerImpl.k(oi.d_2.a) as c_2).l, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, countStyle, composerImpl, 0, 0, 65530,
            )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            // The stored value captures header and the caller's changed with the tag 3.
            scope.d = p0.r(header, changed, 3)
        }
    }

    @JvmStatic
    fun LoadingPlaceholder(composer: m, changed: Int) {
        val composerImpl = composer as r
        composerImpl.Z(1084277917)
        // With no parameters there are no dirty bits, so a changed value of 0 alone makes the
        // second argument false.
        if (composerImpl.O(changed and 1, changed != 0)) {
            val modifier = n.b
            // The screen background comes from f_2.p(composerImpl).a, and spacing below comes from
            // f_2.t rather than from the oi.n local used by ListHeader.
            val screenModifier = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                f_2.p(composerImpl).a,
                j0_2.a,
            )
            val top = g0.i_2.c
            val start = z1.c_2.G
            val screenPolicy = s_2.a(top, start, composerImpl, 0)
            val hashCode = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = z1.a_2.c(composerImpl, screenModifier)
            val factory = j_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(factory)
            } else {
                composerImpl.l0()
            }
            val setMeasurePolicy = j_2.f
            n1.b_2.C(screenPolicy, composerImpl, setMeasurePolicy)
            val setLocalMap = j_2.e
            n1.b_2.C(localMap, composerImpl, setLocalMap)
            val setHashCode = j_2.g
            if (composerImpl.S || composerImpl.L() != hashCode) {
                d0_2.t(hashCode, composerImpl, hashCode, setHashCode)
            }
            val setModifier = j_2.d
            n1.b_2.C(materialized, composerImpl, setModifier)
            val toolbarModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.d_2.d(modifier, 1.0f),
                f_2.t(composerImpl).d,
            )
            val spaceBetween = g0.i_2.g
            val centerVertically = z1.c_2.E
            val toolbarPolicy = x0_2.a(spaceBetween, centerVertically, composerImpl, 54)
            val toolbarHashCode = composerImpl.T.hashCode()
            val toolbarLocalMap = composerImpl.m()
            val toolbarMaterialized = z1.a_2.c(composerImpl, toolbarModifier)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(factory)
            } else {
                composerImpl.l0()
            }
            n1.b_2.C(toolbarPolicy, composerImpl, setMeasurePolicy)
            n1.b_2.C(toolbarLocalMap, composerImpl, setLocalMap)
            if (composerImpl.S || composerImpl.L() != toolbarHashCode) {
                d0_2.t(toolbarHashCode, composerImpl, toolbarHashCode, setHashCode)
            }
            n1.b_2.C(toolbarMaterialized, composerImpl, setModifier)
            // Both toolbar placeholders are shaped by su.a_2.L with f_2.s(...).k; the first passes
            // 48f to d_2.m and the second passes 48f and 20f to d_2.n.
            val toolbarSize = 48f
            g0.n.a(
                su.a_2.L(androidx.compose.foundation.layout.d_2.m(modifier, toolbarSize), f_2.s(composerImpl).k),
                composerImpl, 0,
            )
            g0.n.a(
                su.a_2.L(androidx.compose.foundation.layout.d_2.n(toolbarSize, 20f, modifier), f_2.s(composerImpl).k),
                composerImpl, 0,
            )
            composerImpl.q(true)
            val headerModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.d_2.d(modifier, 1.0f),
                f_2.t(composerImpl).h,
            )
            val headerPolicy = s_2.a(g0.i_2.g(f_2.t(composerImpl).d), start, composerImpl, 0)
            val headerHashCode = composerImpl.T.hashCode()
            val headerLocalMap = composerImpl.m()
            val headerMaterialized = z1.a_2.c(composerImpl, headerModifier)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(factory)
            } else {
                composerImpl.l0()
            }
            n1.b_2.C(headerPolicy, composerImpl, setMeasurePolicy)
            n1.b_2.C(headerLocalMap, composerImpl, setLocalMap)
            if (composerImpl.S || composerImpl.L() != headerHashCode) {
                d0_2.t(headerHashCode, composerImpl, headerHashCode, setHashCode)
            }
            n1.b_2.C(headerMaterialized, composerImpl, setModifier)
            val headerRowModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
            val headerRowPolicy = x0_2.a(g0.i_2.g(f_2.t(composerImpl).h), centerVertically, composerImpl, 48)
            val headerRowHashCode = composerImpl.T.hashCode()
            val headerRowLocalMap = composerImpl.m()
            val headerRowMaterialized = z1.a_2.c(composerImpl, headerRowModifier)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(factory)
            } else {
                composerImpl.l0()
            }
            n1.b_2.C(headerRowPolicy, composerImpl, setMeasurePolicy)
            n1.b_2.C(headerRowLocalMap, composerImpl, setLocalMap)
            if (composerImpl.S || composerImpl.L() != headerRowHashCode) {
                d0_2.t(headerRowHashCode, composerImpl, headerRowHashCode, setHashCode)
            }
            n1.b_2.C(headerRowMaterialized, composerImpl, setModifier)
            // Matches the 54f header image in ListHeader so the skeleton lines up with the loaded
            // header.
            g0.n.a(
                su.a_2.L(androidx.compose.foundation.layout.d_2.m(modifier, 54f), f_2.s(composerImpl).k),
                composerImpl, 0,
            )
            // Two text bars follow, the first 32f passed to d_2.e with fraction 0.6f, and the
            // second, after the row's q(true), 16f with 0.4f; both use shape c of f_2.s.
            g0.n.a(
                su.a_2.L(
                    androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.d_2.e(modifier, 32f), 0.6f),
                    f_2.s(composerImpl).c,
                ),
                composerImpl, 0,
            )
            composerImpl.q(true)
            g0.n.a(
                su.a_2.L(
                    androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.d_2.e(modifier, 16f), 0.4f),
                    f_2.s(composerImpl).c,
                ),
                composerImpl, 0,
            )
            composerImpl.q(true)
            if (!(1.0f > 0.0)) {
                h0.a_2.a("invalid weight; must be greater than zero")
            }
            // Weight 1.0f with true is applied to the grid so that it takes the space left below
            // the toolbar and header.
            val element = LayoutWeightElement(1.0f, true)
            val columns = j0.a_2(2)
            val spacing = f_2.t(composerImpl).h
            val contentPadding = t0_2(spacing, spacing, spacing, spacing)
            val verticalArrangement = g0.i_2.g(f_2.t(composerImpl).h)
            val horizontalArrangement = g0.i_2.g(f_2.t(composerImpl).h)
            // The grid content pk.b_2(5) takes no arguments, so it is built and handed to i0 only
            // when L() returns n1.l_2.a; otherwise the stored one is reused.
            var gridContent = composerImpl.L()
            if (gridContent == n1.l_2.a) {
                gridContent = pk.b_2(5)
                composerImpl.i0(gridContent)
            }
            // The trailing 6 here differs from the 0 passed by ActionBar for the same grid call.
            @Suppress("UNCHECKED_CAST")
            fe.b_2.g(
                columns, element, null, contentPadding, horizontalArrangement, verticalArrangement, null, false, null,
                gridContent as (Any?) -> Unit, composerImpl, 0, 6, 916,
            )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            // The stored value captures only changed, with the tag 9.
            scope.d = qp.a_2(changed, 9)
        }
    }

    @JvmStatic
    fun ActionBar(item: qk.i_2, onAction: (Any?) -> Unit, composer: m, changed: Int) {
        val composerImpl = composer as r
        composerImpl.Z(1124159044)
        var dirty: Int
        // The item slot is computed only when the caller left bits 6 clear; otherwise the caller's
        // bits are kept as they are.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composerImpl.i(item)) 4 else 2)
        } else {
            dirty = changed
        }
        // The same applies to onAction in the 0x30 slot, giving 32 when i(onAction) is true and 16
        // otherwise.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(onAction)) 32 else 16)
        }
        // As in ItemImage, only dirty values whose bits 1, 2 and 16 equal 18 make the second
        // argument false.
        if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
            val modifier = n.b
            val screenModifier = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                (composerImpl.k(oi.d_2.a) as c_2).a,
                j0_2.a,
            )
            val screenPolicy = s_2.a(g0.i_2.c, z1.c_2.G, composerImpl, 0)
            val hashCode = composerImpl.T.hashCode()
            val localMap = composerImpl.m()
            val materialized = z1.a_2.c(composerImpl, screenModifier)
            val factory = j_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(factory)
            } else {
                composerImpl.l0()
            }
            val setMeasurePolicy = j_2.f
            n1.b_2.C(screenPolicy, composerImpl, setMeasurePolicy)
            val setLocalMap = j_2.e
            n1.b_2.C(localMap, composerImpl, setLocalMap)
            val setHashCode = j_2.g
            if (composerImpl.S || composerImpl.L() != hashCode) {
                d0_2.t(hashCode, composerImpl, hashCode, setHashCode)
            }
            val setModifier = j_2.d
            n1.b_2.C(materialized, composerImpl, setModifier)
            val fillWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
            val spacingLocal = oi.n.a
            val toolbarModifier = androidx.compose.foundation.layout.a_2.l(fillWidth, (composerImpl.k(spacingLocal) as l_2).d)
            val toolbarPolicy = x0_2.a(g0.i_2.g, z1.c_2.E, composerImpl, 54)
            val toolbarHashCode = composerImpl.T.hashCode()
            val toolbarLocalMap = composerImpl.m()
            val toolbarMaterialized = z1.a_2.c(composerImpl, toolbarModifier)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(factory)
            } else {
                composerImpl.l0()
            }
            n1.b_2.C(toolbarPolicy, composerImpl, setMeasurePolicy)
            n1.b_2.C(toolbarLocalMap, composerImpl, setLocalMap)
            if (composerImpl.S || composerImpl.L() != toolbarHashCode) {
                d0_2.t(toolbarHashCode, composerImpl, toolbarHashCode, setHashCode)
            }
            n1.b_2.C(toolbarMaterialized, composerImpl, setModifier)
            // Only the value 32 in this slot forces the two click lambdas to be rebuilt; 16 or a
            // caller-supplied value keeps the stored ones.
            val onActionBits = dirty and 0x70
            val onActionChanged = if (onActionBits == 32) 1 else 0
            var backClick = composerImpl.L()
            val empty = n1.l_2.a
            // Rebuilding also happens when L() returns n1.l_2.a, which covers the first call, when
            // nothing has been stored yet.
            if (onActionChanged != 0 || backClick == empty) {
                backClick = f2_2(onAction, 25)
                composerImpl.i0(backClick)
            }
            o3_2.h(backClick as qu.a_2, null, false, null, backButtonIcon, composerImpl, 196608, 30)
            // The action click is derived the same way as the back click; the two f2_2 values
            // differ only in the tag, 25 or 26.
            val onActionChangedAgain = if (onActionBits == 32) 1 else 0
            var actionClick = composerImpl.L()
            if (onActionChangedAgain != 0 || actionClick == empty) {
                actionClick = f2_2(onAction, 26)
                composerImpl.i0(actionClick)
            }
            o3_2.k(actionClick as qu.a_2, null, false, null, null, null, actionButtonContent, composerImpl, 805306368, 510)
            composerImpl.q(true)
            // ListHeader receives changed 0, so its own dirty bits come solely from i(item.a).
            ListHeader(item.a, composerImpl, 0)
            if (!(1.0f > 0.0)) {
                h0.a_2.a("invalid weight; must be greater than zero")
            }
            val element = LayoutWeightElement(1.0f, true)
            val columns = j0.a_2(2)
            val spacing = (composerImpl.k(spacingLocal) as l_2).h
            val contentPadding = t0_2(spacing, spacing, spacing, spacing)
            val verticalArrangement = g0.i_2.g((composerImpl.k(spacingLocal) as l_2).h)
            val horizontalArrangement = g0.i_2.g((composerImpl.k(spacingLocal) as l_2).h)
            // The grid lambda captures both item and onAction, so a change in either triggers a
            // rebuild through i0.
            val gridChanged = composerImpl.i(item) or (onActionBits == 32)
            var gridContent = composerImpl.L()
            if (gridChanged || gridContent == empty) {
                gridContent = qm.d_2(1, item, onAction)
                composerImpl.i0(gridContent)
            }
            @Suppress("UNCHECKED_CAST")
            fe.b_2.g(
                columns, element, null, contentPadding, horizontalArrangement, verticalArrangement, null, false, null,
                gridContent as (Any?) -> Unit, composerImpl, 0, 0, 916,
            )
            composerImpl.q(true)
        } else {
            composerImpl.R()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            // The stored value captures item, onAction and the caller's changed, with the tag 27.
            scope.d = a0.d0_2(item, changed, 27, onAction)
        }
    }
}
