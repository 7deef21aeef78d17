/*
 * Renders a text label inside a row scope in one of three styles, chosen by variant. Variant 0
 * emits its own row node with 4f spacing and vertically centered children, and styles the label
 * from the theme typography. Variants 1 and 2 emit only the text, each with a style built inline
 * from the inter font. Every variant skips its group when shouldExecute declines, and every
 * variant returns Done.
 */
package app.slider

import com.quarera.pelredor.R

import core.Done
import fonts.Weight
import functions.Callback3
import graphics.ColorValues
import graphics.GraphicsDefaults
import layout.Arrangements
import layout.RowContentScope
import layout.RowPolicies
import app.ui.TextComposables
import material.TypographyLocals
import material.TypographySet
import node.NodeUpdaters
import runtime.NodeUpdates
import runtime.UiComposerImpl
import shared.SharedCalls
import text.TextStyleConfig
import typeface.FamilyBuilder
import app.textlayer.Alignments
import app.textlayer.ModifierCompanion
import app.textlayer.ModifierMaterializer
import units.TextHelpers

/**
 * variant 0 builds a row around the label; 1 and any other value emit the styled text alone.
 */
class TextButtonContent(val label: String, val variant: Int) : Callback3<Any?, Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (variant) {
            0 -> {
                val scope = first as RowContentScope
                val composer = second as UiComposerImpl
                val flags = third as Int
                // proceed is false only when bits 0 and 4 of flags read 16, as with flags 16; 0 or
                // 17 give true.
                val proceed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, proceed)) {
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.spacedBy(4f), Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    // The row takes no extra modifier; plain ModifierCompanion is materialized.
                    val materialized = ModifierMaterializer.materialize(composer, ModifierCompanion)
                    val factory = NodeUpdaters.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdates.update(rowPolicy, composer, NodeUpdaters.setPolicy)
                    NodeUpdates.update(locals, composer, NodeUpdaters.setLocals)
                    val setKeyHash = NodeUpdaters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        SharedCalls.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdates.update(materialized, composer, NodeUpdaters.setModifier)
                    // The text sits between two empty groups, each opened and closed at once, all
                    // inside the row node that end(true) closes.
                    composer.startReplaceGroup(-830845460)
                    composer.end(false)
                    val style = (composer.consume(TypographyLocals.local) as TypographySet).textStyle
                    TextComposables.text(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                        composer, 0, 0, 65534)
                    composer.startReplaceGroup(-830551735)
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Done
            }
            1 -> {
                val scope = first as RowContentScope
                val composer = second as UiComposerImpl
                val flags = third as Int
                val proceed = (flags and 0x11) != 16
                // No node is emitted here, so the text is placed directly in the caller's row
                // scope.
                if (composer.shouldExecute(flags and 1, proceed)) {
                    // The style is rebuilt on every execution and never remembered: a scaled size
                    // of 17, the inter font, weight 500 and a color from a fixed literal.
                    val size = TextHelpers.scaled(17)
                    val family = FamilyBuilder.from(TextHelpers.font(R.font.inter, null, 0, 14))
                    val weight = Weight(500)
                    val color = GraphicsDefaults.color(4294639615L)
                    val style = TextStyleConfig(color, size, weight, null, family, null, 0L, null, null, 3, 0L, 0, 16744408)
                    TextComposables.text(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                        composer, 0, 0, 65534)
                } else {
                    composer.skipToGroupEnd()
                }
                return Done
            }
            else -> {
                val scope = first as RowContentScope
                val composer = second as UiComposerImpl
                val flags = third as Int
                val proceed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, proceed)) {
                    // Built the same way as variant 1, but with a scaled size of 16,
                    // Weight.strong, and ColorValues.base as the color.
                    val size = TextHelpers.scaled(16)
                    val family = FamilyBuilder.from(TextHelpers.font(R.font.inter, null, 0, 14))
                    val weight = Weight.strong
                    val color = ColorValues.base
                    val style = TextStyleConfig(color, size, weight, null, family, null, 0L, null, null, 3, 0L, 0, 16744408)
                    TextComposables.text(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                        composer, 0, 0, 65534)
                } else {
                    composer.skipToGroupEnd()
                }
                return Done
            }
        }
    }
}
