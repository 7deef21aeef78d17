/*
 * Collects standalone helpers that share no state: parsers that read key, date and revocation
 * values for JWK handling from a map and report bad input as ParseException, a mapper from
 * NetworkResult to Resource, timeout wrappers that sort failures into error kinds, layout and
 * numeric utilities, and composable functions. Each composable follows the same call order: it
 * opens with Z, folds parameter comparisons into a dirty bit set, lets O pick between emitting
 * content and calling R, and finally stores a lambda holding its resolved arguments into d of the
 * scope from s(). Inside these functions, X and V calls are paired with q calls, so a new branch
 * must keep the pairing.
 */
package app.ui.support2

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewParent
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import cart.CartOperations
import com.fingerprintjs.android.fpjs_pro_internal.c1
import com.google.android.gms.internal.measurement.a4_2
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import components.AppButtons
import remote.ApiError
import remote.NetworkError
import errors.UnexpectedError
import logging.AppLogger
import navigation.CheckoutRoute
import network.NetworkApiError
import network.NetworkFailure
import network.NetworkResult
import network.NetworkSuccess
import network.NetworkUnknown
import permissions.PermissionService
import resource.Resource
import resource.ResourceFactory
import resource.ResourceSuccess
import theme.AppColors
import theme.AppSpacing
import app.theme.AppTypography
import theme.LocalAppColors
import theme.LocalAppSpacing
import theme.LocalAppTypography
import app.analytics2.AnalyticsTracker
import viewmodel.CheckoutViewModel
import java.text.ParseException
import java.util.Date
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.concurrent.TimeoutException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Returns the shared instance when the raw value matches one of the two known ones, and a new
 * instance for any other non-blank value.
 */
@Throws(ParseException::class)
fun parseKeyUse(map: Map<String, Any?>): yh.i_2? {
    // When the lookup gives null, the result is null and no ParseException is raised.
    val use = ii.d_2.f("use", map) ?: return null
    val first = yh.i_2.b

    // Matching compares the raw string with the a field of each known instance, so a known value
    // always returns the same object.
    if (use == first.a) {
        return first
    }
    val second = yh.i_2.c
    if (use == second.a) {
        return second
    }
    // Same whitespace rule as java.lang.String.trim()
    if (use.trim { it <= ' ' }.isEmpty()) {
        // A value such as "   " is rejected here, while " x " passes and is kept with its spaces,
        // because only the check trims.
        throw ParseException("JWK use value must not be empty or blank", 0)
    }
    return yh.i_2(use)
}

/**
 * Returns null when the key is absent or mapped to null, so a missing claim is never an error.
 */
@Throws(ParseException::class)
fun parseNotBefore(map: Map<String, Any?>): Date? {
    if (map["nbf"] == null) {
        return null
    }
    val seconds = ii.d_2.e("nbf", map)
    // The value is treated as seconds and scaled to the milliseconds Date expects, e.g. 60 becomes
    // 60000.
    return Date(seconds * 1000L)
}

@Throws(ParseException::class)
fun parseX5c(map: Map<String, Any?>): LinkedList<*>? {
    val list = t7.f_2.G(ii.d_2.c(map, "x5c", List::class.java) as List<*>?)
    // An empty list becomes null, so callers get the same result for an empty array as for a
    // missing one.
    return if (list != null && list.isEmpty()) {
        null
    } else {
        list
    }
}

/**
 * Always returns a Resource. Success carries the data, an API error keeps the error and body, and
 * failure and unknown results map to fixed error kinds.
 */
