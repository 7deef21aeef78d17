package unit

import androidx.compose.ui.unit.Dp

/**
 * Java view of Compose's [Dp] (a value class over a Float): its `equals-impl0` and
 * `toString-impl` carry JVM names Java cannot call.
 */
object Dimension {
    @JvmStatic
    fun areEqual(a: Float, b: Float): Boolean = Dp(a) == Dp(b)

    @JvmStatic
    fun format(value: Float): String = Dp(value).toString()
}
