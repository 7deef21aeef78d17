/*
 * Runs one of about thirty small one-argument actions, chosen by the integer kind fixed when the
 * object is built. The two captured values, first and second, hold whatever that action needs, and
 * invoke casts them, together with its argument, to the types that branch expects. Branches span
 * view setup, onboarding analytics, grid line measuring, survey display, update prompts, database
 * writes, font resolution, text styling, selection outlines and placement of measured children. No
 * state is shared between branches, and nothing changes after construction, so each instance
 * always runs the same branch.
 */
package app.map.update

import app.dispatch2.k3_2
import app.install.AnalyticsTracker
import android.content.Context
import android.graphics.Typeface
import androidx.recyclerview.widget.o_2
import androidx.recyclerview.widget.s_2
import androidx.recyclerview.widget.y1_2
import app.cart2.CartListRenderer
import app.ui.binding.ShowcaseScreenBinding
import cart.CartItemDomainModel
import com.google.android.gms.internal.measurement.e5
import com.google.android.gms.wallet.button.PayButton
import com.quarera.pelredor.features.gallery.screens.albums.AlbumsState
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.checkout.survey.SurveyDialogFragment
import com.quarera.pelredor.ui.main.MainActivity
import crop.CropViewInfo
import crop.ItemInfo
import gallerylambdas.ItemContent
import app.ui.n4_2
import java.util.concurrent.CancellationException
import mediadatabase.MediaDao_Impl
import mediadatabase.MediaEntity
import n1.w1_2
import n1.z1_2
import app.device.f8_2
import app.actions2.q1_2
import app.actions2.r1_2
import paylisteners.InvokeClickListener
import results.LoadError
import results.LoadIdle
import results.LoadInProgress
import results.LoadResult
import results.LoadSuccess
import stickerdatabase.StickerDao_Impl
import stickerdatabase.StickerEntity
import surveys.SurveyManager
import welcomedestinations.OnboardingDestination
import x2.h1_2
import x2.i1_2

/**
 * One class serves every action; the kind selects the branch in invoke. A kind whose captured
 * values or argument do not match the casts in its branch fails with ClassCastException when
 * invoked, not when built. Any kind outside 0 to 28 falls to the last branch.
 */