fun toResource(result: NetworkResult): Resource {
    return try {
        when (result) {
            is NetworkSuccess -> {
                ResourceSuccess(result.data)
            }
            is NetworkApiError -> {
                ResourceFactory.error(ApiError(result.error), null, result.body, 2)
            }
            is NetworkFailure -> {
                ResourceFactory.error(NetworkError, null, null, 6)
            }
            is NetworkUnknown -> {
                ResourceFactory.error(UnexpectedError, null, null, 6)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    } catch (e: Throwable) {
        // The else branch's NoWhenBranchMatchedException also lands here, so an unmatched result
        // subtype is logged and returned as an error rather than thrown.
        AppLogger.logError("toResource: ", e.message, true)
        ResourceFactory.error(e, null, null, 6)
    }
}

/**
 * Adds the p field of every entry in k, takes the integer mean and adds the offset q. Callers must
 * pass at least one entry, since the integer division throws ArithmeticException on an empty list.
 */
fun averageWeighted(layoutInfo: i0.p_2): Int {
    var total = 0
    val items = layoutInfo.k as List<*>
    val size = items.size
    for (index in 0 until size) {
        total += (items[index] as i0.q_2).p
    }
    // Division truncates, e.g. p values 10 and 15 give 25 / 2 = 12, plus q.
    return (total / items.size) + layoutInfo.q
}

// ZigZag decoding of a signed varint value
fun zigZagDecode(value: Int): Int {
    // Example: 3 gives 1 xor -1 = -2, and 4 gives 2 xor 0 = 2, so odd inputs map to negatives.
    return (value ushr 1) xor -(value and 1)
}

/**
 * Same mapping on 64 bits. The mask 1L keeps the negation in Long, e.g. 5L gives 2 xor -1 = -3.
 */
fun zigZagDecodeLong(value: Long): Long {
    return (value ushr 1) xor -(value and 1L)
}

/**
 * Builds the checkout navigation host. When defaults are in use, the view model, analytics and
 * cart operations are resolved from the host instead of the null parameters. The host always
 * starts at CheckoutRoute with four cached transitions and a graph builder that captures every
 * dependency.
 */
fun CheckoutScreen(
    modifier: z1.q_2?,
    navController: z5.a0_2,
    paddingValues: g0.s0_2,
    viewModel: CheckoutViewModel?,
    permissionService: PermissionService,
    analyticsTracker: AnalyticsTracker?,
    openHelpFlow: qu.a_2,
    analytics: Analytics?,
    cartOps: CartOperations?,
    onUseMyLocationClicked: qu.a_2,
    onBackToHome: qu.a_2,
    changed: n1.m,
    changed1: Int
) {
    val composer = changed as n1.r
    composer.Z(-841224971)
    // Each parameter gets a pair of bits, the higher one when its check reports a change.
    // navController uses 32 or 16, and onUseMyLocationClicked uses 536870912 or 268435456.
    val dirty = changed1 or 6 or (if (composer.i(navController)) 32 else 16) or
        (if (composer.g(paddingValues)) 256 else 128) or 0x400 or
        (if (composer.i(permissionService)) 16384 else 8192) or
        (if (composer.i(analyticsTracker)) 131072 else 65536) or 0x2400000 or
        (if (composer.i(onUseMyLocationClicked)) 536870912 else 268435456)
    val dirtyExtra = if (composer.i(onBackToHome)) 4 else 2
    val currentModifier: z1.q_2?
    val currentViewModel: CheckoutViewModel?
    val currentAnalytics: Analytics?
    val currentCartOps: CartOperations?
    if (composer.O(dirty and 1, (0x12492493 and dirty) != 306783378 || (dirtyExtra and 3) != 2)) {
        composer.T()
        val empty = n1.l_2.a
        val defaultsDirty: Int
        // This branch reuses the caller's values and runs only when bit 1 of changed1 is set and
        // y() is false.
        if ((changed1 and 1) != 0 && !composer.y()) {
            composer.R()
            currentModifier = modifier
            currentViewModel = viewModel
            currentAnalytics = analytics
            defaultsDirty = dirty and 0xf03fe3ff.toInt()
            currentCartOps = cartOps
        } else {
            // The view model is scoped to the hosting checkout activity
            val owner = composer.k(g.g_2.a) as CheckoutActivity
            // The cast throws ClassCastException when the composition is not hosted in
            // CheckoutActivity. The activity's viewModelStore and the extras from c7.j_2.k are
            // what a.a_2.B receives.
            composer.X(-1614864554)
            val extras = c7.j_2.k(owner)
            val viewModelScope = yy.b_2.a(composer)
            val resolved = a.a_2.B(CheckoutViewModel::class, owner.viewModelStore, extras, viewModelScope, null)
            composer.q(false)
            currentViewModel = resolved as CheckoutViewModel
            composer.X(-1168520582)
            val analyticsScope = yy.b_2.a(composer)
            composer.X(-1633490746)
            val analyticsInvalid = composer.g(null) or composer.g(analyticsScope)
            // A new Analytics instance is fetched only when either g check reports a change or the
            // slot still holds the sentinel. Otherwise the stored one is reused.
            var rememberedAnalytics = composer.L()
            if (analyticsInvalid || rememberedAnalytics === empty) {
                rememberedAnalytics = analyticsScope.a(Analytics::class, null, null)
                composer.i0(rememberedAnalytics)
            }
            composer.q(false)
            composer.q(false)
            currentAnalytics = rememberedAnalytics as Analytics
            composer.X(-1168520582)
            val cartScope = yy.b_2.a(composer)
            composer.X(-1633490746)
            val cartInvalid = composer.g(null) or composer.g(cartScope)
            // Cart operations follow the same rule as analytics, using their own scope lookup and
            // slot.
            var rememberedCartOps = composer.L()
            if (cartInvalid || rememberedCartOps === empty) {
                rememberedCartOps = cartScope.a(CartOperations::class, null, null)
                composer.i0(rememberedCartOps)
            }
            composer.q(false)
            composer.q(false)
            currentCartOps = rememberedCartOps as CartOperations
            currentModifier = z1.n.b
            defaultsDirty = dirty and 0xf03fe3ff.toInt()
        }
        composer.r()
        // The same local is read again, this time as a plain Activity, because the graph builder
        // only needs that type.
        val activity = composer.k(g.g_2.a) as Activity
        val contentModifier = androidx.compose.foundation.layout.a_2.k(
            androidx.compose.foundation.layout.d_2.c(currentModifier, 1.0f),
            paddingValues
        )
        val startRoute = CheckoutRoute
        // Each of the four transitions is built once from rp.v_2, with arguments 19 to 22, and
        // then reused, since no input can invalidate them.
        var enterTransition = composer.L()
        if (enterTransition === empty) {
            enterTransition = rp.v_2(19)
            composer.i0(enterTransition)
        }
        var exitTransition = composer.L()
        if (exitTransition === empty) {
            exitTransition = rp.v_2(20)
            composer.i0(exitTransition)
        }
        var popEnterTransition = composer.L()
        if (popEnterTransition === empty) {
            popEnterTransition = rp.v_2(21)
            composer.i0(popEnterTransition)
        }
        var popExitTransition = composer.L()
        if (popExitTransition === empty) {
            popExitTransition = rp.v_2(22)
            composer.i0(popExitTransition)
        }
        // The builder is rebuilt when any captured object changes. 536870912 is the
        // onUseMyLocationClicked changed bit, and 4 in dirtyExtra is the onBackToHome changed bit.
        val builderInvalid = composer.i(analyticsTracker) or composer.i(currentViewModel) or
            composer.i(navController) or ((defaultsDirty and 0x70000000) == 536870912) or
            composer.i(currentAnalytics) or composer.i(currentCartOps) or composer.i(activity) or
            composer.i(permissionService) or ((dirtyExtra and 0xe) == 4)
        var graphBuilder = composer.L()
        if (builderInvalid || graphBuilder === empty) {
            val newBuilder = com.stripe.android.link.ui.o_2(
                analyticsTracker, currentViewModel, navController, onUseMyLocationClicked, currentAnalytics,
                currentCartOps, activity, permissionService, onBackToHome, openHelpFlow
            )
            composer.i0(newBuilder)
            graphBuilder = newBuilder
        }
        // ((defaultsDirty shr 3) and 0xe) moves navController's bits into the lowest slot: 32
        // becomes 4 and 16 becomes 2.
        android.support.v4.media.session.a_2.c(
            navController, startRoute, contentModifier, null, null,
            enterTransition as Function1<*, *>, exitTransition as Function1<*, *>,
            popEnterTransition as Function1<*, *>, popExitTransition as Function1<*, *>,
            graphBuilder as Function1<*, *>, composer, ((defaultsDirty shr 3) and 0xe) or 0x36d80030, 1080
        )
    } else {
        // In the skipped path no lookups run, so nullable parameters stay as passed.
        composer.R()
        currentModifier = modifier
        currentViewModel = viewModel
        currentAnalytics = analytics
        currentCartOps = cartOps
    }
    // The stored lambda captures the resolved view model, analytics and cart operations rather
    // than the null defaults.
    val scope = composer.s()
    if (scope != null) {
        scope.d = vk.c_2(
            currentModifier, navController, paddingValues, currentViewModel, permissionService, analyticsTracker,
            openHelpFlow, currentAnalytics, currentCartOps, onUseMyLocationClicked, onBackToHome, changed1
        )
    }
}

/**
 * Builds a transition from target labelled "Crossfade" and hands it to AnimatedItemList. When bit
 * 4 of defaults is set, a spec from y.d_2.u replaces animationSpec.
 */
fun AnimatedCrossfade(
    target: Any?,
    modifier: z1.q_2?,
    animationSpec: y.y_2?,
    label: String?,
    content: v1.b_2?,
    changed: n1.m,
    changed1: Int,
    defaults: Int
) {
    val composer = changed as n1.r
    composer.Z(-513216493)
    // Bit 8 of changed1 selects which comparison, i or g, is applied to target.
    val dirty = if ((changed1 and 6) == 0) {
        (if (if ((changed1 and 8) == 0) composer.g(target) else composer.i(target)) 4 else 2) or changed1
    } else {
        changed1
    }
    var dirtyWithSpec = dirty or 0x30
    val specDefaulted = defaults and 4
    var currentSpec: y.y_2?
    if (specDefaulted != 0) {
        // A defaulted spec gets fixed bits, so it is never compared.
        dirtyWithSpec = dirty or 0x1b0
        currentSpec = animationSpec
    } else if ((changed1 and 0x180) == 0) {
        currentSpec = animationSpec
        dirtyWithSpec = dirtyWithSpec or (if (composer.i(animationSpec)) 256 else 128)
    } else {
        currentSpec = animationSpec
    }
    var dirtyAll = dirtyWithSpec or 0xc00
    if ((changed1 and 0x6000) == 0) {
        dirtyAll = dirtyAll or (if (composer.i(content)) 16384 else 8192)
    }
    val currentLabel: String?
    val currentModifier: z1.q_2?
    if (composer.O(dirtyAll and 1, (dirtyAll and 0x2493) != 9362)) {
        if (specDefaulted != 0) {
            // The default spec is built during composition, after O has run.
            currentSpec = y.d_2.u(0, 0, null, 7)
        }
        val transition = y.t1_2.f(target, "Crossfade", composer, (dirtyAll and 0xe) or ((dirtyAll shr 6) and 0x70), 0)
        val defaultModifier = z1.n.b
        // The mask 0xe3f0 passes on only the modifier, spec and content bits to the child.
        AnimatedItemList(transition, defaultModifier, currentSpec, null, content, composer, dirtyAll and 0xe3f0)
        currentLabel = "Crossfade"
        currentModifier = defaultModifier
    } else {
        // In the skipped path the caller's modifier and label are kept for the restart lambda.
        composer.R()
        currentModifier = modifier
        currentLabel = label
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = b4.o_2(target, currentModifier, currentSpec, currentLabel, content, changed1, defaults, 1)
    }
}

/**
 * Keeps a remembered list of shown states and a map from each state to its content. It adds or
 * replaces the target state's entry by key, drops entries once the transition settles, and emits
 * one keyed child per remaining state inside a single layout node.
 */
@Suppress("UNCHECKED_CAST")
fun AnimatedItemList(
    transition: y.q1_2,
    modifier: z1.q_2?,
    animationSpec: y.y_2?,
    contentKey: Function1<Any?, Any?>?,
    content: v1.b_2?,
    changed: n1.m,
    changed1: Int
) {
    val transitionState = transition.a
    val composer = changed as n1.r
    composer.Z(-1877370462)
    var dirty = if ((changed1 and 6) == 0) {
        (if (composer.g(transition)) 4 else 2) or changed1
    } else {
        changed1
    }
    if ((changed1 and 0x30) == 0) {
        dirty = dirty or (if (composer.g(modifier)) 32 else 16)
    }
    var dirtyAll = (if ((changed1 and 0x180) == 0) dirty or (if (composer.i(animationSpec)) 256 else 128) else dirty) or 0xc00
    if ((changed1 and 0x6000) == 0) {
        dirtyAll = dirtyAll or (if (composer.i(content)) 16384 else 8192)
    }
    val function1: Function1<Any?, Any?>?
    if (composer.O(dirtyAll and 1, (dirtyAll and 0x2493) != 9362)) {
        // The key function is created once from x.c_2.C and used for both matching and child keys.
        var rememberedKey = composer.L()
        val empty = n1.l_2.a
        if (rememberedKey === empty) {
            rememberedKey = x.c_2.C
            composer.i0(rememberedKey)
        }
        val keyOf = rememberedKey as Function1<Any?, Any?>
        function1 = keyOf
        // The list starts with the state from F0() at first composition, so the first frame shows
        // one entry.
        var rememberedItems = composer.L()
        if (rememberedItems === empty) {
            val newItems = x1.o_2()
            rememberedItems = newItems
            newItems.add(transitionState.F0())
            composer.i0(rememberedItems)
        }
        val items = rememberedItems as x1.o_2
        var rememberedContents = composer.L()
        if (rememberedContents === empty) {
            rememberedContents = v.i0_2()
            composer.i0(rememberedContents)
        }
        val contents = rememberedContents as v.i0_2
        val d = transition.d
        // Cleanup is considered only when F0() already equals the target d.value.
        if (transitionState.F0() == d.value) {
            composer.X(321189832)
            // A list holding exactly the target needs no work. Any other list is passed to
            // cu.v_2.Y with the filter, and contents.a() is called afterwards.
            if (items.size == 1 && items[0] == d.value) {
                composer.X(321514464)
                composer.q(false)
            } else {
                composer.X(321324186)
                // True when the g check on transition reported a change, which forces a new
                // filter.
                val transitionChanged = (dirtyAll and 0xe) == 4
                var rememberedFilter = composer.L()
                if (transitionChanged || rememberedFilter === empty) {
                    rememberedFilter = na.e8_2(transition, 20)
                    composer.i0(rememberedFilter)
                }
                cu.v_2.Y(items, rememberedFilter as Function1<*, *>)
                contents.a()
                composer.q(false)
            }
            composer.q(false)
        } else {
            composer.X(321520416)
            composer.q(false)
        }
        // Entries are rebuilt only when contents.b reports false for the target.
        if (!contents.b(d.value)) {
            composer.X(321581083)
            // Find the entry whose key matches the current target state
            val iterator = items.listIterator()
            var index = 0
            // Example: the list [A] with target B gives [A, B] when the keys differ, and [B] when
            // B has A's key, so position is kept.
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1
                    break
                }
                if (keyOf.invoke(iterator.next()) == keyOf.invoke(d.value)) {
                    break
                }
                index++
            }
            if (index == -1) {
                items.add(d.value)
            } else {
                items.set(index, d.value)
            }
            // After a.() is called, each item gets a fresh content lambda built from transition,
            // animationSpec and content.
            contents.a()
            val size = items.size
            for (itemIndex in 0 until size) {
                val item = items[itemIndex]
                contents.m(item, v1.c_2.e(-934471669, i1.r1_2(transition, animationSpec, item, content), composer))
            }
            composer.q(false)
        } else {
            composer.X(322323936)
            composer.q(false)
        }
        // This node setup is shared with the other composables: S decides between l with
        // nodeFactory and l0, and the stored hash is written again only when S is set or it
        // differs.
        val measurePolicy = g0.n.d(z1.c_2.a, false)
        val compositeKeyHash = composer.T.hashCode()
        val localMap = composer.m()
        val materialized = z1.a_2.c(composer, modifier)
        val nodeFactory = z2.j_2.b
        composer.b0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        n1.b_2.C(measurePolicy, composer, z2.j_2.f)
        n1.b_2.C(localMap, composer, z2.j_2.e)
        val setHash = z2.j_2.g
        if (composer.S || composer.L() != compositeKeyHash) {
            v.d0_2.t(compositeKeyHash, composer, compositeKeyHash, setHash)
        }
        n1.b_2.C(materialized, composer, z2.j_2.d)
        composer.X(-1312707512)
        val size = items.size
        for (itemIndex in 0 until size) {
            val item = items[itemIndex]
            // Keying each child with keyOf(item) keeps its state when items move or are added.
            composer.V(1171574969, keyOf.invoke(item))
            // Items without stored content emit an empty group, so the X and q pairing stays the
            // same.
            val itemContent = contents.g(item) as qu.m?
            if (itemContent == null) {
                composer.X(1959122128)
            } else {
                composer.X(1171576145)
                itemContent.invoke(composer, 0)
            }
            composer.q(false)
            composer.q(false)
        }
        composer.q(false)
        composer.q(true)
    } else {
        // Skipped calls pass the caller's contentKey into the restart lambda instead of the
        // remembered key.
        composer.R()
        function1 = contentKey
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = i1.o4_2(transition, modifier, animationSpec, function1, content, changed1)
    }
}

