/*
 * Emits one OptionButton for a checkout item when invoked with the composer as p2 and an Int mask
 * as p3; p1 is never read. Kind 0 passes a padding modifier and the leading integers 390 and 0,
 * while every other kind passes null and 384 and 1. Both branches mark the button by whether
 * style.rating, with null read as 0, exceeds 3.
 */
package app.checkout

import app.providers.ActionCallback
import checkout2.CheckoutInputDomainModel
import components.OptionButtonKt

class ItemContentLambda(
    val style: CheckoutInputDomainModel, val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val a0 = Unit
        val empty = androidx.compose.runtime.Composer.Empty
        when (kind) {
            0 -> {
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val mask = p3 as Int
                // The second argument is false only when bit 4 is set and bit 0 is clear, for
                // example mask 16, since 16 and 17 gives 16; when O returns false, R runs instead
                // and no button is emitted.
                if (composer.O(mask and 0b1, mask and 0b10001 != 0b10000)) {
                    val padding = androidx.compose.foundation.layout.a_2.p(z1.n.b, 0.0f, 4.0f, 0.0f, 0.0f, 13)
                    // True when the rating is above 3
                    val highRating = (style.rating ?: 0.0f) > 3.0f
                    var remembered = composer.L()
                    // The ActionCallback(23) is created only when the composer hands back
                    // Composer.Empty, and it is passed to i0 before it is used as the click
                    // handler.
                    if (remembered == empty) {
                        remembered = ActionCallback(23)
                        composer.i0(remembered)
                    }
                    OptionButtonKt.OptionButton(390, 0, composer, remembered as () -> Unit, padding, highRating)
                } else {
                    composer.R()
                }
                return a0
            }
            else -> {
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val mask = p3 as Int
                if (composer.O(mask and 0b1, mask and 0b10001 != 0b10000)) {
                    // True when the rating is above 3
                    val highRating = (style.rating ?: 0.0f) > 3.0f
                    var remembered = composer.L()
                    if (remembered == empty) {
                        remembered = ActionCallback(23)
                        composer.i0(remembered)
                    }
                    OptionButtonKt.OptionButton(384, 1, composer, remembered as () -> Unit, null, highRating)
                } else {
                    composer.R()
                }
                return a0
            }
        }
    }
}
