/*
 * Emits the content of a progress-style button: a box clipped to rounded corners of radius 24 that
 * holds a filled bar, an optional spinner and a row of text. The bar's fraction comes from
 * isLoading or the progress state, and the spinner appears only while loading. The row shows the
 * label with an opening parenthesis, an animated part driven by seconds, and a closing
 * parenthesis. progress and textState are read on every execution, so each run uses their current
 * numbers. Nodes open in box-then-row order and close in reverse.
 */
package app.slider

import androidx.compose.foundation.layout.d_2
import composables.LambdaFactory
import content.StateBoundLambda
import core.Done
import drawing.ClipModifiers
import functions.Callback3
import graphics.ColorValues
import graphics.GraphicsDefaults
import layout.Arrangements
import layout.BoxLayouts
import layout.RowContentScope
import layout.RowPolicies
import material.ProgressIndicators
import app.ui.TextComposables
import material.TypographyLocals
import material.TypographySet
import node.NodeUpdaters
import runtime.IntHolder
import runtime.IntHolderImpl
import runtime.NodeUpdates
import runtime.SlotMarkers
import runtime.UiComposerImpl
import runtime.ValueState
import shapes.CornerRadius
import shapes.RoundedShape
import shapes.ShapeDefaults
import shared.SharedCalls
import sizing.ModifierTransforms
import text.ContentTransforms
import app.theme.StatusColors
import app.textlayer.Alignments
import app.textlayer.ModifierCompanion
import app.textlayer.ModifierMaterializer

class ProgressButtonContent(
    val isLoading: Boolean,
    val progress: ValueState<*>,
    val label: String,
    val textState: ValueState<*>,
    val seconds: IntHolder,
) : Callback3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val scope = first as RowContentScope
        val composer = second as UiComposerImpl
        val flags = third as Int
        val proceed = (flags and 0x11) != 16
        // The whole group is skipped when shouldExecute declines; flags 16 makes proceed false,
        // while 0 or 17 make it true.
        if (composer.shouldExecute(flags and 1, proceed)) {
            val base = ModifierCompanion
            val wrapped = d_2.t(base, null, 3)
            val roundedShape = ShapeDefaults.rounded
            val radius = 24f
            val corner = CornerRadius(radius)
            val boxModifier = androidx.compose.foundation.a_2.b(
                ClipModifiers.clip(wrapped, RoundedShape(corner, corner, corner, corner)), StatusColors.surface,
                GraphicsDefaults.rectangle)
            // The outer box lays out its children with a box policy built from
            // Alignments.topStart. The bar, the spinner and the text row below are all its
            // children.
            val boxPolicy = BoxLayouts.measurePolicy(Alignments.topStart, false)
            val keyHash = composer.compoundKeyHash.hashCode()
            val locals = composer.currentLocals()
            val materialized = ModifierMaterializer.materialize(composer, boxModifier)
            val factory = NodeUpdaters.factory
            // Both nodes use the same open, create-or-reuse and update sequence. The updater
            // references taken here are reused for the inner row.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setPolicy = NodeUpdaters.setPolicy
            NodeUpdates.update(boxPolicy, composer, setPolicy)
            val setLocals = NodeUpdaters.setLocals
            NodeUpdates.update(locals, composer, setLocals)
            val setKeyHash = NodeUpdaters.setKeyHash
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                SharedCalls.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            val setModifier = NodeUpdaters.setModifier
            NodeUpdates.update(materialized, composer, setModifier)
            val fullHeight = d_2.b(base, 1.0f)
            // Example: progress holding 0.4 gives a fraction of 0.4, while isLoading true forces
            // 1.0 whatever progress holds. A progress value that is not a Number throws
            // ClassCastException.
            val loading = isLoading
            // The bar fills completely while loading, otherwise follows the progress state
            val barModifier = d_2.d(fullHeight, if (loading) 1.0f else (progress.value as Number).toFloat())
            val fillColor = StatusColors.progress
            val barCorner = CornerRadius(radius)
            BoxLayouts.emptyBox(
                androidx.compose.foundation.a_2.b(barModifier, fillColor, RoundedShape(barCorner, barCorner, barCorner, barCorner)),
                composer, 0)
            // While loading, a spinner aligned to the center is drawn in the fill color, with the
            // content color at 0.3 alpha as its second color. Otherwise an empty group opens under
            // a different key.
            if (loading) {
                composer.startReplaceGroup(-758574761)
                val spinnerModifier = d_2.m(base, radius)
                val center = Alignments.center
                ProgressIndicators.spinner(androidx.compose.foundation.layout.b_2.a.b(spinnerModifier, center), fillColor, 2.0f,
                    ColorValues.withAlpha(StatusColors.content, 0.3f), 0, composer, 3504, 16)
            } else {
                composer.startReplaceGroup(-765132408)
            }
            composer.end(false)
            // The inner row spreads its children with spaceBetween and centers them vertically.
            val rowModifier = androidx.compose.foundation.layout.a_2.n(d_2.c(base, 1.0f), 16f, 0.0f, 2)
            val rowPolicy = RowPolicies.measurePolicy(Arrangements.spaceBetween, Alignments.centerVertically, composer, 54)
            val rowKeyHash = composer.compoundKeyHash.hashCode()
            val rowLocals = composer.currentLocals()
            val rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            NodeUpdates.update(rowPolicy, composer, setPolicy)
            NodeUpdates.update(rowLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                SharedCalls.applyKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            NodeUpdates.update(rowMaterialized, composer, setModifier)
            val textValue = textState
            // textState is read as a float here and again for the closing parenthesis, so both
            // text pieces get the same transform value. A non-Number value throws
            // ClassCastException.
            val prefixModifier = ModifierTransforms.transformed(base, (textValue.value as Number).toFloat())
            // Example: label "Resend" yields the prefix "Resend (00:0"; the animated content and
            // the ")" text follow it in the same row.
            val prefix = label + " (00:0"
            val textColor = StatusColors.content
            val typographyLocal = TypographyLocals.local
            TextComposables.text(prefix, prefixModifier, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.consume(typographyLocal) as TypographySet).textStyle, composer, 384, 0, 65528)
            // seconds must be an IntHolderImpl, or the cast throws. Its boxed value is the first
            // argument of the animated content call.
            val secondsValue = (seconds as IntHolderImpl).boxedValue()
            var transform = composer.rememberedValue()
            // The transform is created only when the slot is empty and is never replaced on later
            // executions.
            if (transform === SlotMarkers.empty) {
                transform = ContentTransforms(26)
                composer.updateRememberedValue(transform)
            }
            androidx.compose.animation.a_2.a(secondsValue, null, transform as Function1<Any?, Any?>, null, "animated content", null,
                LambdaFactory.rememberLambda(-1674625556, StateBoundLambda(textValue, 5), composer), composer, 1597824, 42)
            TextComposables.text(")", ModifierTransforms.transformed(base, (textValue.value as Number).toFloat()), textColor, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.consume(typographyLocal) as TypographySet).textStyle, composer, 390, 0, 65528)
            // The first end(true) closes the row node and the second closes the outer box,
            // matching the order in which they were opened.
            composer.end(true)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Done
    }
}