/**
 * Emits, in order, an image from imageRes, a title, a message in textSecondary, and one AppButton.
 * The parent has full width, themed background and medium spacing. All four Int parameters are
 * resource ids.
 */
fun ChoiceButtons(
    imageRes: Int,
    titleRes: Int,
    messageRes: Int,
    buttonTextRes: Int,
    onButtonClick: qu.a_2,
    changed: n1.m,
    changed1: Int
) {
    val composer = changed as n1.r
    composer.Z(1725311983)
    // The Int ids are checked with e and the callback with i, and each gets its own bit pair.
    var dirty = if ((changed1 and 6) == 0) {
        (if (composer.e(imageRes)) 4 else 2) or changed1
    } else {
        changed1
    }
    if ((changed1 and 0x30) == 0) {
        dirty = dirty or (if (composer.e(titleRes)) 32 else 16)
    }
    if ((changed1 and 0x180) == 0) {
        dirty = dirty or (if (composer.e(messageRes)) 256 else 128)
    }
    if ((changed1 and 0xc00) == 0) {
        dirty = dirty or (if (composer.e(buttonTextRes)) 2048 else 1024)
    }
    if ((changed1 and 0x6000) == 0) {
        dirty = dirty or (if (composer.i(onButtonClick)) 16384 else 8192)
    }
    if (composer.O(dirty and 1, (dirty and 0x2493) != 9362)) {
        val modifiers = z1.n.b
        val modifier = androidx.compose.foundation.layout.d_2.c(modifiers, 1.0f)
        val backGroundColor = androidx.compose.foundation.a_2.b(
            modifier,
            (composer.k(LocalAppColors) as AppColors).background,
            g2.j0_2.a
        )
        // Medium spacing is used twice: on the modifier here and in the arrangement given to
        // g0.s_2.a.
        val myModifier = androidx.compose.foundation.layout.a_2.l(
            backGroundColor,
            (composer.k(LocalAppSpacing) as AppSpacing).medium
        )
        val horizontalAlignment = z1.c_2.H
        val measurePolicy = g0.s_2.a(
            g0.i_2.i((composer.k(LocalAppSpacing) as AppSpacing).medium),
            horizontalAlignment,
            composer,
            48
        )
        val compositeKeyHash = composer.T.hashCode()
        val localMap = composer.m()
        val materialized = z1.a_2.c(composer, myModifier)
        val nodeFactory = z2.j_2.b
        composer.b0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        n1.b_2.C(measurePolicy, composer, z2.j_2.f)
        n1.b_2.C(localMap, composer, z2.j_2.e)
        val setHash = z2.j_2.g
        if (composer.S || composer.L() != compositeKeyHash) {
            v.d0_2.t(compositeKeyHash, composer, compositeKeyHash, setHash)
        }
        n1.b_2.C(materialized, composer, z2.j_2.d)

        // dirty and 0xe forwards imageRes's bits, 4 or 2, to the image lookup.
        a4_2.h(
            lp.d_2.H(imageRes, composer, dirty and 0xe),
            null, androidx.compose.foundation.layout.d_2.m(modifiers, 182),
            null, null, 0f,
            null, composer, 432,
            120
        )

        val titleModifier = androidx.compose.foundation.layout.d_2.d(modifiers, 1.0f)
        // The title uses AppTypography.title, and the message keeps the default style but has an
        // explicit color.
        val title = nc.c_2.T(composer, titleRes)
        val titleStyle = (composer.k(LocalAppTypography) as AppTypography).title
        i1.z5_2.b(
            title, titleModifier, 0L, 0L, null, o3.s_2.H, null, 0L, null, v3.k_2(3), 0L, 0, false, 0, 0, null,
            titleStyle, composer, 196656, 0, 64988
        )
        val messageModifier = androidx.compose.foundation.layout.d_2.d(modifiers, 1.0f)
        i1.z5_2.b(
            nc.c_2.T(composer, messageRes), messageModifier, (composer.k(LocalAppColors) as AppColors).textSecondary,
            0L, null, null, null, 0L, null, v3.k_2(3), 0L, 0, false, 0, 0, null, null, composer, 48, 0, 130552
        )

        // (dirty shr 12) and 0xe moves onButtonClick's bits into the lowest slot: 16384 becomes 4
        // and 8192 becomes 2.
        AppButtons.AppButton(
            onButtonClick, null, false, null,
            null, null, null, 0f, 0f,
            nc.c_2.T(composer, buttonTextRes), null, composer, (dirty shr 12) and 0xe, 24574
        )
        composer.q(true)
    } else {
        composer.R()
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = kk.a_2(imageRes, titleRes, messageRes, buttonTextRes, onButtonClick, changed1)
    }
}

