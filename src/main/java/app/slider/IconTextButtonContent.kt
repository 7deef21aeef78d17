/*
 * Emits a button's row content: the label in the palette's content color and the given text style,
 * then, when an icon is present, a spacer followed by the icon tinted with that same color. Work
 * happens only when shouldExecute allows it; otherwise the group is skipped. Returns Done either
 * way.
 */
package app.slider

import androidx.compose.foundation.layout.d_2
import com.google.android.gms.internal.measurement.a4_2

import core.Done
import functions.Callback3
import graphics.TintFilter
import layout.RowContentScope
import layout.Spacers
import material.ButtonPalette
import app.ui.TextComposables
import runtime.UiComposerImpl
import text.TextStyleConfig
import app.textlayer.ModifierCompanion
import vectors.VectorImage

class IconTextButtonContent(
    val text: String,
    val colors: ButtonPalette,
    val textStyle: TextStyleConfig,
    val icon: VectorImage?,
    val iconSize: Float,
    val iconSpacing: Float,
) : Callback3<Any?, Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val scope = first as RowContentScope
        val composer = second as UiComposerImpl
        val flags = third as Int
        val proceed = (flags and 0x11) != 16
        if (composer.shouldExecute(flags and 1, proceed)) {
            composer.startReplaceGroup(1052048532)
            composer.end(false)
            val palette = colors
            val textColor = palette.contentColor
            // The label always comes first, so any icon ends up after it in the row.
            TextComposables.text(text, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle,
                composer, 0, 0, 65530)
            val image = icon
            // A null icon still opens a group, under a different key, and emits neither spacer nor
            // icon, so the label stands alone.
            if (image == null) {
                composer.startReplaceGroup(1052411604)
            } else {
                composer.startReplaceGroup(1052411605)
                val base = ModifierCompanion
                // The spacer, built from iconSpacing, is emitted before the icon and so sits
                // between label and icon.
                Spacers.spacer(composer, d_2.q(base, iconSpacing))
                val iconModifier = d_2.m(base, iconSize)
                val name = image.name
                val tint = palette.contentColor
                a4_2.i(image, name, iconModifier, TintFilter(tint, 5), composer, 0, 56)
            }
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
        return Done
    }
}
