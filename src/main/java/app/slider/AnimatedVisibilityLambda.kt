/*
 * Renders one of three pieces of composable content, chosen by variant, when invoke runs with a
 * scope, a composer and an Int of flags. The label constructor always sets variant 2 and stores
 * the label and row modifier. The click constructor stores an onClick for variants 0 and 1.
 * Variants 0 and 1 draw a clickable icon and cache its click action in the composer's remembered
 * slot. Variant 2 emits a row node that holds an optional icon and the label. Every path returns
 * Done.
 */
package app.slider

import androidx.compose.foundation.layout.d_2
import animation.VisibilityScope
import app.util2.CommonUtils
import com.google.android.gms.internal.measurement.a4_2
import core.Done
import foundation.WrappedAction
import functions.Callback0
import functions.Callback3
import graphics.TintFilter
import layout.Arrangements
import layout.RowContentScope
import layout.RowPolicies
import material.IconViews
import app.ui.TextComposables
import material.TypographyLocals
import material.TypographySet
import node.NodeUpdaters
import runtime.NodeUpdates
import runtime.SlotMarkers
import runtime.UiComposerImpl
import shared.SharedCalls
import app.textlayer.Alignments
import app.textlayer.ComposeModifier
import app.textlayer.ModifierCompanion
import app.textlayer.ModifierMaterializer
import vectors.VectorImage

class AnimatedVisibilityLambda : Callback3<Any?, Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke: 0 and 1 expect payload to be a Callback0, and any other value
     * expects it to be a String.
     */
    val variant: Int
    val icon: VectorImage?
    val payload: Any
    val tint: Long
    /**
     * Read only by the variant 2 branch; the click constructor sets ModifierCompanion here, and
     * variants 0 and 1 never read it.
     */
    private val rowModifier: ComposeModifier

    // Button content: optional icon followed by the label
    constructor(icon: VectorImage?, modifier: ComposeModifier, label: String, tint: Long) {
        // The modifier argument is stored and applied to the row.
        variant = 2
        rowModifier = modifier
        this.icon = icon
        payload = label
        this.tint = tint
    }

    // Clickable icon inside AnimatedVisibility; variant 0 and 1 wrap the action differently
    constructor(onClick: Callback0<Unit>, icon: VectorImage?, tint: Long, variant: Int) {
        this.variant = variant
        rowModifier = ModifierCompanion
        payload = onClick
        this.icon = icon
        this.tint = tint
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (variant) {
            0 -> {
                val onClick = payload as Callback0<Unit>
                val scope = first as VisibilityScope
                val composer = second as UiComposerImpl
                // scope and the flags go unused here, but the casts still run, so a third argument
                // that is not an Int throws ClassCastException.
                third as Int
                // The action is rebuilt only when composer.changed reports a different onClick or
                // the slot still holds SlotMarkers.empty; later invocations with the same onClick
                // reuse one WrappedAction.
                val changed = composer.changed(onClick)
                var action = composer.rememberedValue()
                if (changed || action === SlotMarkers.empty) {
                    action = WrappedAction(5, onClick)
                    composer.updateRememberedValue(action)
                }
                val modifier = CommonUtils.clickableWithRipple(ModifierCompanion, action as Callback0<Unit>, composer, 6)
                IconViews.icon(icon, null, modifier, tint, composer, 48, 0)
            }
            1 -> {
                val onClick = payload as Callback0<Unit>
                val scope = first as VisibilityScope
                val composer = second as UiComposerImpl
                third as Int
                val changed = composer.changed(onClick)
                var action = composer.rememberedValue()
                if (changed || action === SlotMarkers.empty) {
                    // Uses the same caching as variant 0; the only difference is the first
                    // WrappedAction argument, 4 here instead of 5.
                    action = WrappedAction(4, onClick)
                    composer.updateRememberedValue(action)
                }
                val modifier = CommonUtils.clickableWithRipple(ModifierCompanion, action as Callback0<Unit>, composer, 6)
                IconViews.icon(icon, null, modifier, tint, composer, 48, 0)
            }
            else -> {
                val label = payload as String
                val scope = first as RowContentScope
                val composer = second as UiComposerImpl
                val flags = third as Int
                // proceed is false only when bits 0 and 4 of flags read exactly 16. For example,
                // flags 16 gives false, while 0 or 17 give true. When shouldExecute declines, the
                // group is skipped and nothing is emitted.
                val proceed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, proceed)) {
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.spacedBy(4f), Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val base = ModifierCompanion
                    val materialized = ModifierMaterializer.materialize(composer, rowModifier)
                    val factory = NodeUpdaters.factory
                    // Node setup runs in this order: open the reusable node, create it on
                    // insertion or reuse the existing one, then apply policy, locals, key hash and
                    // modifier before any child is emitted. The end(true) below closes the node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdates.update(rowPolicy, composer, NodeUpdaters.setPolicy)
                    NodeUpdates.update(locals, composer, NodeUpdaters.setLocals)
                    val setKeyHash = NodeUpdaters.setKeyHash
                    // The key hash is applied only on insertion or when the remembered value
                    // differs from the current hash, so unchanged executions skip that update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        SharedCalls.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdates.update(materialized, composer, NodeUpdaters.setModifier)
                    val image = icon
                    // Each branch opens its own replace group key, so whether an icon is present
                    // decides which group fills this slot. Both branches close at the end(false)
                    // below.
                    if (image == null) {
                        composer.startReplaceGroup(-820030819)
                    } else {
                        composer.startReplaceGroup(-820030818)
                        val iconModifier = d_2.m(base, 20f)
                        a4_2.i(image, image.name, iconModifier, TintFilter(tint, 5), composer, 384, 56)
                    }
                    composer.end(false)
                    composer.startReplaceGroup(-823643465)
                    composer.end(false)
                    // The label's style is the textStyle of the TypographySet that
                    // TypographyLocals.local provides at this point in the composition.
                    TextComposables.text(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (composer.consume(TypographyLocals.local) as TypographySet).textStyle, composer, 0, 0, 65534)
                    // Closes the row node opened by startReusableNode, after the icon group, the
                    // empty group and the label have been emitted inside it.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Done
            }
        }
        return Done
    }
}