fun InvokeContent(content: qu.m, changed: n1.m, changed1: Int) {
    val composer = changed as n1.r
    composer.Z(-1677843913)
    // The callee gets only content's own bits, through dirty and 0xe.
    val dirty = (if (composer.i(content)) 4 else 2) or changed1
    if (composer.O(dirty and 1, (dirty and 3) != 2)) {
        content.invoke(composer, dirty and 0xe)
    } else {
        composer.R()
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = b1.j3_2(content, changed1)
    }
}

/**
 * Wraps content in one layout node whose measure policy, a1.y0_2.a, is remembered once and never
 * replaced.
 */
fun SurfaceContainer(modifier: z1.q_2?, content: v1.b_2, changed: n1.m, changed1: Int) {
    val composer = changed as n1.r
    composer.Z(-1854833411)
    val dirty = (if (composer.g(modifier)) 4 else 2) or changed1
    if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
        var rememberedPolicy = composer.L()
        if (rememberedPolicy === n1.l_2.a) {
            rememberedPolicy = a1.y0_2.a
            composer.i0(rememberedPolicy)
        }
        val measurePolicy = rememberedPolicy as x2.v0_2
        val compositeKeyHash = composer.T.hashCode()
        val localMap = composer.m()
        val materialized = z1.a_2.c(composer, modifier)
        val nodeFactory = z2.j_2.b
        composer.b0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.l0()
        }
        n1.b_2.C(measurePolicy, composer, z2.j_2.f)
        n1.b_2.C(localMap, composer, z2.j_2.e)
        val setHash = z2.j_2.g
        if (composer.S || composer.L() != compositeKeyHash) {
            v.d0_2.t(compositeKeyHash, composer, compositeKeyHash, setHash)
        }
        n1.b_2.C(materialized, composer, z2.j_2.d)
        // Content is called with the fixed value 6, not bits derived from dirty.
        content.invoke(composer, 6)
        composer.q(true)
    } else {
        composer.R()
    }
    val scope = composer.s()
    if (scope != null) {
        scope.d = a1.w0_2(modifier, changed1, 0, content)
    }
}