@Suppress("UNCHECKED_CAST")
class DispatchLambda : Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke; it is never reassigned, so the choice is made once per
     * instance.
     */
    @JvmField
    val kind: Int
    /**
     * first and second are read only inside invoke, and their meaning depends on kind: a callback,
     * a DAO, a state holder or a list, for example.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        // The general constructor stores its values unchanged; the caller must pair kind with
        // values of the types that branch casts to.
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * The selectionController argument is not stored. Only text and layoutState are kept, for kind
     * 26.
     */
    constructor(selectionController: r1_2, text: k3.e_2, layoutState: p0.u0_2) {
        kind = 26
        first = text
        second = layoutState
    }

    /**
     * Fixes kind 20, the branch that calls the callback with the item info and the crop view info
     * and returns its result.
     */
    constructor(callback: (Any?, Any?) -> Any?, itemInfo: ItemInfo) {
        kind = 20
        first = callback
        second = itemInfo
    }

    /**
     * Returns Unit for branches that only cause side effects, and a computed value for kinds 0, 2,
     * 3, 6, 7, 14, 18, 20 and 25.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            // Builds a view from a factory and the provider's argument, then ties it to the
            // context. The component callbacks are registered on the context before both helpers
            // are tagged on the view, so whatever reads the tag later finds the same callbacks and
            // observer.
            0 -> {
                val viewFactory = first as (Any?, Any?) -> Any?
                val argumentProvider = second as () -> Any?
                val context = o as Context
                // The provider is called at this point, so its argument is read fresh for each new
                // view.
                val view = viewFactory(context, argumentProvider()) as nc.b_2
                val componentCallbacks = g2.d_2(view, 1)
                context.registerComponentCallbacks(componentCallbacks)
                val lifecycleObserver = androidx.lifecycle.i_2(view)
                // The tag holds both the callbacks and the lifecycle observer, so code that later
                // reads it can reach the exact instances that were registered.
                view.setTag(p0_2(componentCallbacks, lifecycleObserver))
                view.addOnAttachStateChangeListener(k3_2(lifecycleObserver))
                return view
            }

            // Logs which onboarding control was used, then navigates. The event name depends only
            // on the boolean argument, and the navigation happens either way.
            1 -> {
                val analytics = first
                val navController = second as z5.a0_2
                val fromAnimation = o as Boolean
                val emptyParams = emptyMap<String, Any?>()
                val tracker = analytics as AnalyticsTracker
                if (fromAnimation) {
                    tracker.track("ui_welcome_onBoardingAnimationTapped", emptyParams)
                } else {
                    tracker.track("ui_welcome_nextTapped", emptyParams)
                }
                // Navigation runs after tracking, so the event is recorded even if navigating
                // moves away from this screen.
                z5.o_2.d(navController, OnboardingDestination)
                return Unit
            }

            // Turns one grid line into a list of (item index, constraints) pairs, one per span
            // entry. Indices grow by one and start offsets by each span. For example, a line
            // starting at item 5 with spans 2 and 1 yields (5, a(0, 2)) and (6, a(2, 1)).
            2 -> {
                var startSpan = 0
                val spanLayoutProvider = first as j0.t_2
                val lineProvider = second as j0.k_2
                val line = spanLayoutProvider.c(o as Int)
                var itemIndex = line.a
                val spans = line.b
                val result = ArrayList<Any?>(spans.size)
                // startSpan must grow after each entry so that the next item's constraints begin
                // where the previous item ended.
                for (i in 0 until spans.size) {
                    val span = (spans[i] as j0.b_2).a.toInt()
                    val constraints = y3.a_2(lineProvider.a(startSpan, span))
                    result.add(Pair(itemIndex, constraints))
                    itemIndex++
                    startSpan += span
                }
                return result
            }

            // Measures a whole line. Its constraints cover spans 0 to spanCount, and the span
            // count comes from the provider held in lineProvider.f.
            3 -> {
                val lineProvider = first as j0.k_2
                val measureScope = second as j0.j_2
                val lineIndex = o as Int
                val spanLayoutProvider = lineProvider.f as j0.t_2
                val spanCount = spanLayoutProvider.g(lineIndex)
                // Passes the line index, the full-width constraints, start span 0, the line's span
                // count and measureScope.y to the scope's measuring call.
                return measureScope.O0(lineIndex, lineProvider.a(0, spanCount), 0, spanCount, measureScope.y)
            }

            // Reacts to a survey load result. On success it shows the survey dialog only when one
            // is pending. It logs errors, ignores idle and in-progress results, and throws for any
            // other result subtype.
            4 -> {
                val surveyManager = first as SurveyManager
                val activity = second as MainActivity
                val result = o as LoadResult
                if (result is LoadSuccess) {
                    if (surveyManager.pendingSurvey() != null) {
                        // The activity is prepared before the dialog is shown, through its own
                        // fragment manager under the tag "Survey".
                        activity.prepareForSurvey()
                        val supportFragmentManager = activity.supportFragmentManager
                        SurveyDialogFragment().show(supportFragmentManager, "Survey")
                    }
                } else if (result !is LoadInProgress) {
                    if (result is LoadError) {
                        // Only the error message is logged, under a fixed prefix, and nothing is
                        // retried.
                        n4.u_2.r("getSurveysData: onFailure:", result.error.message, true)
                    } else if (result !is LoadIdle) {
                        // Reached only by a result that is none of the four handled subtypes, so a
                        // newly added subtype fails loudly here.
                        throw NoWhenBranchMatchedException()
                    }
                }
                return Unit
            }

            // Starts the flow through the launcher only when the availability value is 2 or 3. Any
            // other value returns without doing anything. first is not used by this branch.
            5 -> {
                val launcher = second as i.d_2
                val updateInfo = o as fe.a_2
                val availability = updateInfo.a
                if (availability == 2 || availability == 3) {
                    val options = fe.n.a(1).a()
                    fe.e_2.b(updateInfo, launcher, options)
                }
                return Unit
            }

            // Calls i on the holder's c with the key, then returns a new a3.a1_2 built with 7, the
            // holder and the key.
            6 -> {
                val holder = first as k0.y0_2
                val key = second
                holder.c.i(key)
                return a3.a1_2(7, holder, key)
            }

            // Builds a k0.y0_2 from the registry, the map of restored lists and the parent. The
            // argument must be a map from string to list.
            7 -> {
                val registry = first as w1.e_2
                val parent = second as w1.b_2
                val restored = o as Map<String, List<Any?>>
                return k0.y0_2(registry, restored, parent)
            }

            // Sets up the pay button only while the loading value is false: fully opaque, enabled,
            // with a listener that runs onClick. While it is true the button is left exactly as it
            // was.
            8 -> {
                val loadingState = first as n1.c1
                val onClick = second as () -> Any?
                val button = o as PayButton
                if (!(loadingState.getValue() as Boolean)) {
                    button.alpha = 1.0f
                    button.isEnabled = true
                    button.setOnClickListener(InvokeClickListener(0, onClick))
                }
                return Unit
            }

            // Runs a block over the items with the scope's flag a set to true, then clears the
            // flag. Clearing must come after the block so the block always sees the flag set.
            9 -> {
                val state = first as n1.c1
                val items = second as ArrayList<Any?>
                val scope = o as h1_2
                val block = a1.x0_2(1, items)
                scope.a = true
                block.invoke(scope)
                scope.a = false
                state.getValue()
                return Unit
            }

            // Hands one media entity and the connection to the DAO's media entity adapter.
            10 -> {
                val dao = first as MediaDao_Impl
                val entity = second as MediaEntity
                val connection = o as v6.a_2
                dao.mediaEntityAdapter.G(connection, entity)
                return Unit
            }

            // Same pattern as the single media entity, but the whole list goes to the DAO's recent
            // media adapter in one call.
            11 -> {
                val dao = first as MediaDao_Impl
                val entities = second as List<Any?>
                val connection = o as v6.a_2
                dao.recentMediaAdapter.F(connection, entities)
                return Unit
            }

            // Removes any pending posts of this runnable from the handler held in the context's c.
            // If nothing is queued, nothing happens.
            12 -> {
                val handlerContext = first as lx.c_2
                val runnable = second as androidx.lifecycle.j_2
                handlerContext.c.removeCallbacks(runnable)
                return Unit
            }

            // Registers one entry per album in the scope. Each entry gets a key factory, a content
            // type factory and a content lambda, all built over the same albums list, so counts
            // and indices line up.
            13 -> {
                val state = first as AlbumsState.Success
                val onAlbumClick = second as (Any?) -> Any?
                val scope = o as j0.g_2
                val albums = state.albums
                val albumKey = k3.i0_2(23)
                val size = albums.size
                val keyFactory = cl.f0_2(8, albumKey, albums)
                val contentType = cl.g0_2(7, albums)
                val itemContent = ItemContent(onAlbumClick, albums, 0)
                // The content lambda wraps ItemContent with mode 0 and the click callback; the
                // fixed integer is passed through unchanged.
                scope.r(size, keyFactory, contentType, v1.b_2(itemContent, -1942245546, true))
                return Unit
            }

            // The cart list renderer (moved to app.cart2).
            14 -> return CartListRenderer(first as List<CartItemDomainModel>?, second as CartFragment).invoke(o as ShowcaseScreenBinding)

            // Passes the value to the observer first, and only then to the optional callback. A
            // null callback is skipped.
            15 -> {
                val observer = first as n1.x_2
                val callback = second as v.j0_2?
                observer.z(o)
                callback?.a(o)
                return Unit
            }

            // Records why the recomposer stopped and moves its state to ShutDown, all under the
            // lock in recomposer.b, so the cause and the state change together.
            16 -> {
                val recomposer = first as z1_2
                var cause = second as Throwable?
                var error = o as Throwable?
                synchronized(recomposer.b) {
                    // A cancellation is not treated as a second error. Only a non-cancellation
                    // error is handed to e5.h together with the existing cause.
                    if (cause != null) {
                        if (error != null) {
                            if (error is CancellationException) {
                                error = null
                            }
                            if (error != null) {
                                e5.h(cause, error)
                            }
                        }
                    } else {
                        cause = null
                    }
                    // Stored even when null, so a stop without a cause clears any earlier value.
                    recomposer.d = cause
                    val state = recomposer.t
                    state.j(null, w1_2.ShutDown)
                }
                return Unit
            }

            // Splits one packed long into two ints. The low 32 bits go to the width state and the
            // high 32 bits to the height state. For example, 0x0000001E00000050 gives width 80 and
            // height 30.
            17 -> {
                val widthState = first as n1.h1_2
                val heightState = second as n1.h1_2
                val coordinates = o as x2.d0_2
                widthState.i((coordinates.n() and 0xffffffffL).toInt())
                heightState.i((coordinates.n() shr 32).toInt())
                return Unit
            }

            // Resolves a font request to a result. For a family of type o3.l_2 it picks the best
            // font in the list by style and weight, loads it through a cache, and wraps it. Other
            // families go to the platform resolver further down.
            18 -> {
                val resolver = first as o3.j_2
                val request = second as o3.c0_2
                val onAsyncCompletion = o as (Any?) -> Any?
                val adapter = resolver.d
                val platformLoader = resolver.a
                val createDefault = resolver.f
                val fontFamily = request.a
                var result: Any?
                if (fontFamily !is o3.l_2) {
                    result = null
                } else {
                    var fonts: List<Any?> = fontFamily.z
                    val weight = request.b
                    val style = request.c
                    // First pass keeps only fonts whose weight and style both equal the request.
                    var matched = ArrayList<Any?>(fonts.size)
                    for (i in 0 until fonts.size) {
                        val font = fonts[i]
                        val candidate = font as o3.z_2
                        if (candidate.b == weight && candidate.c == style) {
                            matched.add(font)
                        }
                    }
                    // With no exact match, the list is narrowed to fonts with the requested style
                    // when there are any; otherwise every font stays a candidate.
                    if (matched.isEmpty()) {
                        val sameStyle = ArrayList<Any?>(fonts.size)
                        for (i in 0 until fonts.size) {
                            val font = fonts[i]
                            if ((font as o3.z_2).c == style) {
                                sameStyle.add(font)
                            }
                        }
                        if (!sameStyle.isEmpty()) {
                            fonts = sameStyle
                        }
                        val weightValue = weight.a
                        // This branch runs when the requested weight compares below o3.s_2.y. It
                        // prefers the nearest lighter weight and falls back to the nearest heavier
                        // one only when nothing lighter exists.
                        if (weight.a(o3.s_2.y) < 0) {
                            var lower: o3.s_2? = null
                            var higher: o3.s_2? = null
                            // Each pass of this search tracks the heaviest weight below the target
                            // and the lightest above it, and stops early on an exact weight match,
                            // where both are set to it.
                            for (i in 0 until fonts.size) {
                                val candidate = (fonts[i] as o3.z_2).b
                                val candidateWeight = candidate.a
                                if (candidateWeight.compareTo(weightValue) < 0) {
                                    if (lower == null || candidateWeight.compareTo(lower.a) > 0) {
                                        lower = candidate
                                    }
                                } else {
                                    if (candidateWeight.compareTo(weightValue) <= 0) {
                                        lower = candidate
                                        higher = lower
                                        break
                                    }
                                    if (higher == null || candidateWeight.compareTo(higher.a) < 0) {
                                        higher = candidate
                                    }
                                }
                            }
                            if (lower == null) {
                                lower = higher
                            }
                            matched = ArrayList(fonts.size)
                            for (i in 0 until fonts.size) {
                                val font = fonts[i]
                                // Every font with the chosen weight is kept, so duplicates of one
                                // weight all stay in matched.
                                if ((font as o3.z_2).b == lower) {
                                    matched.add(font)
                                }
                            }
                        } else {
                            val mediumWeight = o3.s_2.z
                            // This branch runs when the requested weight compares above o3.s_2.z.
                            // It prefers the nearest heavier weight. For example, with candidates
                            // 300, 500 and 700 and a request of 600, lower ends at 500, higher at
                            // 700, and 700 is chosen.
                            if (weight.a(mediumWeight) > 0) {
                                var lower: o3.s_2? = null
                                var higher: o3.s_2? = null
                                for (i in 0 until fonts.size) {
                                    val candidate = (fonts[i] as o3.z_2).b
                                    val candidateWeight = candidate.a
                                    if (candidateWeight.compareTo(weightValue) < 0) {
                                        if (lower == null || candidateWeight.compareTo(lower.a) > 0) {
                                            lower = candidate
                                        }
                                    } else {
                                        if (candidateWeight.compareTo(weightValue) <= 0) {
                                            lower = candidate
                                            higher = lower
                                            break
                                        }
                                        if (higher == null || candidateWeight.compareTo(higher.a) < 0) {
                                            higher = candidate
                                        }
                                    }
                                }
                                if (higher != null) {
                                    lower = higher
                                }
                                matched = ArrayList(fonts.size)
                                for (i in 0 until fonts.size) {
                                    val font = fonts[i]
                                    if ((font as o3.z_2).b == lower) {
                                        matched.add(font)
                                    }
                                }
                            } else {
                                // Middle range: only candidates not heavier than o3.s_2.z are
                                // searched, and the nearest heavier one among them wins over the
                                // nearest lighter one.
                                var lower: o3.s_2? = null
                                var higher: o3.s_2? = null
                                for (i in 0 until fonts.size) {
                                    val candidate = (fonts[i] as o3.z_2).b
                                    if (candidate.a.compareTo(mediumWeight.a) <= 0) {
                                        val candidateWeight = candidate.a
                                        if (candidateWeight.compareTo(weightValue) < 0) {
                                            if (lower == null || candidateWeight.compareTo(lower.a) > 0) {
                                                lower = candidate
                                            }
                                        } else {
                                            if (candidateWeight.compareTo(weightValue) <= 0) {
                                                lower = candidate
                                                higher = lower
                                                break
                                            }
                                            if (higher == null || candidateWeight.compareTo(higher.a) < 0) {
                                                higher = candidate
                                            }
                                        }
                                    }
                                }
                                if (higher != null) {
                                    lower = higher
                                }
                                matched = ArrayList(fonts.size)
                                for (i in 0 until fonts.size) {
                                    val font = fonts[i]
                                    if ((font as o3.z_2).b == lower) {
                                        matched.add(font)
                                    }
                                }
                                // If the restricted search found nothing, the search runs again
                                // over candidates at or above o3.s_2.z, with the same preference
                                // for the nearest heavier weight.
                                if (matched.isEmpty()) {
                                    val minimumWeight = o3.s_2.z
                                    var lowerHeavy: o3.s_2? = null
                                    var higherHeavy: o3.s_2? = null
                                    for (i in 0 until fonts.size) {
                                        val candidate = (fonts[i] as o3.z_2).b
                                        if (minimumWeight == null || candidate.a.compareTo(minimumWeight.a) >= 0) {
                                            val candidateWeight = candidate.a
                                            if (candidateWeight.compareTo(weightValue) < 0) {
                                                if (lowerHeavy == null ||
                                                    candidateWeight.compareTo(lowerHeavy.a) > 0
                                                ) {
                                                    lowerHeavy = candidate
                                                }
                                            } else {
                                                if (candidateWeight.compareTo(weightValue) <= 0) {
                                                    lowerHeavy = candidate
                                                    higherHeavy = lowerHeavy
                                                    break
                                                }
                                                if (higherHeavy == null ||
                                                    candidateWeight.compareTo(higherHeavy.a) < 0
                                                ) {
                                                    higherHeavy = candidate
                                                }
                                            }
                                        }
                                    }
                                    if (higherHeavy != null) {
                                        lowerHeavy = higherHeavy
                                    }
                                    matched = ArrayList(fonts.size)
                                    for (i in 0 until fonts.size) {
                                        val font = fonts[i]
                                        if ((font as o3.z_2).b == lowerHeavy) {
                                            matched.add(font)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val cache = adapter.a
                    val loaded: Pair<List<Any?>?, Any?>
                    // Only the first matched font is loaded. The cache is checked under its lock,
                    // in b first and then in c.
                    if (matched.size > 0) {
                        val font = matched[0] as o3.z_2
                        val cacheLock = cache.d as f8_2
                        val cachedEntry = synchronized(cacheLock) {
                            val key = o3.e_2(font)
                            (cache.b as y1_2).g(key) as o3.d_2? ?: (cache.c as v.i0_2).g(key) as o3.d_2?
                        }
                        val typeface: Any?
                        if (cachedEntry != null) {
                            typeface = cachedEntry.a
                        } else {
                            // A loader exception falls back to the default, so a failing font
                            // never escapes from this call.
                            typeface = try {
                                platformLoader.b(font)
                            } catch (e: Exception) {
                                createDefault.invoke(request)
                            }
                            val key = o3.e_2(font)
                            // Null results go into c and non-null typefaces into b, under the same
                            // lock, so a font that failed to load is recorded too.
                            synchronized(cache.d as f8_2) {
                                if (typeface == null) {
                                    (cache.c as v.i0_2).m(key, o3.d_2(null))
                                } else {
                                    (cache.b as y1_2).k(key, o3.d_2(typeface))
                                }
                            }
                        }
                        // A null typeface, whether cached or freshly loaded, still yields the
                        // default, so the value passed on is never null.
                        val resolved = typeface ?: createDefault.invoke(request)
                        // Applies the request's d, weight and style to the resolved typeface for
                        // the chosen font.
                        val styled = l7.t_2.A(request.d, resolved, font, request.b, request.c)
                        loaded = Pair(null, styled)
                    } else {
                        // No candidate matched at all, so the default for the request is used.
                        loaded = Pair(null, createDefault.invoke(request))
                    }
                    val pendingFonts = loaded.first
                    val initialValue = loaded.second
                    if (pendingFonts == null) {
                        result = o3.e0_2(initialValue, true)
                    } else {
                        val asyncState = o3.c_2(pendingFonts, initialValue, request, adapter.a, onAsyncCompletion, platformLoader)
                        kx.c0_2.B(adapter.b, null, kx.b0_2.UNDISPATCHED, a0.m0_2(asyncState, null, 28), 1)
                        result = o3.d0_2(asyncState)
                    }
                }
                // Reached when the family is not of type o3.l_2. Null or o3.f_2 families resolve
                // by weight and style alone, o3.u_2 by family, weight and style, and o3.v_2 uses
                // its stored typeface directly.
                if (result == null) {
                    val platformResolver = resolver.e.a as o3.y_2
                    val family = request.a
                    val style = request.c
                    val weight = request.b
                    val typefaceResult: o3.e0_2? = if (family == null || family is o3.f_2) {
                        o3.e0_2(platformResolver.c(weight, style), true)
                    } else if (family is o3.u_2) {
                        o3.e0_2(platformResolver.b(family, weight, style), true)
                    } else if (family is o3.v_2) {
                        o3.e0_2(family.z.a as Typeface, true)
                    } else {
                        null
                    }
                    if (typefaceResult == null) {
                        // Any other family type has no resolution path, so the request fails here.
                        throw IllegalStateException("Could not load font")
                    }
                    result = typefaceResult
                }
                return result
            }

            // Keeps the result for a request only while b reports true. Otherwise the entry is
            // removed, so the cache never holds a result that fails that check.
            19 -> {
                val typefaceCache = first as t7.l_2
                val request = second as o3.c0_2
                val typefaceResult = o as o3.f0_2
                synchronized(typefaceCache.b as f8_2) {
                    if (typefaceResult.b()) {
                        (typefaceCache.c as y1_2).k(request, typefaceResult)
                    } else {
                        (typefaceCache.c as y1_2).l(request)
                    }
                }
                return Unit
            }

            // Passes the captured item info first and the crop view info second, and returns
            // whatever the callback returns.
            20 -> {
                val callback = first as (Any?, Any?) -> Any?
                val itemInfo = second as ItemInfo
                val cropImageViewInfo = o as CropViewInfo
                return callback(itemInfo, cropImageViewInfo)
            }

            // Same call as kind 20, but the callback may be null, and the result is discarded in
            // favour of Unit.
            21 -> {
                val callback = first as ((Any?, Any?) -> Any?)?
                val itemInfo = second as ItemInfo
                val cropImageViewInfo = o as CropViewInfo
                callback?.invoke(itemInfo, cropImageViewInfo)
                return Unit
            }

            // Hands one sticker entity and the connection to the DAO's sticker entity adapter.
            22 -> {
                val dao = first as StickerDao_Impl
                val entity = second as StickerEntity
                val connection = o as v6.a_2
                dao.stickerEntityAdapter.G(connection, entity)
                return Unit
            }

            // Calls onChange only when the new value differs from the captured one by equals, so
            // repeating the same value does nothing.
            23 -> {
                val previous = first as p3.v_2
                val onChange = second as (Any?) -> Any?
                val current = o as p3.v_2
                if (previous != current) {
                    onChange(current)
                }
                return Unit
            }

            // Computes placements for the placeholders and places each one. A pair with no
            // position lambda is placed at the packed offset 0L. When m returns null, nothing is
            // placed.
            24 -> {
                val placeholders = first as List<Any?>
                val textState = second as n4_2
                val scope = o as h1_2
                val placements = p0.o0_2.m(placeholders, textState.b as () -> Any?)
                if (placements != null) {
                    for (i in 0 until placements.size) {
                        val placement = placements[i] as Pair<*, *>
                        val placeable = placement.first as i1_2
                        val position = placement.second as (() -> Any?)?
                        h1_2.j(scope, placeable, if (position != null) (position() as y3.j_2).a else 0L)
                    }
                }
                return Unit
            }

            // Returns a new a3.a1_2 built with 8, the state and the interaction source, without
            // reading either one here.
            25 -> {
                val state = first as n1.c1
                val interactionSource = second as e0.j_2
                return a3.a1_2(8, state, interactionSource)
            }

            // Builds one merged style from layout.b() in a fixed order. The base style goes first,
            // then the style in b if flag bit 1 is set, then c if bit 2 is set, then d if bit 4 is
            // set. Each later style is merged in through c. For example, with flags 5, base plus b
            // is merged with d.
            26 -> {
                val text = first as k3.e_2
                val flags = (second as p0.u0_2).b
                val scope = o as p0.x0_2
                val layout = text.a as k3.v_2
                val styles = layout.b()
                val baseStyle = styles?.a
                // Bit 1 clear leaves combined null, so the base style is carried forward alone.
                var combined: k3.o0_2? = if ((flags.h() and 1) != 0) layout.b()?.b else null
                if (baseStyle != null) {
                    combined = baseStyle.c(combined)
                }
                var focusedStyle: k3.o0_2? = if ((2 and flags.h()) != 0) layout.b()?.c else null
                if (combined != null) {
                    focusedStyle = combined.c(focusedStyle)
                }
                val pressedStyle: k3.o0_2? = if ((flags.h() and 4) != 0) layout.b()?.d else null
                val merged = if (focusedStyle != null) focusedStyle.c(pressedStyle) else pressedStyle
                val ref = kotlin.jvm.internal.x_2()
                // Replaces the scope's b with the result of a.d over a new element holding the
                // text and merged style. The scope therefore keeps only the latest value.
                scope.b = scope.a.d(a1.h0_2(ref, text, merged))
                return Unit
            }

            // Builds an outline for the selected text range. A path is made only when the
            // controller's id equals the id of the current layout and the controller reports a
            // range for this text. Otherwise no outline is set.
            27 -> {
                val selectionController = first as r1_2
                val text = second as k3.e_2
                val outlineScope = o as g2.x_2
                val selectableId = selectionController.b
                val layoutResultState = selectionController.a
                val currentLayout = layoutResultState.getValue() as k3.t0_2?
                val layoutId = currentLayout?.a?.a
                var path: g2.h_2? = null
                if (selectableId == layoutId) {
                    val layoutResult = layoutResultState.getValue() as k3.t0_2?
                    if (layoutResult != null) {
                        val multiParagraph = layoutResult.b
                        val range = r1_2.c(text, layoutResult)
                        if (range != null) {
                            val end = range.c
                            val start = range.b
                            path = layoutResult.h(start, end)
                            // The boxes of the first and last selected characters supply the top
                            // and left edges used to move the path.
                            val startBox = layoutResult.b(start)
                            val lastIndex = end - 1
                            val endBox = layoutResult.b(lastIndex)
                            // The smaller left edge of the two boxes is used only when d gives the
                            // same value for the start and the last index; otherwise left is 0.
                            val left = if (multiParagraph.d(start) == multiParagraph.d(lastIndex)) {
                                Math.min(endBox.a, startBox.a)
                            } else {
                                0.0f
                            }
                            val top = startBox.b
                            // Packed offset (-left, -top)
                            path.j(
                                (top.toRawBits().toLong() and 0xffffffffL or (left.toRawBits().toLong() shl 32)) xor
                                    -0x7fffffff80000000L
                            )
                        }
                    }
                }
                // Without a path nothing reaches the graphics scope, which keeps whatever outline
                // it had before.
                val outline = if (path != null) q1_2(path) else null
                if (outline != null) {
                    val graphicsScope = outlineScope as g2.k0_2
                    graphicsScope.i(outline)
                    // Called only after i has received the new outline.
                    graphicsScope.c(true)
                }
                return Unit
            }

            // Places two optional lists of children. Fixed pairs carry a packed position directly.
            // Lazy pairs compute theirs on demand and fall back to 0L when absent. All fixed ones
            // are placed before any lazy one.
            28 -> {
                val fixedPlacements = first as List<Any?>?
                val lazyPlacements = second as List<Any?>?
                val scope = o as h1_2
                if (fixedPlacements != null) {
                    for (i in 0 until fixedPlacements.size) {
                        val placement = fixedPlacements[i] as Pair<*, *>
                        h1_2.j(scope, placement.first as i1_2, (placement.second as y3.j_2).a)
                    }
                }
                if (lazyPlacements != null) {
                    for (i in 0 until lazyPlacements.size) {
                        val placement = lazyPlacements[i] as Pair<*, *>
                        val placeable = placement.first as i1_2
                        val position = placement.second as (() -> Any?)?
                        h1_2.j(scope, placeable, if (position != null) (position() as y3.j_2).a else 0L)
                    }
                }
                return Unit
            }

            else -> {
                // Any kind outside 0 to 28 lands here. It registers one entry per item in the
                // scope, with a key factory, a content type factory and an ItemContent in mode 1
                // that calls onItemClick.
                val items = first as List<Any?>
                val onItemClick = second as (Any?) -> Any?
                val scope = o as i0.s_2
                val itemKey = pk.b_2(0)
                val size = items.size
                val keyFactory = cl.f0_2(15, itemKey, items)
                val contentType = cl.g0_2(10, items)
                val itemContent = ItemContent(onItemClick, items, 1)
                val content = v1.b_2(itemContent, 802480018, true)
                (scope as i0.i_2).r(size, keyFactory, contentType, content)
                return Unit
            }
        }
    }
}
