/*
 * Holds three captured values and an integer variant, and implements a two-argument function whose
 * body is chosen by that variant. Most variants treat p1 as the Composer and forward the captured
 * values to a screen or widget renderer in a fixed argument order. A few variants hold their own
 * logic instead. One posts an animation progress value through a coroutine. One tracks drag
 * movement and one forwards scroll deltas. Five are composable bodies that remember callbacks and
 * pick a tab or card matching the current navigation destination. Each secondary constructor drops
 * its flags argument and places values into the first, second and third slots so they match the
 * casts done by the variant they are used with.
 */
package app.core

import account.AccountScreens
import account.AccountState
import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import animation.AnimateAsState
import animation.AnimatedValue
import base.Callback
import bottombar.BottomTab
import cards.FeatureBanner
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.z3_2
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsState
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsState
import com.stripe.android.uicore.elements.AddressElement
import com.stripe.android.uicore.elements.SameAsShippingElement
import coroutines.Builders
import coroutines.Scope
import dates.DateFormats
import details.DetailsModel
import details.DetailsScreen
import dialogs.DialogScreens
import drag.DragHandler
import editor.EditorState
import features.FeatureCard
import filters.BoundAction
import filters.FilterState
import focus.FocusTarget
import geometry.Offset
import gestures.ClickAction
import gestures.DragDelta
import gestures.DragNode
import gestures.ScrollHolder
import gestures.ScrollLogic
import graphics.Colors
import grid.GridScreen
import grid.StateToggle
import app.ui.util.UiHelpers
import input.PointerChange
import java.util.Date
import kotlin.jvm.internal.Ref
import lambda.ComposableContent
import layout.ContentScope
import lists.ItemListScreen
import lists.TabClickHandler
import material.Label
import memories.Memory
import modifier.Modifier
import navcontent.EntryContent
import navigation.BackStackEntry
import navigation.Destination
import navigation.NavController
import navstate.NavStates
import nodes.NodeUtils
import observers.LifecycleEffects
import options.OptionState
import orders.OrderState
import ordersui.OrderScreen
import pager.PagerState
import payments.PaymentScreens
import productlist.ProductList
import products.ProductState
import resources.UiResources
import runtime.ChangedFlags
import runtime.Composer
import runtime.ComposerDefaults
import runtime.ComposerImpl
import runtime.MutableState
import scaffold.Scaffolds
import search.SearchBar
import sheet.SheetState
import sheets.SheetContent
import state.ScreenState
import tabs.TabRows
import text.TextWeight
import topbar.DetailsTopBar
import transition.ProgressUpdate
import units.Density
import vector.Icon
import widgets.Widgets

/**
 * Shared two-argument lambda: [variant] selects which body runs with the three captured values.
 */
