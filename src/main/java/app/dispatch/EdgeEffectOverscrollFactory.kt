/*
 * Holds a context, density, color and padding values, and compares instances by all four.
 */
package app.dispatch

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density

class EdgeEffectOverscrollFactory(
    val context: Context,
    val config: Density,
    val size: Color,
    val spec: PaddingValues
) {

    /**
     * The javaClass check returns false for null and for any object of another class before the
     * four fields are compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as EdgeEffectOverscrollFactory
        if (context != other.context) {
            return false
        }
        if (config != other.config) {
            return false
        }
        if (size != other.size) {
            return false
        }
        if (spec != other.spec) {
            return false
        }
        return true
    }

    /**
     * Combines the same four fields that equals compares, in the same order, multiplying by 31 at
     * each step, so equal instances get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + config.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + spec.hashCode()
        return result
    }
}
