/*
 * Renders a font picker with Jetpack Compose. fontSelectorScreen draws a top bar and confirm
 * content, then shows loadingIndicator, calls onClose on failure, or hands a FontsSuccess to
 * fontPalettes. fontPalettes turns the palettes into pager pages, starting on the page that holds
 * the selected font. fontItem draws a single tile with FontPreviewBinder functions, and
 * bindFontToView styles a TextView from a font entry. Each composable ORs per-argument bits into
 * flags and, when composer.s() is non-null, stores into scope.d a function object built from its
 * original arguments.
 */
package app.fonts

import android.widget.TextView
import androidx.compose.foundation.layout.LayoutWeightElement
import com.quarera.pelredor.R
import app.categories.PlaceholderContent
import app.checkout.ui.FontPageContent
import app.checkout.ui.FontSelectorRecompose
import app.compose.ComposableBlock
import app.designer.DispatchingAction
import app.slider.ComponentsKt
import app.ui.catalog.ComposeLambda as CatalogLambda
import app.ui.common.ActionContent
import app.ui.pager.PagerIndicator
import app.ui.support.ErrorLog
import java.util.WeakHashMap

val defaultLambda: v1.b_2 = v1.b_2(PlaceholderContent(1), -1778708019, false)

/**
 * Draws one tile. The click action and the two FontPreviewBinder functions are rebuilt only when
 * their checks fire or nothing is stored yet; otherwise the read-back value is reused.
 */
