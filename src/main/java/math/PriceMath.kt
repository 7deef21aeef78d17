package math

import java.math.BigDecimal
import java.math.RoundingMode

/** Rounded to cents (half up): 4.995 gives 5.0. */
fun Double.roundPrice(): Double = BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).toDouble()