/**
 * The timeout defaults to 1000 ms, and both flags are true.
 */
fun fetchWithTimeout(timeoutMillis: Long = 1000, function: Function1<*, *>): na.p8_2 {
    return fetchWithTimeoutResult(timeoutMillis, true, true, function)
}

/**
 * Returns successes as is. A failure is wrapped as na.m1_2 when it is a c1 carrying a timeout, and
 * as na.x1_2 otherwise. Any other result type throws NoWhenBranchMatchedException.
 */
fun fetchWithTimeoutResult(
    timeoutMillis: Long,
    primaryFlag: Boolean,
    secondaryFlag: Boolean,
    function: Function1<*, *>
): na.p8_2 {
    val result = oe.b_2.f(fe.b_2.k(timeoutMillis, primaryFlag, secondaryFlag, ey.n(function)))
    if (result is na.q0_2) {
        return result
    }
    if (result !is na.a_2) {
        throw NoWhenBranchMatchedException()
    }
    val failure = result.a as Throwable
    // A wrapped timeout is reported as its own error kind
    val error: na.g2_2 = if (failure is c1) {
        // A c1 must have a non-null TimeoutException as its cause. Otherwise !! or the cast throws
        // here.
        val cause = failure.cause!!
        na.m1_2(cause as TimeoutException)
    } else {
        na.x1_2(failure)
    }
    return na.a_2(error)
}

