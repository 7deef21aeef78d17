package compose.padding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import app.items.ItemList
import app.checkout.StateSetterLambda
import n1.c1

/**
 * Content block that receives the inner padding and hands it on to the screen content,
 * together with a remembered callback that updates [state].
 *
 * @property items Passed through to the screen content.
 * @property isEnabled Passed through to the screen content.
 * @property onItemClick Invoked when an item is clicked.
 * @property state The state updated by the remembered callback.
 */
internal class PaddedContentLambda(
    val items: ItemList,
    val isEnabled: Boolean,
    val onItemClick: (Any?) -> Unit,
    val state: c1,
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(
        innerPadding: PaddingValues,
        composer: Composer,
        changed: Int,
    ) {
        var flags = changed
        // Resolve whether the padding argument changed before deciding to skip.
        if ((flags and 6) == 0) {
            // A value of 4 marks the padding as changed and 2 as unchanged. Either value then
            // counts as decided, so this call is skipped.
            flags = flags or if (composer.changed(innerPadding)) 4 else 2
        }
        // The body is skipped only when the masked flags equal 18. Bit 1 is passed on separately
        // so execution can still be forced.
        if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
            val store =
                composer.cache(false) {
                    StateSetterLambda(
                        state,
                        9,
                    )
                }
            // Shifting by 3 moves the padding's change bits into the second argument's slot. For
            // example, flag 4 (changed) becomes 0x20.
            com.bumptech.glide.c_2.b(
                items,
                innerPadding,
                isEnabled,
                onItemClick,
                store,
                composer,
                ((flags shl 3) and 0x70) or 0x6000,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
