package graphics

import androidx.compose.ui.graphics.Color

/**
 * Java view of Compose's packed [Color] (a value class): its `equals-impl0` and `toString-impl`
 * carry JVM names Java cannot call.
 */
object Color2 {
    @JvmStatic
    fun areEqual(a: Long, b: Long): Boolean = Color(a.toULong()) == Color(b.toULong())

    @JvmStatic
    fun asString(color: Long): String = Color(color.toULong()).toString()
}
