package pricemath

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A price rounded half up to cents, the rounding of the cart's price display (MathUtils.round):
 * 0.1 * 3 gives 0.3 and 1.005 gives 1.01.
 */
fun roundPrice(value: Double): Double = BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