fun fontItem(
    font: FontContentUiState,
    isTypographyItem: Boolean,
    onClick: Function1<Any?, Unit>,
    modifier: z1.q_2?,
    composer: n1.m,
    changed: Int,
) {
    composer as n1.r
    composer.Z(1141132829)
    // Example: with changed = 0 and all three checks false, flags = 2|16|128|0xc00 = 0xc92. Masked
    // with 0x493 that gives 0x492 = 1170, so the second argument to O is false. Any true check
    // swaps its bit (2→4, 16→32, 128→256), and the masked value then differs from 1170.
    val flags = changed or (if (composer.i(font)) 4 else 2) or (if (composer.h(isTypographyItem)) 32 else 16) or
        (if (composer.i(onClick)) 256 else 128) or 0xc00
    val resolvedModifier: z1.q_2?
    if (composer.O(flags and 1, (flags and 0x493) != 1170)) {
        val base = z1.n.b
        val sized = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.d_2.e(base, 46f), 4f)
        val cornerRadius = 8f
        val clipped = lp.d_2.o(sized, o0.j_2.a(cornerRadius))
        val colorRes: Int
        // Typography tiles get a primary background and the others primary_variant. bindFontToView
        // uses on_primary text for the former and primary text for the latter.
        if (isTypographyItem) {
            composer.X(1411997915)
            colorRes = R.color.primary
        } else {
            composer.X(1411999075)
            colorRes = R.color.primary_variant
        }
        val color = m6.w_2.o(composer, colorRes)
        composer.q(false)
        val background = androidx.compose.foundation.a_2.b(clipped, color, g2.j0_2.a)
        // 0x380 spans the 128, 256 and 512 bits, so the result equals 256 when the onClick check
        // set 256 and changed adds nothing else in that range.
        val clickChanged = ((flags and 0x380) == 256) or composer.i(font)
        var clickAction = composer.L()
        val empty = n1.l_2.a
        if (clickChanged || clickAction == empty) {
            clickAction = DispatchingAction(26, onClick, font)
            composer.i0(clickAction)
        }
        val boxModifier = androidx.compose.foundation.layout.a_2.n(
            androidx.compose.foundation.a_2.f(background, null, clickAction as () -> Unit, 15), cornerRadius, 0.0f, 2
        )
        val measurePolicy = g0.n.d(z1.c_2.y, false)
        val compositeKeyHash = java.lang.Long.hashCode(composer.T)
        val localMap = composer.m()
        val materialized = z1.a_2.c(composer, boxModifier)
        val nodeFactory = z2.j_2.b
        composer.b0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        n1.b_2.C(measurePolicy, composer, z2.j_2.f)
        n1.b_2.C(localMap, composer, z2.j_2.e)
        val setCompositeKeyHash = z2.j_2.g
        if (composer.S || composer.L() != compositeKeyHash) {
            v.d0_2.t(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(materialized, composer, z2.j_2.d)
        val fontChanged = composer.i(font)
        // flags and 0x70 equals 32 when composer.h(isTypographyItem) set 32. The factory and
        // update functions are therefore rebuilt on that bit or on the font check.
        val selectionBits = flags and 0x70
        val factoryChanged = fontChanged or (selectionBits == 32)
        var factory = composer.L()
        if (factoryChanged || factory == empty) {
            // The factory and update are both FontPreviewBinder over the same font and flag,
            // distinguished only by the final 0 or 1.
            factory = FontPreviewBinder(font, isTypographyItem, 0)
            composer.i0(factory)
        }
        val viewFactory = factory as Function1<Any?, Any?>
        val updateChanged = composer.i(font) or (selectionBits == 32)
        var update = composer.L()
        if (updateChanged || update == empty) {
            update = FontPreviewBinder(font, isTypographyItem, 1)
            composer.i0(update)
        }
        androidx.compose.ui.viewinterop.a_2.b(viewFactory, null, update as Function1<Any?, Any?>, composer, 0, 2)
        composer.q(true)
        // When the block runs, resolvedModifier becomes base rather than the modifier argument. On
        // the skip path the caller's modifier passes through unchanged.
        resolvedModifier = base
    } else {
        composer.R()
        resolvedModifier = modifier
    }
    val scope = composer.s()
    if (scope != null) {
        // Captures the original changed value, not flags, so a later call recomputes every bit.
        scope.d = CatalogLambda(font, isTypographyItem, onClick, resolvedModifier, changed)
    }
}

fun fontSelectorScreen(
    height: Int,
    state: FontSelectorState,
    onFontClick: Function1<Any?, Unit>,
    onConfirm: () -> Unit,
    onClose: () -> Unit,
    composer: n1.m,
    changed: Int,
) {
    composer as n1.r
    composer.Z(-489654577)
    // Each argument claims a pair of bits: height 2/4, state 16/32, onFontClick 128/256, onConfirm
    // 1024/2048, onClose 8192/16384. With all checks false and changed = 0, flags masked with
    // 0x2493 gives 0x2492 = 9362, so the second argument to O is false.
    val flags = changed or (if (composer.e(height)) 4 else 2) or (if (composer.g(state)) 32 else 16) or
        (if (composer.i(onFontClick)) 256 else 128) or (if (composer.i(onConfirm)) 2048 else 1024) or
        (if (composer.i(onClose)) 16384 else 8192)
    if (composer.O(flags and 1, (flags and 0x2493) != 9362)) {
        val sized = androidx.compose.foundation.layout.d_2.e(z1.n.b, height.toFloat())
        val insetViews: WeakHashMap<*, *> = g0.i1_2.v
        val padded = androidx.compose.foundation.layout.a_2.p(
            sized, 0.0f, 0.0f, 0.0f, g0.c_2.e(g0.b_2.e(composer).g, composer).a(), 7
        )
        val horizontalAlignment = z1.c_2.H
        val measurePolicy = g0.s_2.a(g0.i_2.c, horizontalAlignment, composer, 54)
        val compositeKeyHash = java.lang.Long.hashCode(composer.T)
        val localMap = composer.m()
        val materialized = z1.a_2.c(composer, padded)
        val nodeFactory = z2.j_2.b
        composer.b0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        n1.b_2.C(measurePolicy, composer, z2.j_2.f)
        n1.b_2.C(localMap, composer, z2.j_2.e)
        val setCompositeKeyHash = z2.j_2.g
        if (composer.S || composer.L() != compositeKeyHash) {
            v.d0_2.t(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(materialized, composer, z2.j_2.d)
        val title = nc.c_2.T(composer, R.string.text_font_selector_title)
        val closeIcon = lp.d_2.H(R.drawable.ic_mini_gallery_close_24dp, composer, 6)
        val chevronIcon = lp.d_2.H(R.drawable.ic_chevron_24dp, composer, 6)
        // Shifting right by 3 moves state 16/32 to 2/4, onFontClick 128/256 to 16/32, and onClose
        // 8192/16384 to 1024/2048. The mask 0x1c00 below keeps only the onClose bits.
        val shiftedFlags = flags shr 3
        ComponentsKt.topBar(title, closeIcon, chevronIcon, onClose, composer, shiftedFlags and 0x1c00, 0)
        val isSuccess = state is FontsSuccess
        val success: FontsSuccess? = if (isSuccess) state as FontsSuccess else null
        // Only a FontsSuccess with canConfirm set turns showConfirm on; every other state leaves
        // it false.
        val showConfirm = success != null && success.canConfirm
        val confirmContent = v1.c_2.e(-1020757603, ActionContent(3, onConfirm), composer)
        l7.t_2.b(g0.v_2.a, showConfirm, null, null, null, null, confirmContent, composer, 1572870, 30)
        if (state is FontsLoading) {
            composer.X(1687148499)
            loadingIndicator(composer, 0)
            composer.q(false)
        } else if (state is LoadFailure) {
            composer.X(1687150229)
            composer.q(false)
            // A LoadFailure draws no content. onClose is called directly here, on every pass that
            // sees this state.
            onClose()
        } else if (isSuccess) {
            composer.X(1687152043)
            // shiftedFlags and 0x7e delivers the state and onFontClick bits at 6 and 0x30, where
            // fontPalettes reads them and skips its own checks.
            fontPalettes(state as FontsSuccess, onFontClick, composer, shiftedFlags and 0x7e)
            composer.q(false)
        } else {
            // FontsIdle draws nothing. Any other subtype reaches missingBranch and throws.
            if (state !is FontsIdle) {
                throw ErrorLog.missingBranch(1687147006, composer, false)
            }
            composer.X(1687154409)
            composer.q(false)
        }
        composer.q(true)
    } else {
        composer.R()
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = FontSelectorRecompose(height, state, onFontClick, onConfirm, onClose, changed)
    }
}

fun loadingIndicator(composer: n1.m, changed: Int) {
    composer as n1.r
    composer.Z(-219731352)
    // There is no argument to check, so the second argument to O depends only on changed being
    // non-zero.
    if (composer.O(changed and 1, changed != 0)) {
        val background = androidx.compose.foundation.a_2.b(
            androidx.compose.foundation.layout.d_2.d(z1.n.b, 1.0f), g2.r.f, g2.j0_2.a
        )
        val measurePolicy = g0.n.d(z1.c_2.y, false)
        val compositeKeyHash = java.lang.Long.hashCode(composer.T)
        val localMap = composer.m()
        val materialized = z1.a_2.c(composer, background)
        val nodeFactory = z2.j_2.b
        composer.b0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        n1.b_2.C(measurePolicy, composer, z2.j_2.f)
        n1.b_2.C(localMap, composer, z2.j_2.e)
        val setCompositeKeyHash = z2.j_2.g
        if (composer.S || composer.L() != compositeKeyHash) {
            v.d0_2.t(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(materialized, composer, z2.j_2.d)
        i1.m3_2.a(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
        composer.q(true)
    } else {
        composer.R()
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = ComposableBlock(changed, 12)
    }
}

fun fontPalettes(success: FontsSuccess, onFontClick: Function1<Any?, Unit>, composer: n1.m, changed: Int) {
    composer as n1.r
    composer.Z(-934624855)
    var flags: Int
    // The success check runs only when the caller left bits 2 and 4 clear. fontSelectorScreen
    // fills them through its shifted flags.
    if ((changed and 6) == 0) {
        flags = (if (composer.i(success)) 4 else 2) or changed
    } else {
        flags = changed
    }
    if ((changed and 0x30) == 0) {
        flags = flags or (if (composer.i(onFontClick)) 32 else 16)
    }
    // 0x13 covers bits 1, 2 and 16. A masked value of 18 means both arguments carry the smaller
    // bit of their pair and bit 1 is clear.
    if (composer.O(flags and 1, (flags and 0x13) != 18)) {
        val successChanged = composer.g(success)
        var palettesValue = composer.L()
        val empty = n1.l_2.a
        if (successChanged || palettesValue == empty) {
            // The palette list is re-read from success only when composer.g(success) is true or
            // nothing is stored yet.
            palettesValue = success.palettes
            composer.i0(palettesValue)
        }
        val palettes = palettesValue as List<FontPaletteContentUiState>
        val indexChanged = composer.g(success)
        var indexValue = composer.L()
        if (indexChanged || indexValue == empty) {
            // Start on the first palette holding the selected font, or on the first palette.
            val selectedIndex = palettes.indexOfFirst { palette -> palette.fonts.any { font -> font.isSelected } }
            // Example: if only palette 2 holds a selected font, the index is 2. If no palette
            // does, indexOfFirst returns -1, which maps to 0.
            indexValue = if (selectedIndex == -1) 0 else selectedIndex
            composer.i0(indexValue)
        }
        val initialPage = (indexValue as Number).toInt()
        val listChanged = composer.i(palettes)
        var pageCount = composer.L()
        if (listChanged || pageCount == empty) {
            pageCount = l0.b_2(1, palettes)
            composer.i0(pageCount)
        }
        val pagerState = l0.d0_2.b(initialPage, pageCount as () -> Int, composer, 0, 2)
        // scrollEffect is rebuilt when either the pager-state check or the initialPage check
        // fires, and is then passed to n1.b_2.h with initialPage.
        val scrollChanged = composer.g(pagerState) or composer.e(initialPage)
        var scrollEffect = composer.L()
        if (scrollChanged || scrollEffect == empty) {
            scrollEffect = l0.z_2(pagerState, initialPage, null, 5)
            composer.i0(scrollEffect)
        }
        n1.b_2.h(initialPage, composer, scrollEffect as Function2<Any?, Any?, Any?>)
        val base = z1.n.b
        val fillSize = androidx.compose.foundation.layout.d_2.c(base, 1.0f)
        val measurePolicy = g0.s_2.a(g0.i_2.c, z1.c_2.G, composer, 0)
        val compositeKeyHash = java.lang.Long.hashCode(composer.T)
        val localMap = composer.m()
        val materialized = z1.a_2.c(composer, fillSize)
        val nodeFactory = z2.j_2.b
        composer.b0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        n1.b_2.C(measurePolicy, composer, z2.j_2.f)
        n1.b_2.C(localMap, composer, z2.j_2.e)
        val setCompositeKeyHash = z2.j_2.g
        if (composer.S || composer.L() != compositeKeyHash) {
            v.d0_2.t(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(materialized, composer, z2.j_2.d)
        val pagerModifier = androidx.compose.foundation.layout.d_2.d(base, 1.0f)
        if (!(1.0f > 0.0)) {
            h0.a_2.a("invalid weight; must be greater than zero")
        }
        // Each page comes from FontPageContent(3, palettes, onFontClick). The pager modifier adds
        // a weight of 1 with fill set to true on top of the full-width modifier.
        r2.c_2.b(
            pagerState, pagerModifier.i(LayoutWeightElement(1.0f, true)), null, null, 0, 0.0f, null, null, false, null, null,
            null, v1.c_2.e(-177209184, FontPageContent(3, palettes, onFontClick), composer), composer, 0, 24576, 16380
        )
        // The indicator is drawn only when pagerState.m() is 2 or more. Both branches are closed
        // by the single q(false) that follows.
        if (pagerState.m() >= 2) {
            composer.X(487294882)
            PagerIndicator.indicator(pagerState, null, composer, 54)
        } else {
            composer.X(481337891)
        }
        composer.q(false)
        composer.q(true)
    } else {
        composer.R()
    }
    val scope = composer.s()
    if (scope != null) {
        // Receives success, onFontClick and the original changed, not the computed flags.
        scope.d = LoadingContent(success, changed, 0, onFontClick)
    }
}

/**
 * Sets the label to displayName at size 14, which is sp because that is setTextSize's default
 * unit. Alignment 4 is View.TEXT_ALIGNMENT_CENTER. The text color is on_primary for typography
 * items and primary otherwise, and the typeface comes from the entry.
 */
fun bindFontToView(view: TextView, font: FontContentUiState, isTypographyItem: Boolean) {
    view.text = font.displayName
    view.setTextSize(14.0f)
    view.setTextColor(
        if (isTypographyItem) view.getContext().getColor(R.color.on_primary) else view.getContext().getColor(R.color.primary)
    )
    view.setTextAlignment(4)
    view.setTypeface(font.typeface)
}
