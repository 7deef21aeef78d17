/*
 * Wraps two captured objects and a numeric kind into one two-argument function. invoke casts the
 * captured objects and the two call arguments to the types that kind expects, then forwards them
 * to a single target. Kind 0 builds and returns an InitialTransition. Kinds 1 to 8, and any other
 * value, call a UI function with the captured pair, the first call argument and b_2.G applied to a
 * constant, then return Unit. A kind that does not match its captured objects or call arguments
 * throws ClassCastException only when the function is called.
 */
package app.crop.view

import app.install.AnalyticsTracker
import android.graphics.RectF
import android.graphics.drawable.Drawable
import data.DataItem
import formui.FormContent
import formui.FormState
import itemui.ItemContent
import layoutstate.LayoutConfig
import layoutstate.LayoutState
import layoutui.DrawableRenderer
import layoutui.LayoutContent
import listcontent.ListContent
import listui.ListState
import crop.CropViewInfo
import crop.InitialTransition
import crop.ItemInfo
import n1.b_2
import optionui.OptionItem
import scope.ContentScope
import selectionui.SelectionItem
import trackedui.TrackedAction
import trackingui.TrackingEffect
import uistate.OptionState
import uistate.SelectionState

/**
 * Two-argument callback that dispatches on [kind] to the wrapped targets.
 */
public class CropCallbackAdapter(
    private val first: Any?,
    arity: Int,
    private val kind: Int,
    private val second: Any?,
) : (Any?, Any?) -> Any? {
    /**
     * Builds the kind 0 variant. The factory becomes first and itemInfo becomes second, so each
     * call only supplies the CropViewInfo and the RectF.
     */
    public constructor(
        factory: (ItemInfo, CropViewInfo, RectF) -> InitialTransition,
        itemInfo: ItemInfo,
    ) : this(
        factory,
        2,
        0,
        itemInfo,
    )

    /**
     * A cast to a function type is checked only against the erased function interface. A lambda
     * with the wrong parameter types passes the cast and fails later, when it is called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind) {
            // This is the only branch that returns a value other than Unit. itemInfo is fixed at
            // construction, while the view info and rect come from each call, and all three reach
            // the factory in that order.
            0 -> {
                val factory = first as (ItemInfo, CropViewInfo, RectF) -> InitialTransition
                val itemInfo = second as ItemInfo
                val cropImageViewInfo = p1 as CropViewInfo
                val rectF = p2 as RectF
                factory.invoke(itemInfo, cropImageViewInfo, rectF)
            }

            1 -> {
                val state = first as SelectionState
                val onClick = second as () -> Unit
                val composer = p1 as n1.m
                // p2 is cast only to require an Int. Its value is not passed on; a constant goes
                // to b_2.G instead.
                p2 as Int
                SelectionItem(state, onClick, composer, b_2.G(1))

                // Each UI branch ends with Unit so that all branches fit the Any? return type.
                Unit
            }

            2 -> {
                val state = first as OptionState
                val onClick = second as () -> Unit
                val composer = p1 as n1.m
                p2 as Int
                OptionItem(state, onClick, composer, b_2.G(1))

                Unit
            }

            3 -> {
                val state = first as LayoutState
                val config = second as LayoutConfig
                val composer = p1 as n1.m
                p2 as Int
                LayoutContent(state, config, composer, b_2.G(1))

                Unit
            }

            4 -> {
                val renderer = first as DrawableRenderer
                val drawable = second as Drawable
                val composer = p1 as n1.m
                p2 as Int
                // Unlike the other branches, this one calls Render on the captured renderer and
                // passes 49 rather than 1 to b_2.G.
                renderer.Render(drawable, composer, b_2.G(49))

                Unit
            }

            5 -> {
                val tracker = first as AnalyticsTracker
                val onEvent = second as (Any?) -> Unit
                val composer = p1 as n1.m
                p2 as Int
                TrackingEffect(tracker, onEvent, composer, b_2.G(1))

                Unit
            }

            6 -> {
                val state = first as FormState
                val onChange = second as (Any?) -> Unit
                val composer = p1 as n1.m
                p2 as Int
                FormContent(state, onChange, composer, b_2.G(1))

                Unit
            }

            7 -> {
                val state = first as ListState
                val onChange = second as (Any?) -> Unit
                val composer = p1 as n1.m
                p2 as Int
                ListContent(state, onChange, composer, b_2.G(1))

                Unit
            }

            8 -> {
                val tracker = first as AnalyticsTracker
                val onClick = second as () -> Unit
                val composer = p1 as n1.m
                p2 as Int
                TrackedAction(tracker, onClick, composer, b_2.G(1))

                Unit
            }

            else -> {
                // Every kind outside 0 to 8, negative values included, lands here and expects a
                // ContentScope and a DataItem.
                val contentScope = first as ContentScope
                val item = second as DataItem
                val composer = p1 as n1.m
                p2 as Int
                ItemContent(contentScope, item, composer, b_2.G(1))

                Unit
            }
        }
}
