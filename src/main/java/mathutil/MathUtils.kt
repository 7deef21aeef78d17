package mathutil

import java.math.BigDecimal
import java.math.RoundingMode

/** Number helpers of the cart's price display. */
object MathUtils {

    /** [value] rounded half up to [decimals] decimal places (12.345f, 2 gives 12.35f). */
    fun round(value: Float, decimals: Int): Float =
        BigDecimal(value.toString()).setScale(decimals, RoundingMode.HALF_UP).toFloat()
}
