/*
 * Gathers static helpers used across the app: list and index checks, byte-array utilities,
 * image-size arithmetic, Compose building blocks, key-event dispatch for devices below API 28,
 * reflection-based analytics events and Kotlin metadata lookups. Most helpers are independent, but
 * the companion keeps shared state: reflection results for the action bar menu method and the
 * dialog key listener field, each paired with a looked-up flag so the search is not repeated, and
 * the CameraUpdate delegate, which must be assigned before CameraUpdate is called. packedSize
 * builds on dimensionToPx, and buildTrackedEvent builds on isPlainDataClass and propertiesToMap.
 */
package executors

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.RemoteException
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import b5.KeyEventComponent
import b5.UnhandledKeyEventState
import b5.UnhandledKeyEvents
import app.core2.ClassFinder
import app.actions.StateConfig
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.quarera.pelredor.R
import cw.NameResolver
import d4.DirectExecutor
import d4.FutureResults
import d4.ResumeOnCompletion
import du.ListBuilder
import ew.JvmMetadataVersion
import fw.ClassId
import fw.Name
import ic.ParcelUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ExecutionException
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible
import kotlinx.coroutines.suspendCancellableCoroutine
import l0.KeyedState
import l0.StateKey
import app.util.BinaryClass
import app.util.ValueHolder
import geometry.Dimension
import geometry.PixelDimension
import geometry.Scale
import geometry.Size
import n2.SharedComponent
import app.device.ClassLookupResult
import oc.CameraUpdateFactoryDelegate
import app.ui.compose.ObservableFuture
import pw.DescriptorKindFilter
import pw.MemberScopeFilters
import pw.ResolutionScope
import sb.Checks
import checkout2.CurrencyDisplay
import app.dispatch3.MessageFormats
import u0.DefaultLambdas
import v.ArrayMap
import app.feature2.HolderDisposeEffect
import w0.HolderContentLambda
import w0.LambdaHolder
import xo.AnalyticsEvent
import xo.IgnoreParam
import xo.ParamName
import xo.TrackedEvent
import zb.ObjectWrapperStub

/**
 * Subclasses supply describeIt. Because kind is a non-open val fixed at 6, toString returns
 * describeIt.
 */
abstract class SharedHelpers {

    @JvmField
    val kind: Int = 6

    abstract fun describeIt(): String

