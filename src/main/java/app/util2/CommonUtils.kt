/*
 * Collects stateless helpers in a companion object, next to an abstract class whose subclasses
 * supply reflective lookups of field names, accessors and constructors. The helpers cover
 * byte-order and rounding conversions, precondition checks that throw with formatted messages,
 * immutable collection copies, column lookup on SQLite statements, Compose modifiers and a refund
 * notice, and finding a NavController from a fragment. Column lookups run from
 * getColumnIndexOrThrow or getColumnIndex through getColumnIndexOrQuoted down to findColumnIndex.
 * The position and range checks share rangeErrorMessage for their text. The only state held is
 * what the composable helpers keep with remember.
 */
package app.util2

import android.view.DragEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.sqlite.SQLiteStatement
import com.quarera.pelredor.R
import marker.MarkerState
import theme.LocalShapes
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Collections

/**
 * start and stop are no-ops here, so subclasses need only implement the abstract lookups; keyName
 * and valueName stay null unless overridden.
 */
abstract class CommonUtils: MarkerState {

  override fun start() {}

  override fun stop() {}

  abstract fun getFieldNames(clazz: Class<*>): Array<String>?
  abstract fun isProxyClass(clazz: Class<*>): Boolean
  abstract fun findAccessor(clazz: Class<*>, field: Field): Method

  open val keyName: String?
    get() = null

  open val valueName: String?
    get() = null

  abstract fun findConstructor(clazz: Class<*>): Constructor<Any?>

