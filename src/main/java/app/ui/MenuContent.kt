package app.ui

import androidx.compose.runtime.Composer

class MenuContent(
    val title:  String,
    val enabled:       Boolean,
    val theme:  MenuColors,
    val modifier:      ItemSource,
    val selected:      Boolean,
    val onSelect:     (Composer, Int) -> Unit,
    val onDismiss:         (Composer, Int) -> Unit,
    val interactionSource:   i1.n5_2,
    val textStyle:              g2.n0_2,
) : ((Composer, Int) -> Unit, Composer, Int) -> Unit {

    override fun invoke(innerField: (Composer, Int) -> Unit, composer: Composer, changed: Int) {
        var flags = changed
        // Record whether the inner field changed, unless the caller already did.
        if ((flags and 6) == 0) {
            // Bits 6 hold this parameter's change state: 4 means changed, 2 unchanged.
            flags = flags or if (composer.changed(innerField)) 4 else 2
        }
        // Nothing changed and the composer may skip: leave the group as it is.
        if ((flags and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val content = v1.c_2.e(2108828640, MenuItemsContent(selected, modifier, interactionSource, textStyle), composer)
            // Shifting by 3 moves innerField's bits into the second argument's slot; for example,
            // flags 4 becomes 32, which the 0x70 mask keeps.
            MenuDefaults.DecorationBox(title, innerField, true, enabled, theme, modifier, selected, onSelect, null, onDismiss, interactionSource, null, content, composer, flags shl 3 and 0x70, 14155776, 32768)
        }
    }
}