    override fun toString(): String {
        return when (kind) {
            6 -> describeIt()
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Set to true after the first search for onMenuKeyEvent, whether or not the method was
         * found. A missing method is therefore not searched for again, and onMenuKeyEventMethod
         * stays null.
         */
        @JvmField
        var menuMethodLookedUp: kotlin.Boolean = false

        @JvmField
        var onMenuKeyEventMethod: Method? = null

        /**
         * Plays the same role for the dialog key listener field: once true, dispatchKeyEvent
         * reuses dialogOnKeyListenerField, which is null if the field could not be found.
         */
        @JvmField
        var dialogListenerLookedUp: kotlin.Boolean = false

        @JvmField
        var dialogOnKeyListenerField: Field? = null

        @JvmField
        var sharedInstance: SharedComponent? = null

        /**
         * Must be assigned before CameraUpdate runs. CameraUpdate checks it with the message
         * "CameraUpdateFactory is not initialized".
         */
        @JvmField
        var sharedInstance2: CameraUpdateFactoryDelegate? = null

        /** True for a data class whose properties are all strings, numbers, booleans or enums. */
        @JvmStatic
        fun isPlainDataClass(kClass: KClass<*>): kotlin.Boolean {
            if (!kClass.isData) {
                return false
            }
            val properties = kClass.memberProperties
            // A data class with no member properties counts as plain.
            if (properties.isEmpty()) {
                return true
            }
            for (property in properties) {
                // The classifier ignores nullability, so String? passes like String. A
                // type-parameter classifier is not a KClass, so that property disqualifies the
                // class.
                val type = property.returnType.classifier as? KClass<*> ?: return false
                if (type == String::class) {
                    continue
                }
                val number = Number::class
                if (type == number) {
                    continue
                }
                // Int, Long, Double and the other Number subclasses pass here, as do Boolean and
                // any enum. Any other type, such as a list or a nested class, makes the result
                // false.
                if (type.isSubclassOf(number) || type == Boolean::class || type.java.isEnum) {
                    continue
                }
                return false
            }
            return true
        }

        @JvmStatic
        fun CameraUpdate(cameraPosition: CameraPosition?): ValueHolder {
            Checks.notNull(cameraPosition, "cameraPosition must not be null")
            try {
                val delegate: com.google.android.gms.internal.measurement.x_2? = sharedInstance2
                Checks.notNull(delegate, "CameraUpdateFactory is not initialized")
                // The position is written into the parcel obtained from the delegate. A
                // RemoteException raised during the exchange is rethrown unchecked as
                // RuntimeRemoteException.
                val data = delegate!!.R()
                ParcelUtils.writeParcelable(data, cameraPosition)
                val reply = delegate.b(7, data)
                val wrapper = ObjectWrapperStub.asInterface(reply.readStrongBinder())
                // The reply parcel is recycled only after its binder has been read, so it must not
                // be touched after this line.
                reply.recycle()
                return ValueHolder(wrapper)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        @JvmStatic
        fun singletonOf(any: Any?): List<Any?> {
            return java.util.Collections.singletonList(any)
        }

        @JvmStatic
        fun listOfElements(vararg elements: Any?): List<Any?> {
            // A non-empty vararg is wrapped with asList, which is a fixed-size view over the
            // argument array rather than a copy.
            return if (elements.isNotEmpty()) elements.asList() else emptyList()
        }

        @JvmStatic
        fun listOfNotNull(any: Any?): List<Any?> {
            // Null gives the empty list. Any other value gives an immutable one-element list.
            return if (any != null) singletonOf(any) else emptyList()
        }

        @JvmStatic
        fun arrayListOf(vararg values: Any?): ArrayList<Any?> {
            // Values are copied into a new mutable list, so later changes to the list do not
            // affect the argument array.
            return if (values.isEmpty()) ArrayList() else ArrayList<Any?>(values.asList())
        }

        @JvmStatic
        fun arrayListOfElements(vararg elements: Any?): ArrayList<Any?> {
            return if (elements.isEmpty()) ArrayList() else ArrayList<Any?>(elements.asList())
        }

        @JvmStatic
        fun simplifyList(list: List<Any?>): List<Any?> {
            // Lists of size 0 or 1 are replaced by the shared empty list or an immutable
            // singleton. A longer list is returned as the same instance, not copied.
            return when (list.size) {
                0 -> emptyList()
                1 -> singletonOf(list[0])
                else -> list
            }
        }

        @Composable
        @JvmStatic
        fun rememberKeyedState(key: StateKey, config: StateConfig): KeyedState {
            // The state is rebuilt only when key changes. A new config passed with the same key is
            // ignored until the key changes.
            return remember(key) { KeyedState(key, config) }
        }

        /**
         * fromIndex is implicitly 0. For example, with size 5, toIndex -1 throws
         * IllegalArgumentException, toIndex 6 throws IndexOutOfBoundsException, and 0 through 5
         * pass.
         */
        @JvmStatic
        fun checkFromToIndex(size: Int, toIndex: Int) {
            if (toIndex < 0) {
                throw IllegalArgumentException("fromIndex (0) is greater than toIndex ($toIndex).")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        /** Hands the keys (and values, if requested) of [map] to [function] in batches of at most 999 entries. */
        @JvmStatic
        fun forEachBatch(map: ArrayMap<Any?, Any?>, withValues: kotlin.Boolean, function: (ArrayMap<Any?, Any?>) -> Unit) {
            // Batches are capped at 999 entries. The initial capacity matches, so a full batch
            // does not need to grow.
            val batch = ArrayMap<Any?, Any?>(999)
            val size = map.size
            var index = 0
            var count = 0
            while (index < size) {
                if (withValues) {
                    batch.put(map.keyAt(index), map.valueAt(index))
                } else {
                    // In key-only mode each key is added with a null value, leaving the value
                    // slots for function to fill.
                    batch.put(map.keyAt(index), null)
                }
                index++
                if (++count == 999) {
                    function(batch)
                    if (!withValues) {
                        // In key-only mode the batch is merged back into map after function has
                        // run, so values function stored under each key replace the map's values.
                        map.putAll(batch)
                    }
                    batch.clear()
                    count = 0
                }
            }
            // Flushes the partial last batch. An empty map never calls function.
            if (count > 0) {
                function(batch)
                if (!withValues) {
                    map.putAll(batch)
                }
            }
        }

        @JvmStatic
        fun copyBytesRange(bytes: ByteArray, offset: Int, length: Int): ByteArray {
            // Follows System.arraycopy rules: a range beyond bytes throws
            // IndexOutOfBoundsException, and a negative length fails when the array is allocated.
            val copy = ByteArray(length)
            System.arraycopy(bytes, offset, copy, 0, length)
            return copy
        }

        @JvmStatic
        fun throwCountOverflow() {
            throw ArithmeticException("Count overflow has happened.")
        }

        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        @JvmStatic
        fun dimensionToPx(dimension: Dimension, scale: Scale): Int {
            // Only pixel dimensions carry a real size. Any other dimension becomes a sentinel
            // chosen by the ordinal of scale: the first Scale constant gives Int.MIN_VALUE and the
            // second gives Int.MAX_VALUE. packedSize does not clamp these sentinels.
            if (dimension is PixelDimension) {
                return dimension.px
            }
            return when (scale.ordinal) {
                0 -> Int.MIN_VALUE
                1 -> Int.MAX_VALUE
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // An index is valid when 0 <= index < size. For example, index 3 with size 3 reports
            // "index (3) must be less than size (3)". A negative size with a non-negative index
            // throws IllegalArgumentException instead.
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                message = "index ($index) must be less than size ($size)"
            } else {
                message = "index ($index) must not be negative"
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // For example, start 2, end 1 and size 5 puts both indexes inside 0..5, so the message
            // reports end before start. Start 6 with size 5 reports the start index first.
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    when {
                        start !in 0..size -> badPositionIndex(start, "start index", size)
                        end !in 0..size -> badPositionIndex(end, "end index", size)
                        else -> "end index ($end) must not be less than start index ($start)"
                    }
                )
            }
        }

        @JvmStatic
        fun badPositionIndex(index: Int, desc: String, size: Int): String {
            // Builds the message rather than throwing it, except that a negative size with a
            // non-negative index throws IllegalArgumentException directly.
            return when {
                index < 0 -> "$desc ($index) must not be negative"
                size < 0 -> throw IllegalArgumentException("negative size: $size")
                else -> "$desc ($index) must not be greater than size ($size)"
            }
        }

        @Composable
        @JvmStatic
        fun CheckoutPriceRow(modifier: Modifier = Modifier, name: String, price: String, currency: String) {
            // The name takes all remaining width through weight(1f), and the price text keeps its
            // own width at the right end, 8 dp away. Both use the same colour, 13 sp size and
            // Inter font.
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = name,
                    modifier = Modifier.weight(1.0f),
                    style = TextStyle(
                        color = Color(0xFF358475),
                        fontSize = 13.sp,
                        fontFamily = FontFamily(Font(R.font.inter)),
                    ),
                )
                // The price line comes from a string resource that receives the currency's display
                // form and the price as format arguments.
                Text(
                    text = stringResource(
                        R.string.checkout_price_with_currency_discount,
                        CurrencyDisplay.of(currency),
                        price,
                    ),
                    style = TextStyle(
                        color = Color(0xFF358475),
                        fontSize = 13.sp,
                        fontFamily = FontFamily(Font(R.font.inter)),
                    ),
                )
            }
        }

        @Suppress("UNCHECKED_CAST")
        @Composable
        @JvmStatic
        fun ProvideLambdaHolder(
            modifier: Modifier,
            local: ProvidableCompositionLocal<LambdaHolder>,
            content: ComposableLambda,
        ) {
            // The state and the holder are remembered, so both survive recomposition.
            // HolderContentLambda receives the state along with the modifier, the content and the
            // holder.
            val state = remember { mutableStateOf<Any?>(null) }
            val holder = rememberLambdaHolder(DefaultLambdas.holderContent)
            // Every composable inside content reads this holder through local.
            CompositionLocalProvider(
                local provides holder,
                content = rememberComposableLambda(
                    274270255,
                    true,
                    HolderContentLambda(modifier, state, content, holder),
                ) as @Composable () -> Unit,
            )
        }

        @JvmStatic
        suspend fun awaitFuture(future: ObservableFuture<*>): Any? {
            try {
                // A future that has already completed is read immediately without suspending. An
                // ExecutionException is unwrapped so the caller sees the original cause.
                if (future.isDone) {
                    return FutureResults.getUninterruptibly(future)
                }
            } catch (e: ExecutionException) {
                throw e.cause!!
            }
            // Otherwise the coroutine suspends until the listener resumes it. DirectExecutor runs
            // the listener on whichever thread completes the future. Cancelling the coroutine
            // calls cancel(false) on the future.
            return suspendCancellableCoroutine<Any?> { continuation ->
                future.addListener(ResumeOnCompletion(future, continuation, 0), DirectExecutor.INSTANCE)
                continuation.invokeOnCancellation { future.cancel(false) }
            }
        }

        @Composable
        @JvmStatic
        fun rememberLambdaHolder(lambda: ComposableLambda): LambdaHolder {
            // A new holder is created only when lambda changes.
            val holder = remember(lambda) { LambdaHolder(lambda) }
            // The effect is keyed on holder, so its disposal runs when the holder is replaced or
            // leaves the composition.
            DisposableEffect(holder, remember(holder) { HolderDisposeEffect(holder, 6) })
            return holder
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun binarySearch(list: ArrayList<*>, element: Comparable<*>?): Int {
            // The list must be sorted ascending by natural order, and compareValues ranks null
            // below any value. With duplicates, any one of the matching indexes may be returned.
            val size = list.size
            checkFromToIndex(list.size, size)
            var high = size - 1
            var low = 0
            while (low <= high) {
                // Using ushr keeps the midpoint correct even if low + high overflows Int.
                val mid = (low + high) ushr 1
                val comparison = compareValues(list[mid] as Comparable<Any>?, element as Comparable<Any>?)
                if (comparison < 0) {
                    low = mid + 1
                    continue
                }
                if (comparison <= 0) {
                    return mid
                }
                high = mid - 1
            }
            // A missing element returns -(insertion point + 1). For example, searching [1, 3, 5]
            // for 4 gives mid 1 (3 < 4, so low becomes 2), then mid 2 (5 > 4, so high becomes 1),
            // and the result is -3.
            return -(low + 1)
        }

        @JvmStatic
        fun bitLength(bytes: ByteArray?): Int {
            if (bytes == null) {
                return 0
            }
            // Counts 8 bits per byte, so 16 bytes give 128. Null gives 0.
            return bytes.size * 8
        }

        @JvmStatic
        fun build(builder: ListBuilder): ListBuilder {
            // The builder is checked for mutability and frozen as read-only. An empty builder is
            // replaced by the shared ListBuilder.Empty.
            builder.checkIsMutable()
            builder.isReadOnly = true
            if (builder.length > 0) {
                return builder
            }
            return ListBuilder.Empty
        }

        /** Returns the target width and height packed into one long: width in the high 32 bits, height in the low. */
        @JvmStatic
        fun packedSize(width: Int, height: Int, size: Size, scale: Scale, maxSize: Size): Long {
            var resultWidth = width
            var resultHeight = height
            // Unless the original size is requested, the incoming width and height are replaced by
            // the target size in pixels, or by sentinels.
            if (size != Size.ORIGINAL) {
                resultWidth = dimensionToPx(size.width, scale)
                resultHeight = dimensionToPx(size.height, scale)
            }
            val maxWidth = maxSize.width
            val maxHeight = maxSize.height
            // Clamps only against a pixel maximum and only for a real pixel value. For example, a
            // size of 800x600 with a 500 px maximum width and a non-pixel maximum height gives
            // 500x600.
            if (maxWidth is PixelDimension && resultWidth != Int.MIN_VALUE && resultWidth != Int.MAX_VALUE) {
                val px = maxWidth.px
                if (resultWidth > px) {
                    resultWidth = px
                }
            }
            if (maxHeight is PixelDimension && resultHeight != Int.MIN_VALUE && resultHeight != Int.MAX_VALUE) {
                val px = maxHeight.px
                if (resultHeight > px) {
                    resultHeight = px
                }
            }
            // Masking keeps a negative height, such as the Int.MIN_VALUE sentinel, from
            // sign-extending into the width bits. For example, 500x600 packs as
            // 0x000001F4_00000258.
            return (resultHeight.toLong() and 0xffffffffL) or (resultWidth.toLong() shl 32)
        }

        @JvmStatic
        fun scaleMultiplier(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Double {
            val widthPercent = dstWidth.toDouble() / srcWidth
            val heightPercent = dstHeight.toDouble() / srcHeight
            // The first Scale constant takes the larger ratio, so both scaled sides reach at least
            // the destination size. The second takes the smaller ratio, so both fit inside it. For
            // example, a 200x100 source and a 100x100 destination give 1.0 or 0.5. A zero source
            // side divides to Infinity or NaN.
            return when (scale.ordinal) {
                0 -> Math.max(widthPercent, heightPercent)
                1 -> Math.min(widthPercent, heightPercent)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun concat(vararg arrays: ByteArray?): ByteArray {
            try {
                val stream = ByteArrayOutputStream()
                // Null arrays are skipped. No arguments, or only nulls, give an empty array.
                for (array in arrays) {
                    if (array != null) {
                        stream.write(array)
                    }
                }
                return stream.toByteArray()
            } catch (e: IOException) {
                throw IllegalStateException(e.message, e)
            }
        }

        @JvmStatic
        fun newListBuilder(): ListBuilder {
            return ListBuilder(10)
        }

        @JvmStatic
        fun dispatchUnhandledKeyEvent(view: View, event: KeyEvent): kotlin.Boolean {
            // Runs only below API 28. The per-view state lives in a view tag and is created on
            // first use with empty fields.
            if (Build.VERSION.SDK_INT < 28) {
                var state = view.getTag(R.id.tag_unhandled_key_event_manager) as UnhandledKeyEventState?
                var reference: WeakReference<View>? = null
                if (state == null) {
                    state = UnhandledKeyEventState()
                    state.views = null
                    state.capturedKeys = null
                    state.lastEvent = null
                    view.setTag(R.id.tag_unhandled_key_event_manager, state)
                }
                val lastEvent = state.lastEvent
                // The weak reference to the last event makes a repeated call with the same
                // KeyEvent object fall through to return false without doing anything.
                if (lastEvent == null || lastEvent.get() !== event) {
                    state.lastEvent = WeakReference(event)
                    if (state.capturedKeys == null) {
                        state.capturedKeys = SparseArray()
                    }
                    val capturedKeys = state.capturedKeys!!
                    // Action 1 is KeyEvent.ACTION_UP. On release, the captured entry for the key
                    // is removed, which ends the capture for that key.
                    if (event.action == 1) {
                        val index = capturedKeys.indexOfKey(event.keyCode)
                        if (index >= 0) {
                            reference = capturedKeys.valueAt(index)
                            capturedKeys.removeAt(index)
                        }
                    }
                    if (reference == null) {
                        reference = capturedKeys.get(event.keyCode)
                    }
                    // Returns true whenever a captured reference exists for the key, even if the
                    // target view has been collected or detached.
                    if (reference != null) {
                        val target = reference.get()
                        if (target != null && target.isAttachedToWindow) {
                            val listeners = target.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                            if (listeners != null) {
                                val last = listeners.size - 1
                                if (last >= 0) {
                                    listeners[last]!!
                                    // No listener implementation remains, so any registered entry fails the cast.
                                    throw ClassCastException()
                                }
                            }
                        }
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun dispatchKeyEvent(
            component: KeyEventComponent?,
            view: View?,
            callback: Window.Callback?,
            event: KeyEvent,
        ): kotlin.Boolean {
            var handled = false
            if (component != null) {
                // From API 28 the event goes straight to the component. The manual routing below
                // applies only to older versions.
                if (Build.VERSION.SDK_INT >= 28) {
                    return component.superDispatchKeyEvent(event)
                }
                var result = true
                if (callback is Activity) {
                    callback.onUserInteraction()
                    val window = callback.window
                    // Feature 8 is Window.FEATURE_ACTION_BAR, and key code 82 is KEYCODE_MENU.
                    // Only a menu key in an activity with an action bar is offered to
                    // onMenuKeyEvent.
                    if (window.hasFeature(8)) {
                        val actionBar = callback.actionBar
                        if (event.keyCode == 82 && actionBar != null) {
                            if (!menuMethodLookedUp) {
                                try {
                                    onMenuKeyEventMethod =
                                        actionBar.javaClass.getMethod("onMenuKeyEvent", KeyEvent::class.java)
                                } catch (e: NoSuchMethodException) {
                                }
                                menuMethodLookedUp = true
                            }
                            val method = onMenuKeyEventMethod
                            if (method != null) {
                                try {
                                    val value = method.invoke(actionBar, event)
                                    if (value != null) {
                                        // A null return from onMenuKeyEvent leaves handled false.
                                        // Reflection failures are ignored in the same way.
                                        handled = value as kotlin.Boolean
                                    }
                                } catch (e: IllegalAccessException) {
                                } catch (e: InvocationTargetException) {
                                }
                            }
                            if (handled) {
                                return result
                            }
                        }
                    }
                    // After the window, the unhandled-key hook gets the event, and only then the
                    // event's own dispatch with the activity as receiver. result stays true when
                    // an earlier stage consumed the event.
                    if (!window.superDispatchKeyEvent(event)) {
                        val decorView = window.decorView
                        if (!UnhandledKeyEvents.dispatchBeforeHierarchy(decorView, event)) {
                            result = event.dispatch(callback, decorView?.keyDispatcherState, callback)
                        }
                    }
                    return result
                }
                if (callback is Dialog) {
                    if (!dialogListenerLookedUp) {
                        try {
                            // The dialog's private key listener field is read reflectively so the
                            // listener gets the first chance, before the window does.
                            val field = Dialog::class.java.getDeclaredField("mOnKeyListener")
                            dialogOnKeyListenerField = field
                            field.isAccessible = true
                        } catch (e: NoSuchFieldException) {
                        }
                        dialogListenerLookedUp = true
                    }
                    val field = dialogOnKeyListenerField
                    val listener: DialogInterface.OnKeyListener? = if (field != null) {
                        try {
                            field.get(callback) as DialogInterface.OnKeyListener?
                        } catch (e: IllegalAccessException) {
                            null
                        }
                    } else {
                        null
                    }
                    // A missing listener, or one that returns false, passes the event on along the
                    // same window, hook and dispatch chain used for activities.
                    if (listener == null || !listener.onKey(callback, event.keyCode, event)) {
                        val window = callback.window!!
                        if (!window.superDispatchKeyEvent(event)) {
                            val decorView = window.decorView
                            if (!UnhandledKeyEvents.dispatchBeforeHierarchy(decorView, event)) {
                                result = event.dispatch(callback, decorView?.keyDispatcherState, callback)
                            }
                        }
                    }
                    return result
                }
                // For any other callback, the view's unhandled-key hook runs first and the
                // component only if that fails. A null component always yields false.
                if (view != null && UnhandledKeyEvents.dispatchBeforeHierarchy(view, event) ||
                    component.superDispatchKeyEvent(event)
                ) {
                    return true
                }
            }
            return false
        }

        /** Builds an analytics event from the properties of an object whose class carries [AnalyticsEvent]. */
        @JvmStatic
        fun buildTrackedEvent(obj: Any): TrackedEvent? {
            val kClass = obj.javaClass.kotlin
            // Only an annotated class with a non-null event name produces an event. In every other
            // case the result is null.
            val eventAnnotation = kClass.annotations.firstOrNull { it is AnalyticsEvent } as? AnalyticsEvent
            if (eventAnnotation != null) {
                val eventName: String? = eventAnnotation.eventName
                if (eventName != null) {
                    val params = LinkedHashMap<String, Any?>()
                    for (property in kClass.memberProperties) {
                        if (property.annotations.any { it is IgnoreParam }) {
                            continue
                        }
                        // A property that cannot be read is silently left out. Null values are
                        // skipped as well.
                        runCatching {
                            property.isAccessible = true
                            var value = property.get(obj)
                            if (value != null) {
                                val nameAnnotation =
                                    property.annotations.firstOrNull { it is ParamName } as? ParamName
                                val key = nameAnnotation?.name ?: property.name
                                // Strings, numbers and booleans are kept as they are. An enum
                                // becomes its name, so RED becomes "RED". A plain data class
                                // becomes a nested map, and anything else becomes its toString.
                                if (value !is String && value !is Number && value !is kotlin.Boolean) {
                                    value = if (value is Enum<*>) {
                                        value.name
                                    } else if (isPlainDataClass(value.javaClass.kotlin)) {
                                        propertiesToMap(value)
                                    } else {
                                        value.toString()
                                    }
                                }
                                // Two properties mapped to the same ParamName overwrite each
                                // other, and the later one wins.
                                params[key] = value
                            }
                        }
                    }
                    // The timestamp is taken when the event is built, in epoch milliseconds.
                    return TrackedEvent(eventName, params, System.currentTimeMillis())
                }
            }
            return null
        }

        /** Collects the string, number and boolean properties of [obj], keyed by their [ParamName] or name. */
        @JvmStatic
        fun propertiesToMap(obj: Any): LinkedHashMap<String, Any?> {
            val map = LinkedHashMap<String, Any?>()
            for (property in obj.javaClass.kotlin.memberProperties) {
                if (property.annotations.any { it is IgnoreParam }) {
                    continue
                }
                runCatching {
                    property.isAccessible = true
                    val value = property.get(obj)
                    // Only strings, numbers and booleans are kept. Enum-valued properties, though
                    // accepted by isPlainDataClass, are dropped here, and nested values are not
                    // recursed into.
                    if (value != null && (value is String || value is Number || value is kotlin.Boolean)) {
                        val nameAnnotation = property.annotations.firstOrNull { it is ParamName } as? ParamName
                        val key = nameAnnotation?.name ?: property.name
                        map[key] = value
                    }
                }
            }
            return map
        }

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class,
        )
        fun getWebViewProviderFactory(): InvocationHandler {
            val factoryClassLoader: ClassLoader?
            if (Build.VERSION.SDK_INT >= 28) {
                // From API 28 the WebView class loader is available directly. Below that, the
                // hidden static getFactory is called reflectively and its class loader is used,
                // with reflection failures wrapped in RuntimeException.
                factoryClassLoader = WebView.getWebViewClassLoader()
            } else {
                val factory: Any?
                try {
                    val getFactory = WebView::class.java.getDeclaredMethod("getFactory")
                    getFactory.isAccessible = true
                    factory = getFactory.invoke(null)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
                factoryClassLoader = factory!!.javaClass.classLoader
            }
            // The glue class is loaded without initialising it, and its static
            // createWebViewProviderFactory is invoked. Failures in this step propagate as the
            // declared exceptions.
            return Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, factoryClassLoader)
                .getDeclaredMethod("createWebViewProviderFactory")
                .invoke(null) as InvocationHandler
        }

        @JvmStatic
        fun findViewByIdDeep(v: View, id: Int): View? {
            // Only the children are searched, so v itself never matches even if its id equals id.
            // A non-group returns null.
            if (v !is ViewGroup) {
                return null
            }
            val childCount = v.childCount
            for (i in 0 until childCount) {
                // findViewById checks each child and its descendants. The first match in child
                // order wins.
                val found = v.getChildAt(i).findViewById<View>(id)
                if (found != null) {
                    return found
                }
            }
            return null
        }

        @JvmStatic
        fun findKotlinClass(
            finder: ClassFinder,
            classId: ClassId,
            jvmMetadataVersion: JvmMetadataVersion,
        ): BinaryClass? {
            // Null when the finder has nothing for the class id and metadata version.
            val result: ClassLookupResult? = finder.findClass(classId, jvmMetadataVersion)
            if (result != null) {
                return result.binaryClass as BinaryClass?
            }
            return null
        }

        @JvmStatic
        fun getClassId(resolver: NameResolver, index: Int): ClassId {
            // The id is built from the qualified name at index, together with the resolver's flag
            // for whether that name is local.
            return ClassId.fromQualifiedName(resolver.getQualifiedClassName(index), resolver.isLocalClassName(index))
        }

        @JvmStatic
        fun contributedDescriptors(
            scope: ResolutionScope,
            kindFilter: DescriptorKindFilter = DescriptorKindFilter.ALL,
        ): Collection<*> {
            // With the default filter, all descriptor kinds and all names are returned.
            return scope.getContributedDescriptors(kindFilter, MemberScopeFilters.ALL_NAME_FILTER)
        }

        @JvmStatic
        @Throws(ExecutionException::class)
        fun getDoneUninterruptibly(future: ObservableFuture<*>) {
            // Precondition: the future must already be done, otherwise an IllegalStateException
            // names it.
            if (!future.isDone) {
                throw IllegalStateException(MessageFormats.lenientFormat("Future was expected to be done: %s", future))
            }
            var interrupted = false
            while (true) {
                try {
                    future.get()
                } catch (e: InterruptedException) {
                    interrupted = true
                    continue
                } catch (e: Throwable) {
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                    throw e
                }
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
                return
            }
        }

        @JvmStatic
        fun Collection<*>.getIndices(): IntRange {
            // An empty collection gives 0..-1, which is an empty range.
            return 0..size - 1
        }

        @JvmStatic
        fun List<*>.getLastIndex(): Int {
            // An empty list gives -1.
            return size - 1
        }

        @JvmStatic
        fun getName(resolver: NameResolver, index: Int): Name {
            // The name is built from the resolver's string at index.
            return Name.fromString(resolver.getString(index))
        }
    }
}