  companion object {
    // Each byte is masked and shifted to its mirrored slot, with ushr so the top byte moves down
    // without sign extension; 0x12345678 becomes 0x78563412.
    fun swapEndian(i: Int): Int =
      ((i and 0xFF) shl 24) or
          (((i and -0x1000000) ushr 24) or
              ((i and 0xFF0000) ushr 8) or
              ((i and 0xFF00) shl 8))

    // Values beyond the Int range are clamped before Math.round, so 3.0e9 gives Int.MAX_VALUE
    // instead of an overflowed result. Halves round up, so 2.5 gives 3 and -2.5 gives -2.
    fun roundDoubleToInt(v: Double): Int {
      if (v.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
      return if (v > Int.MAX_VALUE) Int.MAX_VALUE
      else if (v < Int.MIN_VALUE) Int.MIN_VALUE
      else Math.round(v).toInt()
    }

    fun roundFloatToInt(v: Float): Int {
      if (v.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
      return Math.round(v)
    }

    fun roundDoubleToLong(v: Double): Long {
      if (v.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
      return Math.round(v)
    }

    // With first_precedence, the candidate is first if available holds it, else second if present,
    // else null. A non-null default then replaces the candidate, except that a first candidate
    // with default equal to second yields null. Without precedence, first and second are ignored
    // and the result is the first element left in available after removing default, or null.
    fun pickEnumValue(available: Set<Enum<*>>, first: Enum<*>, second: Enum<*>, default: Enum<*>?, first_precedence: Boolean): Any? =
      if (first_precedence) {
        var result: Enum<*>? = null
        if (available.contains(first)) result = first
        else if (available.contains(second)) result = second
        if ((result == first) && (default == second)) null
        else if (default == null) result
        else default
      } else {
        val temp = if (default == null) available else available.subtract(setOf(default))
        temp.firstOrNull()
      }

    fun <T> singletonSet(singleton: T?): Set<T?> =
      Collections.singleton(singleton)

    fun Modifier.clipWithShape(shape: Shape): Modifier =
      composed { clip(shape) }

    fun Modifier.clipRoundedDefault(): Modifier =
      clipWithShape(shape = RoundedCornerShape(16.dp))

    fun classMemberKey(classDescriptor: gv.e_2, memberName: String): String {
      val fqName = mw.d_2.g(classDescriptor).i()
      val classId = fv.d_2.f(fqName)
      val jvmName =
        if (classId != null) nw.b_2.b(classId).e()
        else oe.b_2.l(classDescriptor, yv.e_2.d)
      return "$jvmName.$memberName"
    }

    // Most significant byte first, so 0x01020304 gives [1, 2, 3, 4].
    fun intToBytes(int: Int) = byteArrayOf(
      (int ushr 24).toByte(),
      (int ushr 16 and 0xFF).toByte(),
      (int ushr 8 and 0xFF).toByte(),
      (int and 0xFF).toByte()
    )

    // Each of the eight characters is looked up in ty.b_2.a by one 4-bit nibble, highest first;
    // masking with 0xf after shr keeps the sign bits of negative input out of the index.
    fun intToHexString(int: Int): String {
      if (int == 0) return "0"
      val out = CharArray(8) {
        ty.b_2.a[(int shr 4*(7-it)) and 0xf]
      }
      // Leading zero digits are dropped.
      var start = 0
      while (start < 8 && out[start] == '0') start++
      return out.concatToString(start, out.size)
    }

    fun newInstanceWithDefaults(
      first: sy.x_2,
      second: sy.n,
      label: String? = null,
      extra: b8.g_2? = null
    ) = a8.o_2(first, second, label, extra)

    // No bounds are checked here, so a range past either array ends in
    // ArrayIndexOutOfBoundsException, and a byteCount of zero or less returns true.
    fun regionMatches(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
      for (i in 0 until byteCount) {
        if (a[aOffset + i] != b[bOffset + i]) return false
      }
      return true
    }

    // Every branch copies, so later changes to a mutable source never show through; only lists of
    // two or more are wrapped with Collections.unmodifiableList.
    fun <T> toUnmodifiableList(list: List<T>): List<T> {
      return when(list.size) {
        0 -> list.toList()
        1 -> listOf(list[0])
        else -> Collections.unmodifiableList(list.toMutableList())
      }
    }

    // Copying into a LinkedHashMap keeps the source's iteration order.
    fun <K, V> toUnmodifiableMap(map: Map<K, V>): Map<K, V> {
      return when (map.size) {
        0 -> emptyMap()
        1 -> {
          val entry = map.iterator().next()
          Collections.singletonMap(entry.key, entry.value)
        }
        else -> Collections.unmodifiableMap(LinkedHashMap(map))
      }
    }

    // For a class annotated with pu.a_2, the first declared primitive field is read reflectively
    // and returned boxed; other values and null come back unchanged. Such a class with no
    // primitive field makes first throw NoSuchElementException.
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun unwrapPrimitiveField(value: Any?): Any? {
      if (value == null) return null
      if (value.javaClass.annotations.any { it is pu.a_2 }) {
        val primitiveField = value.javaClass.declaredFields.first { it.type.isPrimitive }
        val valueField = value.javaClass.getDeclaredField(primitiveField.name)
        valueField.isAccessible = true
        return valueField.get(value)
      }
      return value
    }

    // Clickable, background and border come before padding, so the tap target and fill span the
    // whole card while the padding only insets the two texts.
    @Composable
    fun RefundNotice(modifier: Modifier = Modifier, onClick: () -> Unit) {
      Column(
        modifier = modifier
          .fillMaxWidth()
          .clickableWithoutIndication(onClick)
          .background(Color(0xFFDCEAE9), RoundedCornerShape(8.dp))
          .border(1.dp, Color(0xFF398095).copy(alpha = 0.1f), RoundedCornerShape(8.dp))
          .padding(horizontal = 16.dp, vertical = 12.dp),
      ) {
        Text(
          text = stringResource(R.string.checkout_refund_title),
          style = TextStyle(
            color = Color(0xFF2F4456),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily(Font(R.font.inter)),
          ),
        )
        Text(
          text = stringResource(R.string.checkout_refund_description),
          style = TextStyle(
            color = Color(0xFF2F4456),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.inter)),
          ),
        )
      }
    }

    @Composable
    fun Modifier.clickableWithoutIndication(onClick: () -> Unit): Modifier {
      // Both values survive recomposition; the lambda is rebuilt only when onClick changes, and
      // indication = null drops the ripple while clicks still register.
      val interactionSource = remember { MutableInteractionSource() }
      val clickAction = remember(onClick) { { onClick() } }
      return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = clickAction,
      )
    }

    @Composable fun Modifier.dropShadowModifier(): Modifier =
      dropShadow(
        LocalShapes.current.roundedLg,
        m2.d_2(8.dp, 2.dp, 0.3f, Color.Black),
      )

    // Falls back to the backtick-quoted spelling, so a column named `id` still resolves when "id"
    // is asked for; -1 means neither spelling exists.
    fun getColumnIndexOrQuoted(c: SQLiteStatement, name: String): Int {
      var index = findColumnIndex(c, name)
      if (index >= 0) return index
      index = findColumnIndex(c, "`" + name + "`")
      return if (index >= 0) index else -1
    }

    // Exact, case-sensitive match; with duplicate column names the lowest index wins.
    fun findColumnIndex(c: SQLiteStatement, name: String): Int {
      val columnCount = c.getColumnCount()
      for (i in 0..<columnCount) {
        if (name == c.getColumnName(i)) {
          return i
        }
      }
      return -1
    }

    // A position may equal size: with size 3, index 3 passes and 4 throws.
    fun checkPositionIndex(index: Int, size: Int) {
      if (index !in 0..size) {
        throw IndexOutOfBoundsException(rangeErrorMessage(index, "index", size))
      }
    }

    // isOnlineProduct moved to app/store/model/StoreAvailability.kt (the store step's availability)

    fun orEmptyBuffer(src: du.i_2): du.i_2 {
      // b() runs on src.a before its C is read; src is returned only when C is positive, otherwise
      // the shared du.i_2.b.
      src.a.b()
      return if (src.a.C > 0) src else du.i_2.b
    }

    fun checkEntryNotNull(key: Any?, value: Any?) {
      if (key == null) {
        throw NullPointerException("null key in entry: null=$value")
      } else if (value == null) {
        throw NullPointerException("null value in entry: $key=null")
      }
    }

    // Unlike checkPositionIndex, size itself is rejected: with size 3, index 3 throws "index (3)
    // must be less than size (3)". A negative size is only reported for a non-negative index.
    fun checkElementIndex(index: Int, size: Int) {
      if (index in 0..<size) return
      val message = if (index >= 0) {
        if (size < 0) throw IllegalArgumentException("negative size: $size")
        String.format("%s (%s) must be less than size (%s)", "index", index, size)
      } else {
        String.format("%s (%s) must not be negative", "index", index)
      }
      throw IndexOutOfBoundsException(message)
    }

    fun checkNonNegative(value: Int, name: String) {
      require(value >= 0) { "$name cannot be negative but was: $value" }
    }

    // Calls made while the action is still running are ignored.
    @Composable fun rememberAction(action: () -> Unit): () -> Unit {
      return remember(action) {
        var running = false
        {
          if (!running) {
            running = true
            try {
              action()
            } finally {
              running = false
            }
          }
        }
      }
    }

    // Infix or binds tighter than <, so the first test is (offset or byteCount) < 0, true when
    // either is negative. Subtracting avoids the overflow offset + byteCount could hit: size 10,
    // offset 8, byteCount 3 gives 2 < 3 and throws.
    fun checkOffsetCount(containingListSize: Long, offset: Long, byteCount: Long) {
      if (offset or byteCount < 0 || offset > containingListSize || containingListSize - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$containingListSize offset=$offset byteCount=$byteCount")
      }
    }

    // Bad start is reported first, then bad end; only with both inside 0..listSize does the order
    // message appear, as for start 5, end 2.
    fun checkStartEnd(startIndex: Int, endIndex: Int, listSize: Int) {
      if (startIndex < 0 || endIndex < startIndex || endIndex > listSize) {
        if (startIndex < 0 || startIndex > listSize) {
          throw IndexOutOfBoundsException(rangeErrorMessage(startIndex, "start index", listSize))
        }
        if (endIndex < 0 || endIndex > listSize) {
          throw IndexOutOfBoundsException(rangeErrorMessage(endIndex, "end index", listSize))
        }
        throw IndexOutOfBoundsException(String.format("end index (%s) must not be less than start index (%s)", endIndex, startIndex))
      }
    }

    // At each level up the parent chain, the fragment itself and its parent manager's primary
    // navigation fragment are checked for a NavHostFragment. Only past the top does it search the
    // fragment's view, then a DialogFragment's decor view.
    fun Fragment.findNavController(): NavController {
      var currentFragment: Fragment? = this
      while (currentFragment != null) {
        if (currentFragment is NavHostFragment) {
          return currentFragment.navController
        }
        val primaryNavigationFragment = currentFragment.parentFragmentManager.primaryNavigationFragment
        if (primaryNavigationFragment is NavHostFragment) {
          return primaryNavigationFragment.navController
        }
        currentFragment = currentFragment.parentFragment
      }

      val view = this.view
      if (view != null) {
        return Navigation.findNavController(view)
      }

      val dialogFragment = this as? DialogFragment
      val dialogView = dialogFragment?.dialog?.window?.decorView
      if (dialogView != null) {
        return Navigation.findNavController(dialogView)
      }

      throw IllegalStateException("Fragment $this does not have a NavController set")
    }

    fun getColumnIndex(stmt: SQLiteStatement, columnName: String): Int {
      return getColumnIndexOrQuoted(stmt, columnName)
    }

    // The error lists every column the statement returned, comma-joined.
    fun getColumnIndexOrThrow(stmt: SQLiteStatement, columnName: String): Int {
      val index = getColumnIndexOrQuoted(stmt, columnName)
      if (index >= 0) {
        return index
      }
      val columnNames = (0..<stmt.getColumnCount()).map { stmt.getColumnName(it) }.joinToString()
      throw IllegalArgumentException("Column '$columnName' does not exist. Available columns: [$columnNames]")
    }

    // Builds the text but does not throw it, except that a negative size with a non-negative index
    // throws IllegalArgumentException. Index 7, size 5 gives "index (7) must not be greater than
    // size (5)".
    fun rangeErrorMessage(index: Int, desc: String, size: Int): String {
      return if (index < 0) {
        String.format("%s (%s) must not be negative", desc, index)
      } else if (size < 0) {
        throw IllegalArgumentException("negative size: $size")
      } else {
        String.format(
          "%s (%s) must not be greater than size (%s)",
          desc,
          index,
          size,
        )
      }
    }

    // Low 32 bits of g() when e is Vertical, high 32 otherwise: for 0x0000_0005_0000_0009 that is
    // 9 or 5.
    fun l0.s_2.mainAxisOffset(): Int =
      if (e == Orientation.Vertical) (g() and 0xffff_ffffL).toInt()
      else (g() shr 32).toInt()

    // x's raw float bits go in the high half, y's in the low half. The mask is needed because
    // toLong sign-extends: y = -1f has raw bits 0xBF800000, which would fill x's half with ones.
    fun b9.c_2.dragPositionPacked(): Long {
      val dragEvent = a_4 as DragEvent
      return (dragEvent.x.toRawBits().toLong() shl 32) or
          (dragEvent.y.toRawBits().toLong() and 0xffff_ffffL)
    }
  }
}