/**
 * Uses a fixed 1000 ms timeout. On failure, the a field of the na.g2_2 error is unwrapped and
 * rewrapped in na.a_2.
 */
fun fetchOrError(block: qu.a_2): na.p8_2 {
    val result = fetchWithTimeout(1000, na.s0_2(block))
    if (result is na.q0_2) {
        return result
    }
    if (result is na.a_2) {
        return na.a_2((result.a as na.g2_2).a)
    }
    throw NoWhenBranchMatchedException()
}

fun withAlpha(modifier: z1.q_2, alpha: Float): z1.q_2 {
    // Only exactly 1.0f returns the same modifier with no element added. Values such as 0.999f
    // still go through a_2.c.
    if (alpha == 1.0f) {
        return modifier
    }
    return androidx.compose.ui.graphics.a_2.c(modifier, 0.0f, 0.0f, alpha, 0.0f, null, 520187)
}

/**
 * Throws IllegalArgumentException, with both counts in the message, when the count from lp.d_2.B
 * differs from args.size.
 */
fun checkArgumentCount(callable: bv.e_2?, args: Array<Any?>) {
    if (lp.d_2.B(callable) != args.size) {
        throw IllegalArgumentException(
            hh.c_2.i(
                StringBuilder("Callable expects ").append(
                    lp.d_2.B(
                        callable
                    )
                ).append(" arguments, but "), args.size, " were provided."
            )
        )
    }
}

