/*
 * Packs eight unrelated callback bodies into one Function1 class: the chosen branch casts the five
 * captured values back to the types it needs, and casts the single argument to its own input type.
 * If a branch number does not match its captured values, the failure shows up as a
 * ClassCastException when invoke runs, not at construction. Branches 0 and 3 write results back
 * through Ref holders shared with whoever built the lambda, so that caller sees the updates after
 * each call. Branches 1, 2 and 7 start coroutines on a captured scope and return without waiting
 * for them.
 */
package app.actions

import android.os.Bundle
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import app.actions2.LayoutState
import app.actions2.PageDrawState
import app.analytics2.AnalyticsService
import app.analytics2.RenberixAnalytics
import app.cart.CartOps
import app.cart.CartViewModel
import app.checkout.SuspendWriteLambda
import app.checkout.thankyou.SuccessState
import app.checkout.ui.MultiActionLambda
import app.checkout.ui.TaskLambda
import app.checkout.ui2.IdleStateLambda
import checkout2.CheckoutInputDomainModel
import app.checkout4.CheckoutCustomerInfoViewModel
import app.checkout4.SnackBarState
import app.checkout5.PaymentRecap
import app.dispatch2.DescriptorBuilderAction
import app.dispatch2.OptionalValue
import app.dispatch2.TextStyleKeys
import app.dispatch5.LineBreakHelper
import app.drawing.ContentDrawer
import app.drawing.readLocal
import app.editor.AddressState
import app.editor.EditorConfig
import app.editor.EditorState
import app.entries.EntryNavigator
import app.gallery.GalleryActionAlbum
import app.gallery.GalleryActionEmpty
import app.gallery.GalleryActionOther
import app.gallery.GalleryScreenAction
import app.gallery.navigation.AlbumDetails
import app.gallery.navigation.MemoryDetails
import app.geometry.Bounds
import app.graphics.StrokePaint
import app.install.AnalyticsTracker
import app.install.AttributionReporter
import app.items.ItemKey
import app.navigation.ItemList
import app.navigation.NavigationEntry
import app.navigation.NavigationEvents
import app.providers.RegistrationHolder
import app.render.PageRenderer
import app.state.ComposerScope
import app.state.ContentSlotState
import app.state.LazyItemProvider
import app.state.ValueState
import app.support.BillingState
import app.support.ContentState
import app.support.PaymentSheetState
import app.ui.MenuState
import com.quarera.pelredor.features.gallery.screens.GalleryAction
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Each branch is a separate lambda body, selected by [branch].
public class ActionLambda(
    public val captured1: Any?,
    public val captured2: Any?,
    public val captured3: Any?,
    public val captured4: Any?,
    public val captured5: Any?,
    public val branch: Int,
) : Function1<Any?, Any?> {

    /**
     * Reorders its arguments so the visited flag lands in captured5 and the other four in
     * captured1 to captured4, and always selects branch 3, whose casts depend on this exact
     * layout.
     */
    public constructor(
        visited: Ref.BooleanRef,
        list: ArrayList<Any?>,
        indexRef: Ref.IntRef,
        navigator: EntryNavigator,
        bundle: Bundle?,
    ) : this(list, indexRef, navigator, bundle, visited, 3)

    /**
     * Returns a Boolean for branch 0, a DescriptorBuilderAction for branch 4 and Unit otherwise;
     * any branch value other than 0 to 7 runs the last branch.
     */
    override fun invoke(o: Any?): Any? {
        when (branch) {
            0 -> {
                val screenState = captured1 as ScreenState
                val positionRef = captured2 as Ref.ObjectRef<Any?>
                val floatRef = captured3 as Ref.FloatRef
                val scale = captured4 as ScaleCalculator
                val flag = captured5 as Ref.BooleanRef
                val floatValue = o as Float
                // When no position is found for the key, nothing is updated and the call returns
                // false.
                val position = ScreenState.lookup(screenState.key as ItemKey)
                if (position != null) {
                    screenState.update(position)
                    // The new position is combined with the value already in the shared ref, and
                    // the result replaces it, so each call builds on the previous stored value.
                    val combined = (positionRef.element as PositionValue).combine(position)
                    positionRef.element = combined
                    floatRef.element = scale.project(scale.normalize(combined.value))
                    // The flag is set when the projected value differs from the incoming float by
                    // more than FloatComparator treats as negligible, and cleared when they are
                    // near equal.
                    flag.element = !FloatComparator.isNegligible(floatRef.element - floatValue)
                }
                return position != null
            }

            1 -> {
                val menuState = captured1 as MenuState
                val contentSlot = captured2 as ContentSlotState
                val scope = captured3 as CoroutineScope
                val valueState = captured4 as ValueState
                val navigationController = captured5 as NavigationController
                // The throwable is not read; the reset below happens only while the menu is
                // inactive.
                val e = o as Throwable?
                if (!menuState.isActive()) {
                    (contentSlot as LazyItemProvider).setIntValue(-1)
                    valueState.setValue(null)
                    // The slot index and value are cleared before the coroutine is launched, and
                    // invoke returns without waiting for it.
                    scope.launch(
                        block = IdleStateLambda(navigationController, null, 0) as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }

            2 -> {
                val feedbackCallback = captured1 as Function2<Any?, Any?, Any?>
                val successState = captured2 as SuccessState
                val snackBarState = captured3 as SnackBarState
                val valueState = captured4 as ValueState
                val message = captured5 as String
                val feedBack = o as String
                // Order matters here: the state is set to false first, then the order id and
                // feedback text are reported, then the snackbar write with the captured message is
                // queued on the snackbar's own scope.
                valueState.setValue(false)
                feedbackCallback.invoke(successState.order.id, feedBack)
                snackBarState.scope.launch(
                    block = SuspendWriteLambda(snackBarState, message, null, 2) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }

            3 -> {
                val visited = captured5 as Ref.BooleanRef
                val list = captured1 as ArrayList<Any?>
                val indexRef = captured2 as Ref.IntRef
                val navigator = captured3 as EntryNavigator
                val bundle = captured4 as Bundle?
                val entry = o as NavigationEntry

                // Set on every call, whether or not the entry is found in the list.
                visited.element = true
                val indexOf = list.indexOf(entry)
                // A found entry passes the slice from the last consumed index up to and including
                // itself, then moves the index past it. For example, index 2 with the entry at 4
                // passes elements 2..4 and leaves the index at 5. An entry not in the list passes
                // an empty slice and leaves the index unchanged. indexOf uses the first match, and
                // subList needs the stored index to be no greater than indexOf + 1.
                val entries: List<Any?> = if (indexOf != -1) {
                    val start = indexRef.element
                    val end = indexOf + 1
                    // subList returns a view backed by list, not a copy.
                    val sub = list.subList(start, end)
                    indexRef.element = end
                    sub
                } else {
                    emptyList()
                }
                navigator.navigate(entry.destination, bundle, entry, entries)
                return Unit
            }

            4 -> {
                val holder = captured1 as RegistrationHolder
                val registry = captured2 as ActivityResultRegistry
                val key = captured3 as String
                val contract = captured4 as ActivityResultContract<Any?, Any?>
                val valueState = captured5 as ValueState
                // The composer scope argument is not used.
                val effectScope = o as ComposerScope?
                holder.launcher = registry.register(
                    key,
                    contract,
                    com.stripe.android.googlepaylauncher.a_2(valueState, 6)
                )
                // The launcher is stored on the holder before the holder is wrapped and returned
                // as this lambda's result.
                return DescriptorBuilderAction(holder, 3)
            }

            5 -> {
                val reporter = captured1 as AttributionReporter
                val navItems = captured2 as ItemList
                val onEmpty = captured3 as Function0<*>
                val onAlbum = captured4 as Function0<*>
                val onOther = captured5 as Function0<*>
                val action = o as GalleryScreenAction

                (reporter as AnalyticsTracker).dispatch(action)
                // Every action is reported to the tracker before it is routed. The detail actions
                // navigate with their id, the three singleton actions run their matching callback,
                // and anything else throws NoWhenBranchMatchedException.
                when (action) {
                    is GalleryAction.OpenAlbumDetails ->
                        NavigationEvents.navigate(navItems, AlbumDetails(action.albumId))
                    is GalleryAction.OpenMemoryDetails ->
                        NavigationEvents.navigate(navItems, MemoryDetails(action.memoryId))
                    GalleryActionEmpty -> onEmpty.invoke()
                    GalleryActionAlbum -> onAlbum.invoke()
                    GalleryActionOther -> onOther.invoke()
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }

            6 -> {
                val contentState = captured1 as ContentState
                val editorConfig = captured2 as EditorConfig
                val editorState = captured3 as EditorState
                val layoutState = captured4 as LayoutState
                val drawScope = captured5 as StrokePaint
                val measureScope = o as ContentDrawer

                // Content is drawn first, so the cursor line is painted over it.
                measureScope.drawContent()
                val alpha = contentState.animation.alpha()
                // All cursor work is skipped while the cursor is fully transparent.
                if (alpha != 0.0F) {
                    val selection = editorState.selection
                    val lineBreak = LineBreakHelper.current
                    // The upper 32 bits of the packed selection are taken as the offset and mapped
                    // into transformed-text coordinates before the layout is asked for cursor
                    // bounds.
                    val originalToTransformed =
                        editorConfig.originalToTransformed((selection shr 32).toInt())
                    val layout = layoutState.currentLayout()
                    // Without a layout, zero bounds give a zero-length line at the clamped left
                    // edge.
                    val bounds = if (layout != null) {
                        layout.layoutResult.cursorBounds(originalToTransformed)
                    } else {
                        Bounds(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The stroke width is floored to whole pixels and kept at least 1.
                    var width = Math.floor(measureScope.toPx(PageDrawState.lineWidth).toDouble()).toFloat()
                    if (width < 1.0f) {
                        width = 1.0f
                    }
                    // Clamp the x position to the drawable width, then align it to the pixel grid.
                    val left = bounds.left
                    val halfWidth = width / 2
                    val start = left + halfWidth
                    // The canvas width is read from the high 32 bits of the packed size.
                    val limit = Float.fromBits((measureScope.canvasScope.size() shr 32).toInt()) - halfWidth
                    val clamped = if (start > limit) limit else start
                    // The lower bound is applied last, so on a canvas narrower than the stroke, x
                    // ends up at halfWidth.
                    val centered = if (clamped < halfWidth) halfWidth else clamped
                    // Odd widths are centred on a half pixel and even widths on a whole pixel, so
                    // the stroke covers whole pixels. For example, with a centre of 10.7, width 3
                    // gives 10.5 and width 2 gives 11.0.
                    val x = if ((width.toInt() % 2) == 1) {
                        Math.floor(centered.toDouble()).toFloat() + 0.5f
                    } else {
                        Math.rint(centered.toDouble()).toFloat()
                    }
                    val top = bounds.top
                    // Packs x into the high 32 bits and top into the low 32 bits as raw float
                    // bits, the same layout the canvas size was read from.
                    val startPoint = (x.toRawBits().toLong()) shl 32 or ((top.toRawBits().toLong()) and 4294967295L)

                    val bottom = bounds.bottom
                    val endPoint = (x.toRawBits().toLong()) shl 32 or ((bottom.toRawBits().toLong()) and 4294967295L)

                    val mask = 432
                    // Both points share the same x, so the line runs vertically from the cursor
                    // top to the cursor bottom.
                    PageRenderer.drawLine(measureScope, drawScope, startPoint, endPoint, width, alpha, mask)
                }
                return Unit
            }

            7 -> {
                val customerInfo = captured1 as CheckoutCustomerInfoViewModel
                val analytics = captured2 as AnalyticsService
                val scope = captured3 as CoroutineScope
                val cartOps = captured4 as CartOps
                val navItems = captured5 as ItemList
                val checkoutInfo = o as CheckoutInputDomainModel

                // The checkout input is stored on the view model before the task or navigation
                // starts.
                customerInfo.snackBarState = checkoutInfo
                val store = customerInfo.navigator
                // storeId is null when the view model has no navigator.
                val storeId = if (store != null) store.storeId else null

                val cartItems = (cartOps as CartViewModel).cartSource
                val h = analytics as RenberixAnalytics

                // The task is not awaited, so navigation to the payment recap happens at once and
                // may run before the task finishes.
                scope.launch(
                    block = TaskLambda(h, cartItems, checkoutInfo, storeId, null, 23) as suspend CoroutineScope.() -> Unit
                )
                NavigationEvents.navigate(navItems, PaymentRecap)
                return Unit
            }

            else -> {
                val editorState = captured1 as EditorState
                val billingState = captured2 as BillingState
                val addressState = captured3 as AddressState
                val multiAction = captured4 as MultiActionLambda
                val function = captured5 as Function1<Any?, *>
                val sheet = o as PaymentSheetState
                // Fills the payment sheet from the captured states; when the billing source is
                // null, the primary, secondary and optional values all become null.
                val source = billingState.source

                sheet.editorState = editorState
                sheet.addressState = addressState
                sheet.action = multiAction
                sheet.callback = function
                val primary = source?.primaryValue
                sheet.primaryValue = primary
                sheet.secondaryValue = source?.secondaryValue
                // The value read with the override key is cast, so a non-null result of another
                // type fails with ClassCastException.
                val optionalValue = if (source != null) {
                    source.readLocal(TextStyleKeys.overrideKey) as OptionalValue?
                } else {
                    null
                }
                sheet.optionalValue = optionalValue
                return Unit
            }
        }
    }
}