class DispatchLambda(
    @JvmField
    val first: Any?,
    @JvmField
    val second: Any?,
    @JvmField
    val third: Any?,
    @JvmField
    val variant: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * The flags argument is not stored. The variant comes from the caller, and the Callback is
     * stored in the third slot unchanged.
     */
    constructor(first: Any?, second: Any?, third: Callback?, flags: Int, variant: Int) : this(first, second, third, variant)

    /**
     * Places the modifier in the third slot and fixes the variant at 0. Variant 0 then passes
     * first, third and second to ContentFrame.frame in that order, which restores this
     * constructor's parameter order.
     */
    constructor(first: ComposableContent?, modifier: Modifier?, second: ComposableContent?, flags: Int) : this(first, second, modifier, 0)

    /**
     * Stores the content in the second slot and the modifier in the third, and selects variant 19.
     * That branch casts third as Modifier, second as SheetContent and first as ComposableContent,
     * matching this layout.
     */
    constructor(modifier: Modifier?, content: SheetContent?, first: ComposableContent?, flags: Int) : this(first, content, modifier, 19)

    /**
     * The modifier always goes to the third slot. That is where variants 5, 6, 8, 9, 11, 13, 15
     * and 27 read it, so the caller must pass one of those variants.
     */
    constructor(modifier: Modifier?, first: Any?, second: Any?, flags: Int, variant: Int) : this(first, second, modifier, variant)

    /**
     * Moves the entry to the second slot and the scope to the third, and fixes variant 1 to match
     * the casts in that branch.
     */
    constructor(entry: BackStackEntry?, scope: ContentScope?, first: ComposableContent?, flags: Int) : this(first, entry, scope, 1)

    /**
     * The meaning of p1 and p2 depends on the variant. For composable variants p1 is the Composer
     * and p2, when read, is an Int of change flags. Variants 2 and 4 take a Float in p1. Variant 3
     * takes a pointer change and an Offset. Variant 7 takes a String and a List. A mismatch causes
     * a ClassCastException at the cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Sentinel returned by rememberedValue for a slot that has never been written. It is
        // compared by identity below to decide when to create and store a callback.
        val empty = ComposerDefaults.empty
        when (variant) {
            0 -> {
                ContentFrame.frame(first as ComposableContent, third as Modifier, second as ComposableContent, p1 as Composer, ChangedFlags.update(391))
                return Unit
            }
            1 -> {
                EntryContent.render(second as BackStackEntry, third as ContentScope, first as ComposableContent, p1 as Composer, ChangedFlags.update(385))
                return Unit
            }
            2 -> {
                val scope = first as Scope
                val animated = second as AnimatedValue
                val entry = third as BackStackEntry
                val value = p1 as Float
                // Only starts the ProgressUpdate in the given scope and returns at once. The float
                // is not applied to the animated value synchronously.
                Builders.launch(scope, null, null, ProgressUpdate(value, animated, entry, null), 3)
                return Unit
            }
            3 -> {
                val node = first as DragNode
                val lastPosition = second as Ref.LongRef
                val handler = third as DragHandler
                val change = p1 as PointerChange
                val delta = p2 as Offset
                // Root-space position of the node's local origin. Comparing it with the previous
                // event's position shows whether the node itself moved during the drag.
                val position = NodeUtils.requireCoordinates(node).localToRoot(0L)
                // If the node moved, its displacement is added to the accumulated offset. For
                // example, a last position of (10,20) and a current one of (15,20) give a
                // displacement of (5,0), so the x part of the offset grows by 5. An unchanged
                // position leaves the offset as it is.
                if (!Offset.equalTo(position, lastPosition.element)) {
                    val moved = Offset.subtract(position, lastPosition.element)
                    node.offset = Offset.add(node.offset, moved)
                }
                // Stored on every event, moved or not, so the next comparison is always against
                // the most recent position.
                lastPosition.element = position
                UiHelpers.onDrag(handler, change, node.offset)
                val events = node.events
                // The raw pointer delta is only forwarded when an events channel has been set on
                // the node. Otherwise only the drag handler is notified.
                if (events != null) {
                    events.trySend(DragDelta(delta.packed))
                }
                return Unit
            }
            4 -> {
                val consumed = first as Ref.FloatRef
                val logic = second as ScrollLogic
                val holder = third as ScrollHolder
                val value = p1 as Float
                // The value is treated as a running total. Only the part not yet consumed is
                // dispatched. For example, if consumed is 30 and value is 50, a delta of 20 is
                // sent. reverseIfNeeded converts into the scroll direction here and back again on
                // the result, so consumed stays in the caller's direction.
                val offset = logic.toOffset(logic.reverseIfNeeded(value - consumed.element))
                val target = holder.logic
                val scrolled = logic.reverseIfNeeded(logic.toFloat(target.dispatchScroll(target.scrollSource, offset, 1)))
                // Adds what the target actually scrolled, which may be less than requested. The
                // next call then re-requests only the shortfall. In the example above, scrolling
                // 15 of 20 leaves consumed at 45.
                consumed.element += scrolled
                return Unit
            }
            5 -> {
                ItemListScreen.render(third as Modifier, first as ArrayList<*>, second as Function1<*, *>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            6 -> {
                GridScreen.render(third as Modifier, first as ItemGroup, second as List<*>, p1 as Composer, ChangedFlags.update(7))
                return Unit
            }
            // The only variant that returns the callee's result instead of Unit. p1 is a String
            // and p2 a List here, not a Composer.
            7 -> return AddressElement.b(first as AddressElement, second as SameAsShippingElement, third as Map<*, *>, p1 as String, p2 as List<*>)
            8 -> {
                DialogScreens.actions(third as Modifier, first as Function0<*>, second as Function0<*>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            9 -> {
                DialogScreens.picker(third as Modifier, first as FocusTarget, second as Function1<*, *>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            10 -> {
                DetailsScreen.render(first as ScreenState, second as DetailsModel, third as Function1<*, *>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            11 -> {
                UiResources.editorPanel(third as Modifier, first as EditorState, second as Function0<*>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            12 -> {
                SearchBar.render(first as String, second as FilterState, third as Function1<*, *>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            13 -> {
                Widgets.toolbar(third as Modifier, first as Function1<*, *>, second as Function0<*>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            14 -> {
                val success = first as AlbumDetailsState.Success
                val firstCallback = second as Function1<*, *>
                val secondCallback = third as Function1<*, *>
                val changed = p2 as Int
                val composer = p1 as ComposerImpl
                // The lowest bits of p2 decide whether the body runs. When it does not run,
                // skipToGroupEnd keeps the previously composed output.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = success.album.title
                    val firstChanged = composer.changed(firstCallback)
                    // Remembered slots are read positionally. The order of the two rememberedValue
                    // calls must stay the same across compositions, or each callback would read
                    // the other's slot.
                    var remembered = composer.rememberedValue()
                    if (firstChanged || remembered === empty) {
                        remembered = BoundCallback(firstCallback, 17)
                        composer.updateRememberedValue(remembered)
                    }
                    val firstAction = remembered as Function0<*>
                    // The second action captures both the callback and the success state, so a
                    // change in either one rebuilds it.
                    val secondChanged = composer.changed(secondCallback) or composer.changedInstance(success)
                    var rememberedSecond = composer.rememberedValue()
                    if (secondChanged || rememberedSecond === empty) {
                        rememberedSecond = BoundAction(7, secondCallback, success)
                        composer.updateRememberedValue(rememberedSecond)
                    }
                    val secondAction = rememberedSecond as Function0<*>
                    // true when the list is empty or every image is selected
                    val allSelected = success.images.all { it.selected }
                    // The last argument is 0, so no change flags are passed on for the rendered
                    // top bar.
                    DetailsTopBar.render(title, firstAction, secondAction, allSelected, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                TabRows.render(third as Modifier, first as PagerState, second as Scope, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            16 -> {
                val density = first as Density
                val memory = second as Memory
                val sheetState = third as SheetState
                val changed = p2 as Int
                val composer = p1 as ComposerImpl
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The target alpha is 1 when the sheet's anchored offset, converted to dp, is
                    // at least 110, and 0 otherwise. For example, a 300 px offset at density 2 is
                    // 150 dp, which gives 1. The animation moves between these two targets.
                    val alpha = AnimateAsState.animateFloat(
                        if (density.toDp(sheetState.draggableState.anchoredState.requireOffset()).compareTo(110f) >= 0) 1.0f else 0.0f,
                        null, "alpha", null, composer, 3072, 22,
                    )
                    val title = memory.title
                    val color = Colors.base
                    // Both labels read the same animated alpha, so the title and the date fade
                    // together.
                    val tinted = Colors.withAlpha(color, (alpha.value as Number).toFloat())
                    val weight = TextWeight.emphasized
                    Label.text(title, null, tinted, 0L, null, weight, null, 0L, null, null, 0L, 2, false, 2, 0, null, null, composer,
                        196608, 3120, 120794)
                    // The memory date is passed to java.util.Date as epoch milliseconds before
                    // formatting.
                    Label.text(DateFormats.format(Date(memory.date)), null, Colors.withAlpha(color, (alpha.value as Number).toFloat()),
                        0L, null, weight, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 196608, 3120,
                        120794)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                Widgets.labeledField(first as String, second as OptionState, third as Function1<*, *>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            18 -> {
                val success = first as MemoryDetailsState.Success
                val firstCallback = second as Function1<*, *>
                val secondCallback = third as Function1<*, *>
                val changed = p2 as Int
                val composer = p1 as ComposerImpl
                // Same remember pattern as variant 14, but built from memory details state and
                // with different callback variant numbers.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = success.memory.title
                    val firstChanged = composer.changed(firstCallback)
                    var remembered = composer.rememberedValue()
                    if (firstChanged || remembered === empty) {
                        remembered = BoundCallback(firstCallback, 19)
                        composer.updateRememberedValue(remembered)
                    }
                    val firstAction = remembered as Function0<*>
                    val secondChanged = composer.changed(secondCallback) or composer.changedInstance(success)
                    var rememberedSecond = composer.rememberedValue()
                    if (secondChanged || rememberedSecond === empty) {
                        rememberedSecond = BoundAction(14, secondCallback, success)
                        composer.updateRememberedValue(rememberedSecond)
                    }
                    val secondAction = rememberedSecond as Function0<*>
                    // true when the list is empty or every image is selected
                    val allSelected = success.images.all { it.selected }
                    DetailsTopBar.render(title, firstAction, secondAction, allSelected, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                Scaffolds.render(third as Modifier, second as SheetContent, first as ComposableContent, p1 as Composer, ChangedFlags.update(385))
                return Unit
            }
            20 -> {
                ProductList.render(first as ProductState, second as List<*>, third as Function1<*, *>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            21 -> {
                a4_2.m(first as Icon, second as String, third as Function0<*>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            22 -> {
                val controller = first as NavController
                val callback = second as Function1<*, *>
                val toggleState = third as MutableState
                val changed = p2 as Int
                val composer = p1 as ComposerImpl
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Reads the current back-stack entry through the composer, so this body
                    // recomposes when navigation changes. A null entry or destination leaves match
                    // null because every iteration is skipped.
                    val entry = NavStates.currentEntry(controller, composer).value as BackStackEntry?
                    val destination = entry?.destination
                    var match: BottomTab? = null
                    // The first tab whose route matches wins. Later matches are ignored.
                    for (tab in BottomTab.all) {
                        if (destination == null) {
                            continue
                        }
                        Destination.marker
                        if (z3_2.t(destination, tab.route)) {
                            match = tab
                            break
                        }
                    }
                    // The two branches use different replace-group keys, so the composer keeps the
                    // no-tab and tab slot layouts separate when switching between them.
                    if (match == null) {
                        composer.startReplaceGroup(-563729730)
                    } else {
                        composer.startReplaceGroup(-563729729)
                        val label = UiResources.string(composer, match.labelRes)
                        val icon = UiHelpers.defaultIcon()
                        // The click handler is rebuilt when the matched tab, the controller or the
                        // callback changes. toggleState is captured but not checked, so a new
                        // instance alone does not rebuild the handler.
                        val anyChanged = composer.changedInt(match.ordinal) or composer.changedInstance(controller) or composer.changed(callback)
                        var remembered = composer.rememberedValue()
                        if (anyChanged || remembered === empty) {
                            val handler = TabClickHandler(match, controller, callback, toggleState, 4)
                            composer.updateRememberedValue(handler)
                            remembered = handler
                        }
                        a4_2.m(icon, label, remembered as Function0<*>, composer, 0)
                    }
                    // Closes whichever of the two replace groups above was opened.
                    composer.end(false)
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }
            23 -> {
                val controller = first as NavController
                val toggleState = second as MutableState
                val activity = third as Activity
                val changed = p2 as Int
                val composer = p1 as ComposerImpl
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The feature card area is composed only while the toggle state is false. When
                    // it is true, an empty group is opened instead and closed after this if.
                    if (!(toggleState.value as Boolean)) {
                        composer.startReplaceGroup(-1521838097)
                        val entry = NavStates.currentEntry(controller, composer).value as BackStackEntry?
                        val destination = entry?.destination
                        var match: FeatureCard? = null
                        for (card in FeatureCard.all) {
                            if (destination == null) {
                                continue
                            }
                            Destination.marker
                            if (z3_2.t(destination, card.route)) {
                                match = card
                                break
                            }
                        }
                        // Tracks which path closes the outer group. With no match, the inner group
                        // and the outer group are both closed before returning early. With a
                        // match, the inner group is closed and the outer one is left for the end
                        // call after this block.
                        var cardShown = false
                        if (match == null) {
                            composer.startReplaceGroup(-1521611240)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-1521611239)
                            val style = match.style
                            val icon = match.icon
                            val size = match.size
                            // The click action is rebuilt when the controller, the matched card or
                            // the activity changes.
                            val anyChanged = composer.changedInstance(controller) or composer.changedInt(match.ordinal) or composer.changedInstance(activity)
                            var remembered = composer.rememberedValue()
                            if (anyChanged || remembered === empty) {
                                remembered = ClickAction(controller, match, activity, 19)
                                composer.updateRememberedValue(remembered)
                            }
                            val clickAction = remembered as Function0<*>
                            var rememberedToggle = composer.rememberedValue()
                            // Created only on the first composition and never rebuilt. It keeps
                            // the toggleState instance it first captured, even if a different one
                            // is later passed in.
                            if (rememberedToggle === empty) {
                                rememberedToggle = StateToggle(toggleState, 14)
                                composer.updateRememberedValue(rememberedToggle)
                            }
                            FeatureBanner.render(null, size, style, icon, clickAction, rememberedToggle as Function0<*>, composer, 196608)
                            composer.end(false)
                            cardShown = true
                        }
                        if (!cardShown) {
                            // Closes the outer group opened for the false-toggle path before
                            // returning, so the counts of start and end stay balanced.
                            composer.end(false)
                            return Unit
                        }
                    } else {
                        composer.startReplaceGroup(-1525765735)
                    }
                    // Closes the outer group on both the matched-card path and the true-toggle
                    // path.
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                PaymentScreens.render(first as ScreenState, second as Function0<*>, third as Function1<*, *>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            25 -> {
                LifecycleEffects.observe(first as androidx.lifecycle.u_2, second as LifecycleOwner, third as Function0<*>, p1 as Composer, ChangedFlags.update(7))
                return Unit
            }
            26 -> {
                OrderScreen.render(first as OrderState, second as Function1<*, *>, third as Function0<*>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            27 -> {
                AccountScreens.section(third as Modifier, first as AccountState, second as String, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
            else -> {
                AccountScreens.header(first as String, second as String, third as Function1<*, *>, p1 as Composer, ChangedFlags.update(1))
                return Unit
            }
        }
    }
}
