package app.dispatch

import android.content.Context

class EdgeEffectOverscrollFactory(
    val context: Context,
    val config: y3.c_2,
    val size: g2.r,
    val spec: g0.s0_2
) {

    /**
     * Equality is by value over all four constructor fields.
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
     * Combines the same four fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + config.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + spec.hashCode()
        return result
    }
}
