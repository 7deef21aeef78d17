/*
 * Dispatches on an integer kind to one of twenty-one bodies behind a single three-argument invoke,
 * so the captured pair and the three call arguments mean something different for each kind. Most
 * kinds are composable content: they cast p2 to a composer and p3 to changed bits, run the content
 * only when the check on those bits passes, and otherwise call R on the composer. Kinds 3, 6, 8,
 * 11 and 12 are not composable: they feed drag deltas into a channel, append route arguments, pick
 * a snap target, apply a design template, and set a typeface span. Every kind returns the shared
 * unit value except kind 8, which returns a Float.
 */
package app.checkout2

import android.graphics.Typeface
import android.text.Spannable
import android.view.View
import app.core.f2_2
import banners.BannerCarousel
import binding.DesignerBinding
import kotlin.Unit
import app.actions.f0_2
import app.actions.t0_2
import app.actions.u0_2
import catalog.CatalogItem
import checkout.RaldaVo
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.h4_2
import com.quarera.pelredor.R
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsState
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsState
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import albumdetails.AlbumDetailsLambda
import designer.ApplyDesignLambda
import designer.DesignView
import g0.s0_2
import g2.j0_2
import home.InfoBanner
import home.OrderProgressCard
import home.OrderProgressState
import home.ProductSection
import home.ProductSectionState
import home.PromoCard
import home.PromoState
import home.WelcomeBanner
import home.WelcomeBannerState
import app.ui.z5_2
import k3.o0_2
import k3.x0_2
import kotlin.math.abs
import kotlin.math.min
import kx.c0_2
import memorydetails.MemoryDetailsLambda
import o3.e0_2
import orderdetails.OrderDetailsUiState
import orderlist.OrderListUiState
import ordersections.OrderActions
import ordersections.OrderDetailsHeader
import ordersections.PriceDetails
import ordersections.PriceSummary
import pager.PagerIndicator
import photogrid.PhotoGrid
import product.ProductCard
import product.ProductFrame
import prompts.PromptActions
import sections.SectionContent
import sections.SectionItems
import shared.SharedLambda
import summary.SummaryRow
import theme.AppColors
import theme.AppSpacing
import theme.LocalAppColors
import theme.LocalAppSpacing
import v.d0_2
import z5.k0_2

/**
 * Lambda body shared by several screens and helpers. The [kind] selects which body
 * runs; [first] and [second] are the values captured where it is created.
 */
@Suppress("UNCHECKED_CAST")
class ScreenLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : kotlin.jvm.functions.Function3 {

    /**
     * Builds kind 2, the order-details column, with the state in first and the event callback in
     * second.
     */
    constructor(state: OrderDetailsUiState, onEvent: Function1<*, *>) : this(2, state, onEvent)

