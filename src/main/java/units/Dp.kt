package units

/**
 * Java view of Compose's [androidx.compose.ui.unit.Dp] (a value class): its `equals-impl0` and
 * `toString-impl` carry JVM names Java cannot call.
 */
object Dp {
    @JvmStatic
    fun areEqual(a: Float, b: Float): Boolean =
        androidx.compose.ui.unit.Dp(a) == androidx.compose.ui.unit.Dp(b)

    @JvmStatic
    fun asString(value: Float): String = androidx.compose.ui.unit.Dp(value).toString()
}