fun requireSet(type: Class<*>, value: Any?) {
    if (value == null) {
        // canonicalName is null for local and anonymous classes, so the message then reads "null
        // must be set".
        throw IllegalStateException("${type.canonicalName} must be set")
    }
}

/**
 * Throws when a provided value is null, and accepts anything else unchanged.
 */
fun checkProvidesNotNull(value: Any?) {
    if (value == null) {
        throw java.lang.NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}

fun colorResource(composer: n1.m, id: Int): Long {
    val composerImpl = composer as n1.r
    val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
    val resources = composerImpl.k(AndroidCompositionLocals_androidKt.c) as Resources
    // The Context's theme is passed to getColor so themed color resources resolve. An unknown id
    // throws Resources.NotFoundException.
    val theme: Resources.Theme = context.getTheme()
    return g2.j0_2.c(resources.getColor(id, theme))
}

/**
 * Each call builds a new component keyed by sg.a_2's class around a fresh sg.a_2 holding name and
 * value, with e set to 1.
 */
fun createSessionComponent(name: String?, value: String?): we.b_2 {
    val version: sg.a_2 = sg.a_2(name, value)
    val builder: we.a_2 = we.b_2.a(sg.a_2::class.java)
    builder.e = 1
    builder.f = na.g8_2(version, 3)
    return builder.b()
}

/**
 * Tries every combination of video, image and text counts, numbering candidates from 1, and keeps
 * the one with the lowest j1.a_2.a score against imageRatio. It returns at once on a score of
 * exactly 0, keeps the earlier candidate on ties, and returns null if any array is empty.
 */
fun computeOptimalLayout(
    totalWidthForContent: Float, minGap: Float, minGapRatio: Float, maxGapRatio: Float,
    itemWidth: Float, possibleTexts: IntArray, textRatio: Float, possibleImages: IntArray,
    imageRatio: Float, possibleVideos: IntArray
): j1.a_2? {
    var best: j1.a_2? = null
    var id = 1

    for (numVideos in possibleVideos) {
        for (numImages in possibleImages) {
            for (numTexts in possibleTexts) {
                // Gaps sit between items, e.g. 300 wide with 1 video, 1 image, 1 text and minGap
                // 10 leaves 300 - 2 * 10 = 280.
                val remainingWidth = totalWidthForContent - (numVideos + numImages + numTexts - 1) * minGap
                var gapRatio = ff.t1_2.o(minGapRatio, maxGapRatio, itemWidth)

                val totalContentWidthSize = remainingWidth -
                    (gapRatio * numTexts.toFloat() + (textRatio * numImages.toFloat() + imageRatio * numVideos.toFloat()))

                // A surplus grows gapRatio, but by no more than itemWidth - gapRatio. A deficit
                // shrinks it, but not below maxGapRatio - gapRatio. An exact 0 leaves it
                // unchanged.
                if (numTexts > 0 && totalContentWidthSize > 0) {
                    val maxWidth = itemWidth - gapRatio
                    val availableWidthPerVideo: Float = totalContentWidthSize / numTexts.toFloat()
                    val constrainedWidth = min(availableWidthPerVideo, maxWidth)

                    gapRatio += constrainedWidth
                } else if (numTexts > 0 && totalContentWidthSize < 0) {
                    val minWidth = maxGapRatio - gapRatio
                    val availableWidthPerVideo = totalContentWidthSize / numTexts.toFloat()
                    val constrainedWidth = max(availableWidthPerVideo, minWidth)
                    gapRatio += constrainedWidth
                }

                if (numTexts <= 0) {
                    gapRatio = 0f
                }

                // Example: remaining 280, 1 text, 2 images (half weight 1), 1 video and gapRatio
                // 20 give text width (280 - 2 * 20) / 2 = 120 and image width (120 + 20) / 2 = 70.
                val textSize = numImages / 2f
                var textWidthCOnst = ((remainingWidth - (numTexts + textSize) * gapRatio) / (textSize + numVideos))
                var imageWidthCOnst = (textWidthCOnst + gapRatio) / 2f

                if (numImages > 0 && textWidthCOnst != imageRatio) {
                    val imageImbalance = (imageRatio - textWidthCOnst) * numVideos
                    // The shift is capped at 10% of image width times the image count. With
                    // imageRatio 100, the imbalance is -20 and the cap is 14, so images gain 7
                    // each and text loses 14.
                    val imageWidthVar = min(abs(imageImbalance), 0.1f * imageWidthCOnst * numImages)
                    if (imageImbalance > 0) {
                        imageWidthCOnst -= imageWidthVar / numImages.toFloat()
                        textWidthCOnst += imageWidthVar / numVideos.toFloat()
                    } else {
                        imageWidthCOnst += imageWidthVar / numImages.toFloat()
                        textWidthCOnst -= imageWidthVar / numVideos.toFloat()
                    }
                }

                val layout = j1.a_2(id, gapRatio, numTexts, imageWidthCOnst, numImages, textWidthCOnst, numVideos)
                id += 1

                if (best == null || j1.a_2.a(layout, imageRatio) < j1.a_2.a(best, imageRatio)) {
                    if (j1.a_2.a(layout, imageRatio) == 0f) {
                        return layout
                    }
                    best = layout
                }
            }
        }
    }
    return best
}

/**
 * Builds a component keyed by sg.a_2's class that declares a Context dependency, with e set to 1
 * and a factory made from name and provider.
 */
fun createAnalyticsComponent(name: String?, provider: fg.b_2?): we.b_2 {
    val builder: we.a_2 = we.b_2.a(sg.a_2::class.java)
    builder.e = 1
    builder.a(we.j_2.b(Context::class.java))
    builder.f = ch.a_2(
        10, name,
        provider
    )
    return builder.b()
}

fun findDisjointParent(view: View): ViewParent? {
    val parent = view.parent
    if (parent != null) {
        return parent
    }
    // A view without a real parent falls back to the tag, and a tag of any other type gives null.
    val tag = view.getTag(R.id_2.view_tree_disjoint_parent)
    return if (tag is ViewParent) tag else null
}

// 20..24, 29 and 30 are the Character punctuation categories
fun isPunctuation(codePoint: Int): Boolean {
    // Returns true only for those seven categories. Symbols and letters return false.
    val type = Character.getType(codePoint)
    return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
}

/**
 * The low 32 bits are always zero, e.g. 1 gives 4294967296, and a negative value also fills the
 * high half with its sign bits.
 */
fun toLongHighBits(value: Int): Long {
    return value.toLong() shl 32 or (0 and 0xFFFFFFFFL)
}

/**
 * Any non-null name is accepted and wrapped without checks. An absent value gives null.
 */
@Throws(ParseException::class)
fun parseAlgorithm(map: Map<String, Any?>): rh.a_2? {
    val name = ii.d_2.f("alg", map) ?: return null
    return rh.a_2(name)
}

/**
 * Any IllegalArgumentException raised while mapping the value is rethrown as ParseException at
 * offset 0, so callers see one exception type.
 */
@Throws(ParseException::class)
fun parseKeyType(map: Map<String, Any?>): yh.h_2 {
    return try {
        yh.h_2.a(ii.d_2.f("kty", map))
    } catch (e: IllegalArgumentException) {
        throw ParseException(e.message, 0)
    }
}

/**
 * Same rule as parseNotBefore: absence gives null, and seconds are scaled by 1000.
 */
@Throws(ParseException::class)
fun parseExpiration(map: Map<String, Any?>): Date? {
    if (map["exp"] == null) {
        return null
    }
    val seconds = ii.d_2.e("exp", map)
    return Date(seconds * 1000L)
}

/**
 * Same rule as parseNotBefore: absence gives null, and seconds are scaled by 1000.
 */
@Throws(ParseException::class)
fun parseIssuedAt(map: Map<String, Any?>): Date? {
    if (map["iat"] == null) {
        return null
    }
    val seconds = ii.d_2.e("iat", map)
    return Date(seconds * 1000L)
}

/**
 * Returns null when the list is absent. Otherwise it returns a set in first-seen order, where
 * duplicate entries collapse into one.
 */
@Throws(ParseException::class)
fun parseKeyOps(map: Map<String, Any?>): LinkedHashSet<yh.e_2>? {
    val list = ii.d_2.g("key_ops", map) ?: return null

    val set = LinkedHashSet<yh.e_2>()
    for (value in list) {
        // Null entries are skipped rather than rejected.
        if (value == null) {
            continue
        }
        var operation: yh.e_2? = null

        val operations = yh.e_2.values()
        // Each entry is compared with the a field of every yh.e_2 constant, and the first match
        // wins.
        for (candidate: yh.e_2 in operations) {
            if (value == candidate.a) {
                operation = candidate
                break
            }
        }
        // One unknown entry fails the whole list, even when the others are valid.
        if (operation == null) {
            throw ParseException("Invalid JWK operation: $value", 0)
        }
        set.add(operation)
    }

    return set
}

/**
 * Returns null when "revoked" is absent. Otherwise revoked_at inside it gives the date, and the
 * reason is optional.
 */
@Throws(ParseException::class)
fun parseRevocation(map: Map<String, Any?>): yh.g_2? {
    val revoked: Any? = map["revoked"] ?: return null
    val revocation = ii.d_2.d("revoked", map)
    val seconds = ii.d_2.e("revoked_at", revocation)
    val date = Date(seconds * 1000L)
    var reason: yh.f_2? = null
    // A known reason reuses one of the three shared instances, an unknown string gets a new
    // instance, and an absent reason leaves it null.
    if (revocation["reason"] != null) {
        val value = ii.d_2.c(revocation, "reason", String::class.java) as String?
        reason = yh.f_2.b
        if (reason.a != value) {
            reason = yh.f_2.c
            if (reason.a != value) {
                reason = yh.f_2.d
                if (reason.a != value) {
                    reason = yh.f_2(value)
                }
            }
        }
    }
    return yh.g_2(date, reason)
}