    /**
     * Each branch casts the captured values and arguments to the types its kind expects, so a
     * caller that passes the wrong types for the chosen kind fails with ClassCastException inside
     * that branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // These three values are read on every call, whichever kind runs. emptySlot is compared by
        // identity against the value L returns in kinds 0, 9 and 10.
        val emptySlot = androidx.compose.runtime.Composer.Empty
        val modifierCompanion = z1.n.b
        val unit = a0_2.a
        return when (kind) {
            0 -> {
                val item = first as CatalogItem
                val onItemClick = second as (Any?) -> Unit
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                // The content runs only when this check passes. The second argument is false only
                // when changed masked with 0x11 is exactly 16. For example, 0x10 or 0x30 give
                // false, while 0x11 or 0 give true.
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    // The click lambda that L returns is reused unless g reports that onItemClick
                    // changed or the slot still holds emptySlot. Only then is a new
                    // f2_2(onItemClick, 1) built and stored with i0, so an unchanged callback
                    // keeps the same instance.
                    val clickChanged = composer.g(onItemClick)
                    var onClick = composer.L()
                    if (clickChanged || onClick === emptySlot) {
                        onClick = f2_2(onItemClick, 1)
                        composer.i0(onClick)
                    }
                    ProductCard(null, item, false, true, onClick as kotlin.jvm.functions.Function0, composer, 3072, 5)
                } else {
                    // Only this branch calls R, and no card is emitted on it.
                    composer.R()
                }
                unit
            }
            1 -> {
                val state = first as OrderDetailsUiState
                // Kind 1 draws the pull-to-refresh indicator for order details. p1 is the box
                // scope it is placed in.
                val refreshState = second as l1.p_2
                val boxScope = p1 as g0.q_2
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                var changed = p3 as Int
                // When both bits of mask 6 are clear, 4 or 2 is added depending on g for boxScope.
                // For changed 0 with g true, this gives 4. Then 4 masked with 0x13 is 0, not 18,
                // so the indicator runs.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(boxScope)) 4 else 2
                }
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    // The indicator is aligned through boxScope.b with z1.c_2.b. Both of its
                    // colors come from the same LocalAppColors value, background then foreground.
                    val indicatorModifier = boxScope.b(modifierCompanion, z1.c_2.b)
                    val isRefreshing = state.isRefreshing
                    // The refreshing flag is read from state on each call, so the indicator
                    // follows state.isRefreshing as it changes.
                    l1.c_2.a.a(
                        refreshState,
                        isRefreshing,
                        indicatorModifier,
                        (composer.k(LocalAppColors) as AppColors).background,
                        (composer.k(LocalAppColors) as AppColors).foreground,
                        0.0f,
                        composer,
                        0,
                        32,
                    )
                } else {
                    composer.R()
                }
                unit
            }
            2 -> {
                val state = first as OrderDetailsUiState
                val details = state.orderDetails
                val onEvent = second as (Any?) -> Unit
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    // The column modifier is built from modifierCompanion through d_2.d with 1.0,
                    // then h4_2.G with h4_2.w, then a background in the theme background color
                    // with shape j0_2.a. Screen padding from LocalAppSpacing is applied on top of
                    // all that.
                    val scrollModifier = androidx.compose.foundation.a_2.b(
                        h4_2.G(androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f), h4_2.w(composer)),
                        (composer.k(LocalAppColors) as AppColors).background,
                        j0_2.a,
                    )
                    val paddedModifier = androidx.compose.foundation.layout.a_2.l(
                        scrollModifier,
                        (composer.k(LocalAppSpacing) as AppSpacing).screenPadding,
                    )
                    // Children are spaced by itemSpacing from LocalAppSpacing through g0.i_2.g,
                    // with z1.c_2.G as the second argument of the policy.
                    val measurePolicy = g0.s_2.a(
                        g0.i_2.g((composer.k(LocalAppSpacing) as AppSpacing).itemSpacing),
                        z1.c_2.G,
                        composer,
                        0,
                    )
                    // Emits the column node and applies its policy, locals, key hash and modifier.
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val materializedModifier = z1.a_2.c(composer, paddedModifier)
                    val nodeFactory = z2.j_2.b
                    composer.b0()
                    // S selects between l with the node factory and l0. Kind 7 makes the same
                    // two-way choice.
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.l0()
                    }
                    n1.b_2.C(measurePolicy, composer, z2.j_2.f)
                    n1.b_2.C(localMap, composer, z2.j_2.e)
                    val setKeyHash = z2.j_2.g
                    // d0_2.t runs only when S is set or the value L returns differs from keyHash,
                    // so an unchanged hash skips it.
                    if (composer.S || composer.L() != keyHash) {
                        d0_2.t(keyHash, composer, keyHash, setKeyHash)
                    }
                    n1.b_2.C(materializedModifier, composer, z2.j_2.d)
                    // The children are emitted in a fixed order: header, optional price summary,
                    // optional price details, the customer and store section, then optional
                    // actions.
                    OrderDetailsHeader(null, state, onEvent, composer, 0)
                    // Each optional section calls X with its own key in the true branch and with
                    // -1177636624 in the false branch, and q(false) follows either way. This keeps
                    // the two branches making the same pair of calls.
                    if (state.showPriceSummary) {
                        composer.X(-1169494660)
                        val price = details.price
                        // PriceSummary takes total, discount, subtotal in that order, while
                        // PriceDetails below takes discount, subtotal, total, so the argument
                        // order differs between the two calls.
                        PriceSummary(null, price.total, price.discount, price.subtotal, composer, 0)
                    } else {
                        composer.X(-1177636624)
                    }
                    composer.q(false)
                    if (state.showPriceDetails) {
                        composer.X(-1169201369)
                        val price = details.price
                        // PriceDetails and OrderActions get the same products, currency, number,
                        // status and discount flag. The flag is true only for a strictly positive
                        // discount, so 0.0 and negative amounts both give false.
                        PriceDetails(
                            null,
                            price.discount,
                            price.subtotal,
                            price.total,
                            details.products(),
                            details.currency,
                            details.number,
                            details.status,
                            details.price.discount > 0.0,
                            onEvent,
                            composer,
                            0,
                        )
                    } else {
                        composer.X(-1177636624)
                    }
                    composer.q(false)
                    // The customer line is built in two passes. firstName and lastName are first
                    // combined with a single space separator, and that result is then combined
                    // with contact using a comma-and-space separator.
                    val customer = details.customer
                    val store = details.store
                    val fullName = cu.q_2.u0(
                        cu.m.c0(arrayOf(customer.firstName, customer.lastName)), " ", null, null, null, 62,
                    )
                    val customerSummary = cu.q_2.u0(
                        cu.m.c0(arrayOf(fullName, customer.contact)), ", ", null, null, null, 62,
                    )
                    val storeName = store.name()
                    val address = store.address
                    // The store address combines street, city, region and postalCode, in that
                    // order, with comma-and-space separators.
                    val storeAddress = cu.q_2.u0(
                        cu.m.c0(arrayOf(address.street, address.city, address.region, address.postalCode)),
                        ", ",
                        null,
                        null,
                        null,
                        62,
                    )
                    // storeInfo is built on every pass but reaches a4_2.j only when showStore is
                    // true; otherwise null is passed. customerSummary is always passed.
                    val storeInfo = kotlin.Pair(storeName, storeAddress)
                    a4_2.j(null, customerSummary, if (state.showStore) storeInfo else null, onEvent, composer, 0)
                    if (state.showOrderActions) {
                        composer.X(-1168348311)
                        OrderActions(
                            null,
                            details.products(),
                            details.currency,
                            details.number,
                            details.status,
                            details.price.discount > 0.0,
                            onEvent,
                            composer,
                            0,
                        )
                    } else {
                        composer.X(-1177636624)
                    }
                    composer.q(false)
                    // This is the only q(true) in the branch and comes after the last child,
                    // matching the node emitted above. It is reached only on the branch that
                    // emitted that node.
                    composer.q(true)
                } else {
                    composer.R()
                }
                unit
            }
            3 -> {
                val node = first as u0_2
                val velocityTracker = second as g8.g_2
                val down = p1 as t2.q_2
                val change = p2 as t2.q_2
                val offset = p3 as f2.b_2
                // R is zeroed on every call before the check on L, so it resets even when the down
                // value is rejected.
                node.R = 0L
                if (node.L.invoke(down) as Boolean) {
                    // Q is set right after the channel setup, so later calls while Q stays true
                    // skip both the launch of t0_2 and the channel creation. O is created only
                    // when it is null, so a channel already held in O is reused.
                    if (!node.Q) {
                        if (node.O == null) {
                            node.O = com.bumptech.glide.c_2.a(Int.MAX_VALUE, 6, null)
                        }
                        node.Q = true
                        c0_2.B(node.G0(), null, null, t0_2(node, null), 3)
                    }
                    // Each accepted event passes down to oe.a_2.c with velocityTracker and 0L
                    // before the delta is computed.
                    oe.a_2.c(velocityTracker, down, 0L)
                    // The delta comes from change.c and offset.a and is sent wrapped in f0_2. It
                    // is dropped only if O is null, which the block above rules out whenever Q was
                    // false.
                    val delta = f2.b_2.f(change.c, offset.a)
                    val channel = node.O
                    if (channel != null) {
                        channel.i(f0_2(delta))
                    }
                }
                unit
            }
            4 -> {
                val onPrimary = first as kotlin.jvm.functions.Function0
                val onSecondary = second as kotlin.jvm.functions.Function0
                val composer = p2 as androidx.compose.runtime.Composer
                // Kind 4 makes no changed-bits check and never calls R. It always emits
                // PromptActions with both callbacks.
                PromptActions(null, onPrimary, onSecondary, composer, 0)
                unit
            }
            // Kind 5 repeats kind 1 but reads isRefreshing from an order-list state instead of
            // order details.
            5 -> {
                val state = first as OrderListUiState
                val refreshState = second as l1.p_2
                val boxScope = p1 as g0.q_2
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(boxScope)) 4 else 2
                }
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    val indicatorModifier = boxScope.b(modifierCompanion, z1.c_2.b)
                    val isRefreshing = state.isRefreshing
                    l1.c_2.a.a(
                        refreshState,
                        isRefreshing,
                        indicatorModifier,
                        (composer.k(LocalAppColors) as AppColors).background,
                        (composer.k(LocalAppColors) as AppColors).foreground,
                        0.0f,
                        composer,
                        0,
                        32,
                    )
                } else {
                    composer.R()
                }
                unit
            }
            6 -> {
                // Kind 6 adds one argument to a route. p1 is the argument index, p2 its name and
                // p3 its nav type, while first maps each name to its string values.
                val argValues = first as Map<String, List<String>>
                val routeBuilder = second as t7.i_2
                val argIndex = p1 as Int
                val argName = p2 as String
                val navType = p3 as k0_2
                // The !! throws NullPointerException when argValues has no entry for argName.
                val values = argValues[argName]!!
                // PATH is chosen only when navType is not a z5.e_2 and descriptor.i(argIndex) is
                // false. Either condition failing forces QUERY.
                val paramType = if (navType !is z5.e_2 &&
                    !(routeBuilder.a as vx.b_2).descriptor.i(argIndex)
                ) {
                    f6.f_2.PATH
                } else {
                    f6.f_2.QUERY
                }
                when (paramType) {
                    f6.f_2.PATH -> {
                        // A path argument must have exactly one value. An empty list or two values
                        // fail require with IllegalArgumentException.
                        require(values.size == 1) {
                            "Expected one value for argument " + argName + ", found " + values.size + "values instead."
                        }
                        val value = cu.q_2.m0(values) as String
                        // The value is appended after a slash. For example, with c equal to
                        // "detail" and the value "7", the route becomes "detail/7".
                        routeBuilder.c = (routeBuilder.c as String) + "/" + value
                    }
                    f6.f_2.QUERY -> {
                        // Every value is passed to d in list order, so an empty list adds nothing
                        // and duplicate values are each added.
                        for (value in values) {
                            routeBuilder.d(argName, value)
                        }
                    }
                }
                unit
            }
            7 -> {
                val pagerState = first as l0.a0_2
                val banner = second as BannerCarousel
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    val boxModifier = androidx.compose.foundation.layout.a_2.d(
                        androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f),
                        0.85f,
                    )
                    val measurePolicy = g0.n.d(z1.c_2.a, false)
                    // Emits the box node and applies its policy, locals, key hash and modifier.
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.m()
                    val materializedModifier = z1.a_2.c(composer, boxModifier)
                    val nodeFactory = z2.j_2.b
                    composer.b0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.l0()
                    }
                    n1.b_2.C(measurePolicy, composer, z2.j_2.f)
                    n1.b_2.C(localMap, composer, z2.j_2.e)
                    val setKeyHash = z2.j_2.g
                    if (composer.S || composer.L() != keyHash) {
                        d0_2.t(keyHash, composer, keyHash, setKeyHash)
                    }
                    n1.b_2.C(materializedModifier, composer, z2.j_2.d)
                    // Pages are rendered by SharedLambda kind 4 over banner, wrapped by v1.c_2.e
                    // with a fixed key. The same pagerState also goes to the PagerIndicator that
                    // follows, so both read one state.
                    r2.c_2.b(
                        pagerState,
                        androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f),
                        null,
                        null,
                        0,
                        0.0f,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        v1.c_2.e(446853992, SharedLambda(banner, 4), composer),
                        composer,
                        48,
                        24576,
                        16380,
                    )
                    val indicatorAlignment = z1.c_2.B
                    // The indicator is aligned inside the box by z1.c_2.B through b_2.a.b.
                    PagerIndicator(
                        androidx.compose.foundation.layout.b_2.a.b(modifierCompanion, indicatorAlignment),
                        pagerState,
                        null,
                        composer,
                        0,
                    )
                    composer.q(true)
                } else {
                    composer.R()
                }
                unit
            }
            8 -> {
                val pagerState = first as l0.a0_2
                val layoutDirection = second as y3.m
                // Kind 8 picks where a pager settles. p1 is the velocity, p2 and p3 are the lower
                // and upper candidate bounds, and the chosen bound is returned as a Float.
                val velocity = p1 as Float
                val lowerBound = p2 as Float
                val upperBound = p3 as Float
                var forward = ac.f_2.z(pagerState, velocity)
                // forward is inverted for any non-vertical orientation whose layoutDirection is
                // not Ltr, so a horizontal right-to-left layout flips the result of ac.f_2.z.
                if (pagerState.l().e != c0.p1_2.Vertical && layoutDirection != y3.m.Ltr) {
                    forward = !forward
                }
                val pageCount = pagerState.l().b
                // A page count of 0 gives offset 0 instead of dividing by zero.
                val pageOffset = if (pageCount == 0) {
                    0.0f
                } else {
                    ac.f_2.i(pagerState) / pageCount
                }
                // fraction keeps only the part after the whole number, truncating toward zero. For
                // example, 2.7 gives 0.7 and -1.3 gives about -0.3, which is why abs is used
                // below.
                val fraction = pageOffset - pageOffset.toInt()
                val density = pagerState.q
                // 0: below fling threshold, 1: forward fling, 2: backward fling
                var direction = 0
                // A velocity whose magnitude reaches density.d0(d0.k_2.a) counts as a fling. For
                // example, with that threshold below 800, a velocity of 800 gives direction 1 and
                // -800 gives 2.
                if (!(abs(velocity) < density.d0(d0.k_2.a))) {
                    direction = if (velocity > 0.0f) 1 else 2
                }
                var target = 0.0f
                if (direction == 0) {
                    // Without a fling, a fraction past 0.5 picks the lower bound only when forward
                    // is false. For fraction 0.7 with forward true, the upper bound wins.
                    val snapToLower = if (abs(fraction) > 0.5f) {
                        !forward
                    } else if (abs(pageOffset) >=
                        abs(min(pagerState.q.d0(l0.d0_2.a), pagerState.n() / 2.0f) / pagerState.n())
                    ) {
                        forward
                    } else {
                        // Failing both tests, the bound nearer zero wins. For example, lower -120
                        // and upper 80 gives 120 < 80, which is false, so upperBound is chosen.
                        abs(lowerBound) < abs(upperBound)
                    }
                    target = if (snapToLower) lowerBound else upperBound
                } else if (direction != 1) {
                    if (direction == 2) {
                        target = lowerBound
                    }
                } else {
                    target = upperBound
                }
                target
            }
            9 -> {
                val success = first as AlbumDetailsState.Success
                val onEvent = second as (Any?) -> Unit
                val innerPadding = p1 as s0_2
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(innerPadding)) 4 else 2
                }
                // Kind 9 lays out an album's images in a PhotoGrid, offset by the innerPadding
                // from p1 through a_2.k.
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    val modifier = androidx.compose.foundation.layout.a_2.k(modifierCompanion, innerPadding)
                    val images = success.images
                    // This uses the non-short-circuit or, so both g for onEvent and i for success
                    // are evaluated every time. A change in either one rebuilds the handler.
                    val clickChanged = composer.g(onEvent) or composer.i(success)
                    var onImageClick = composer.L()
                    if (clickChanged || onImageClick === emptySlot) {
                        // The click and select handlers are AlbumDetailsLambda kinds 0 and 2 over
                        // the same onEvent and success. Each is read from its own slot with L, in
                        // this order.
                        onImageClick = AlbumDetailsLambda(onEvent, success, 0)
                        composer.i0(onImageClick)
                    }
                    val imageClickHandler = onImageClick as (Any?) -> Unit
                    val selectChanged = composer.g(onEvent) or composer.i(success)
                    var onImageSelect = composer.L()
                    if (selectChanged || onImageSelect === emptySlot) {
                        onImageSelect = AlbumDetailsLambda(onEvent, success, 2)
                        composer.i0(onImageSelect)
                    }
                    PhotoGrid(modifier, images, null, imageClickHandler, onImageSelect as (Any?) -> Unit, composer, 0, 4)
                } else {
                    composer.R()
                }
                unit
            }
            10 -> {
                // Kind 10 repeats kind 9 for a memory, with MemoryDetailsLambda kinds 0 and 1 as
                // the click and select handlers.
                val success = first as MemoryDetailsState.Success
                val onEvent = second as (Any?) -> Unit
                val innerPadding = p1 as s0_2
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(innerPadding)) 4 else 2
                }
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    val modifier = androidx.compose.foundation.layout.a_2.k(modifierCompanion, innerPadding)
                    val images = success.images
                    val clickChanged = composer.g(onEvent) or composer.i(success)
                    var onImageClick = composer.L()
                    if (clickChanged || onImageClick === emptySlot) {
                        onImageClick = MemoryDetailsLambda(onEvent, success, 0)
                        composer.i0(onImageClick)
                    }
                    val imageClickHandler = onImageClick as (Any?) -> Unit
                    val selectChanged = composer.g(onEvent) or composer.i(success)
                    var onImageSelect = composer.L()
                    if (selectChanged || onImageSelect === emptySlot) {
                        onImageSelect = MemoryDetailsLambda(onEvent, success, 1)
                        composer.i0(onImageSelect)
                    }
                    PhotoGrid(modifier, images, null, imageClickHandler, onImageSelect as (Any?) -> Unit, composer, 0, 4)
                } else {
                    composer.R()
                }
                unit
            }
            11 -> {
                // In kind 11, p1 is the DesignView, p2 the ProductFrame and p3 the id of the
                // template to apply.
                val binding = first as DesignerBinding
                val fragment = second as DesignerFragment
                val view = p1 as DesignView
                val frame = p2 as ProductFrame
                val templateId = p3 as Int
                // The container is made visible before the template lookup, so it stays visible
                // even when the lookup below throws.
                binding.designContainer.visibility = View.VISIBLE
                vz.b_2.a.a("DesignerFragment: onInitialized: $frame")
                val designerViewModel = fragment.designerViewModel
                // requireNotNull throws IllegalArgumentException when templates holds no value,
                // its data is null, or no template has an id equal to templateId. When several
                // templates match, the first one is used.
                val template = requireNotNull(
                    designerViewModel.templates.value?.data()?.firstOrNull { it.id == templateId },
                )
                val helper = fragment.multipleDesignHelper
                val productSize = fragment.productSize
                val elements = template.layout.elements
                // The template's layout elements, the view, the frame and the fragment's
                // productSize go to ApplyDesignLambda. That lambda is handed to c0_2.B together
                // with helper.scope and helper.dispatcher.
                c0_2.B(
                    helper.scope,
                    helper.dispatcher,
                    null,
                    ApplyDesignLambda(helper, templateId, view, frame, elements, productSize, null),
                    2,
                )
                unit
            }
            12 -> {
                // Kind 12 sets a typeface span from start to end of spannable for the span style
                // in p1. The font is resolved through the intrinsics held in the resolver's first
                // value.
                val spannable = first as Spannable
                val fontResolver = second as SharedLambda
                val spanStyle = p1 as o0_2
                val start = p2 as Int
                val end = p3 as Int
                val fontFamily = spanStyle.f
                // Missing style parts fall back to defaults: weight to o3.s_2.G, style to 0 and
                // synthesis to 65535. A span style that sets only a family therefore still
                // resolves.
                val fontWeight = spanStyle.c ?: o3.s_2.G
                val fontStyle = spanStyle.d?.a ?: 0
                val fontSynthesis = spanStyle.e?.a ?: 65535
                val intrinsics = fontResolver.first as s3.c_2
                val result = (intrinsics.y as o3.j_2).b(fontFamily, fontWeight, fontStyle, fontSynthesis)
                // A result that is not an e0_2 is wrapped in m9.j_2 together with the previous D.
                // The wrapper then replaces D on the intrinsics and its d gives the typeface. An
                // e0_2 result gives its typeface directly from a.
                val typeface = if (result !is e0_2) {
                    val tracker = m9.j_2(result, intrinsics.D)
                    intrinsics.D = tracker
                    tracker.d as Typeface
                } else {
                    result.a as Typeface
                }
                spannable.setSpan(n3.b_2(typeface, 1), start, end, 33)
                unit
            }
            13 -> {
                val section = first as SectionContent
                val onEvent = second as (Any?) -> Unit
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    // The section is passed to SectionItems both whole and as its items list.
                    SectionItems(section, section.items, onEvent, null, composer, 0)
                } else {
                    composer.R()
                }
                unit
            }
            14 -> {
                val value = first as String
                val discount = second as RaldaVo
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    // The label comes from the checkout_quantity_discount_label string resource.
                    // It is shown with the captured value string and discount.amount.
                    SummaryRow(
                        0,
                        1,
                        nc.c_2.T(composer, R.string.checkout_quantity_discount_label),
                        value,
                        discount.amount,
                        composer,
                        null,
                    )
                } else {
                    composer.R()
                }
                unit
            }
            15 -> {
                val promo = first as PromoState
                val onClick = second as kotlin.jvm.functions.Function0
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    val padding = 16f
                    // The card gets a fixed background color with shape o0.j_2.a(12f) and padding
                    // given as three 16 values and one 32. The text color passed separately is
                    // another fixed value.
                    PromoCard(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.a_2.o(modifierCompanion, padding, padding, padding, 32f),
                            j0_2.d(4294898398L),
                            o0.j_2.a(12f),
                        ),
                        promo.title,
                        promo.message,
                        promo.actionText,
                        j0_2.d(4294967295L),
                        onClick,
                        composer,
                        24576,
                    )
                } else {
                    composer.R()
                }
                unit
            }
            16 -> {
                val modifier = first as androidx.compose.ui.Modifier
                val title = second as String
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    // The title gets padding 16 through a_2.n with mask 2. It is styled at size
                    // 28, weight 500, with the inter font resource and a fixed color.
                    val paddedModifier = androidx.compose.foundation.layout.a_2.n(modifier, 16f, 0.0f, 2)
                    val fontSize = h8.g_2.D(28)
                    val fontFamily = fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14))
                    val fontWeight = o3.s_2(500)
                    val color = j0_2.d(4281287766L)
                    z5_2.b(
                        title, paddedModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        x0_2(color, fontSize, fontWeight, null, fontFamily, null, 0L, null, null, 0, 0L, 0, 16777176),
                        composer, 0, 0, 65532,
                    )
                } else {
                    composer.R()
                }
                unit
            }
            17 -> {
                val section = first as ProductSectionState
                val onEvent = second as (Any?) -> Unit
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    ProductSection(section, onEvent, 0.0f, 0.0f, null, composer, 0)
                } else {
                    composer.R()
                }
                unit
            }
            18 -> {
                val welcome = first as WelcomeBannerState
                val onClick = second as kotlin.jvm.functions.Function0
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    // This modifier reads z1.n.b directly rather than modifierCompanion, as kind
                    // 19 and the fallback also do. Here 16 is the one non-zero padding value.
                    val modifier = androidx.compose.foundation.layout.a_2.p(z1.n.b, 0.0f, 16f, 0.0f, 0.0f, 13)
                    val title = welcome.title
                    val subtitle = welcome.subtitle
                    val description = welcome.description
                    val primaryAction = welcome.primaryAction
                    val secondaryAction = welcome.secondaryAction
                    WelcomeBanner(
                        modifier,
                        title,
                        subtitle,
                        description,
                        welcome.image,
                        primaryAction,
                        secondaryAction,
                        welcome.badge,
                        onClick,
                        composer,
                        6,
                    )
                } else {
                    composer.R()
                }
                unit
            }
            19 -> {
                val progress = first as OrderProgressState
                val onAction = second as kotlin.jvm.functions.Function2
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    // Kind 19 uses 40 as its padding value and hands the Function2 straight to
                    // OrderProgressCard as its action callback.
                    OrderProgressCard(
                        androidx.compose.foundation.layout.a_2.p(z1.n.b, 0.0f, 40f, 0.0f, 0.0f, 13),
                        progress.title,
                        progress.subtitle,
                        progress.steps,
                        onAction,
                        composer,
                        6,
                    )
                } else {
                    composer.R()
                }
                unit
            }
            else -> {
                // Any kind outside 0 to 19 lands here. first must be a t7.i_2, the same type kind
                // 6 uses for routes, and its a, b, c and d must all hold Strings, or the casts
                // throw.
                val texts = first as t7.i_2
                val onEvent = second as (Any?) -> Unit
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val changed = p3 as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    InfoBanner(
                        androidx.compose.foundation.layout.a_2.p(z1.n.b, 0.0f, 40f, 0.0f, 0.0f, 13),
                        texts.a as String,
                        texts.b as String,
                        texts.c as String,
                        texts.d as String,
                        onEvent,
                        composer,
                        6,
                    )
                } else {
                    composer.R()
                }
                unit
            }
        }
    }
}
