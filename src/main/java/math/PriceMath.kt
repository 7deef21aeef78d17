package math

/** Rounded to cents (half up): 4.995 gives 5.0. */
fun Double.roundPrice(): Double = Math.round(this * 100) / 100.0
