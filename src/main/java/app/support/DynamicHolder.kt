/*
 * A two-slot holder whose `first` and `second` fields mean different things depending on which
 * constructor built the instance. Each method casts the slots to the types it expects, so calling
 * a method on an instance built for another purpose fails with ClassCastException or
 * NullPointerException. The uses include a lock-guarded string-keyed map, a position array kept in
 * step with a list of holders, a memoized digest string, bottom-sheet inset padding, handling of
 * cached crash reports, method-descriptor registration, bitmap-config adjustment of request
 * options, and quoting of strings. The only state the methods share is the two mutable slots.
 */
package app.support

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

/**
 * Both slots are public, untyped vars, and no method checks which constructor was used before
 * casting them.
 */
class DynamicHolder(var first: Any?, var second: Any?) : wc.g_2, le.l_2, pv.a0_2, b5.v_2, k9.l_2, ws.n, ah.b_2, zx.l1_2 {

  /**
   * The type code chooses the slot contents. 5 gives two empty lists, 15 gives ga.k_2(1000L) plus
   * the ha.d_2.a result, 19 gives the main Looper plus a Handler on it, and 22 gives the map and
   * lock object used by b, e, getAll and remove. Any other code, 0 included, gives an
   * AtomicReference and v.e_2(0).
   */
  constructor(type: Int) : this(null, null) {
    when (type) {
      5 -> {
        this.first = ArrayList<Any?>()
        this.second = ArrayList<Any?>()
      }
      15 -> {
        this.first = ga.k_2(1000L)
        this.second = ha.d_2.a(10, na.f8_2(2))
      }
      19 -> {
        val mainLooper: Looper = Looper.getMainLooper()
        this.first = mainLooper
        this.second = Handler(mainLooper)
      }
      22 -> {
        this.second = Any()
        this.first = LinkedHashMap<String, Any?>()
      }
      else -> {
        this.first = AtomicReference<Any?>()
        this.second = v.e_2(0)
      }
    }
  }

  /**
   * The function goes into first and a fresh zx.q_2 into second, which is the layout f expects.
   */
  constructor(listener: Function1<*, *>) : this(listener, zx.q_2())

  constructor(view: View) : this(view, null) {
    // The manager is looked up on the first getInputMethodManager call. NONE mode uses no locking,
    // so concurrent first reads may each run the initializer.
    this.second = lazy(LazyThreadSafetyMode.NONE) {
      view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
  }

  constructor(metadataConstructors: Map<*, *>) : this(null, null) {
    // second is assigned first, so the map is already in place when this is handed to na.e8_2 on
    // the next line.
    this.second = metadataConstructors
    this.first = vw.k_2("Java nullability annotation states").c(na.e8_2(this, 2))
  }

  /**
   * The arguments are stored swapped: className goes to first and builder to second, as
   * defineMethod expects.
   */
  constructor(builder: w.b_2, className: String) : this(className, builder)

  constructor() : this(null, null)

  /**
   * Both factories are called, first before second, and their results are combined by ie.b_2.
   */
  override fun a(): Any {
    val secondFactory = this.second as le.k_2
    val firstValue = (this.first as le.k_2).a()
    val secondValue = secondFactory.a()
    return ie.b_2(firstValue as ie.h_2, secondValue as ie.l_2)
  }

    /**
     * This needs the type-22 layout; with a null second, the !! throws before anything is stored.
     */
    override fun b(value: Any, key: String) {
        synchronized(second!!) { (first as LinkedHashMap<String, Any>)[key] = value }
    }

    override fun c(options: k9.i_2): Int {
        return 2
    }

    /**
     * The resource's drawable bitmap is paired with the n9.a_2 in first, and writing to file is
     * delegated to the encoder in second, whose Boolean is returned unchanged.
     */
    override fun d(data: Any, file: File, options: k9.i_2): Boolean {
        val resource: m9.a0_2 = data as m9.a0_2
        return (second as t9.b_2).d(t9.d_2((resource.get() as BitmapDrawable).bitmap, first as n9.a_2), file, options)
    }

  /**
   * The default is returned both when the key is absent and when it maps to null. The read takes
   * the same lock as b and remove.
   */
  override fun e(key: String, default: Serializable?): Any? {
    var result: Any? = default
    synchronized(this.second!!) {
        val value = (first as LinkedHashMap<String, Any?>)[key]
        if (value != null) {
            result = value
        }
    }
    return result
  }

    /**
     * Results are cached per class in an entry from the zx.q_2 map, under a SoftReference. After
     * the garbage collector clears it, the next call runs the factory in first again.
     */
    override fun f(kClass: xu.d_2): vx.b_2 {
        val entry = (second as zx.q_2).get(h8.g_2.v(kClass)) as zx.t0_2
        var cached: Any? = entry.a.get()
        if (cached == null) {
            // Double-checked creation of the soft-referenced cache entry
            synchronized(entry) {
                cached = entry.a.get()
                if (cached == null) {
                    // The factory runs while holding the entry's lock, so for one entry only one
                    // thread builds a value while the reference is empty.
                    cached = zx.k_2((first as Function1<xu.d_2, vx.b_2>).invoke(kClass))
                    entry.a = SoftReference(cached)
                }
            }
        }
        return (cached as zx.k_2).a
    }

    /**
     * A DataStore is built from the Context inside first and a dispatcher taken from the provider
     * in second. A null store becomes a NullPointerException with the provider message.
     */
    override fun get(): Any {
        val appContext = (first as ah.c_2).a as Context
        val blockingDispatcher = (second as au.a_2).get() as fu.g_2

        // When the stored file cannot be read, ReplaceFileCorruptionHandler replaces its contents
        // with the value produced by y.w1_2(15).
        val corruptionHandler = ReplaceFileCorruptionHandler(y.w1_2(15))
        val scope = kx.c0_2.c(blockingDispatcher)
        val produceFile = b6.q_2(appContext, 11)

        val store: DataStore<*>? = yg.o_2.b(bh.j_2.a, corruptionHandler, scope, produceFile)

        return store ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    /**
     * The provider names come from ff.t1_2.h with an empty list as its second argument. Each name
     * is looked up and passed through fromLocation, and null results are dropped, so the list
     * holds at most one entry per provider, in provider order.
     */
    fun collectLocations(): ArrayList<na.f4_2> {
        val providers = ff.t1_2.h(m6.w_2.h(0L, na.g5_2(this, 0), 7), emptyList<String>()) as List<String>
        val m = ArrayList<na.f4_2>()
        for (s in providers) {
            val entry = fromLocation(ff.t1_2.h(m6.w_2.h(0L, a3.b1_2(21, this, s), 7), null) as Location?, s)
            if (entry != null) {
                m.add(entry)
            }
        }
        return m
    }

    /**
     * The map is copied under the lock and filtered after release, so the reserved-key check never
     * holds the lock. Callers get a new map in the original insertion order.
     */
    override fun getAll(): LinkedHashMap<String, Any?> {
        val all: Map<String, Any?>
        synchronized(second!!) {
            all = (first as LinkedHashMap<String, Any?>).toMap()
        }
        val linkedHashMap = LinkedHashMap<String, Any?>()
        for ((key, value) in all) {
            // Reserved keys are not exposed
            if (!ws.n.w.b.contains(key)) {
                linkedHashMap[key] = value
            }
        }
        return linkedHashMap
    }

    /**
     * The saved start, end and bottom padding in second are reapplied with insets added. For
     * example, in left-to-right layout with start padding 16 and left inset 24, the left padding
     * becomes 40 when behavior flag p is set; otherwise the view's current left padding is kept.
     */
    override fun h(view: View, windowInsets: b5.f2_2): b5.f2_2 {
        val initialState: m4_2 = first as m4_2
        val initialPadding: ac.b_2 = second as ac.b_2
        val startPadding = initialPadding.a
        val endPadding = initialPadding.b
        val bottomPadding = initialPadding.c
        val impl = windowInsets.a
        // Two inset sets are read from windowInsets.a, with masks 519 and 32. The second set is
        // only used for gesture-inset bottom at the end.
        val insets: r4.b_2 = impl.g(519)
        val gestureInsets: r4.b_2 = impl.g(32)
        val bottomSheetBehavior: BottomSheetBehavior<*> = initialState.c as BottomSheetBehavior<*>
        val insetTop = insets.b
        val insetRight = insets.c
        val insetLeft = insets.a
        bottomSheetBehavior.w = insetTop
        // A layoutDirection value of 1 is right-to-left; in that case the end padding goes on the
        // left and the start padding on the right.
        val isRtl = view.layoutDirection == 1
        var paddingBottom = view.paddingBottom
        val initialPaddingLeft = view.paddingLeft
        val initialPaddingRight = view.paddingRight
        val paddingBottomSystemWindowInsets = bottomSheetBehavior.o
        if (paddingBottomSystemWindowInsets) {
            val systemWindowInsetBottom = windowInsets.a()
            bottomSheetBehavior.v = systemWindowInsetBottom
            // The bottom padding is the system inset plus the saved bottom padding, so repeated
            // inset passes do not stack. With inset 48 and saved 8, it becomes 56.
            paddingBottom = systemWindowInsetBottom + bottomPadding
        }
        val leftpadding = if (bottomSheetBehavior.p) (if (isRtl) endPadding else startPadding) + insetLeft else initialPaddingLeft
        val rightpadding = if (bottomSheetBehavior.q) (if (!isRtl) endPadding else startPadding) + insetRight else initialPaddingRight
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var nodeChanged = false
        if (bottomSheetBehavior.s && marginLayoutParams.leftMargin != insetLeft) {
            marginLayoutParams.leftMargin = insetLeft
            nodeChanged = true
        }
        if (bottomSheetBehavior.t && marginLayoutParams.rightMargin != insetRight) {
            marginLayoutParams.rightMargin = insetRight
            nodeChanged = true
        }
        if (bottomSheetBehavior.u) {
            val topMargin = marginLayoutParams.topMargin
            val top = insets.b
            if (topMargin != top) {
                marginLayoutParams.topMargin = top
                nodeChanged = true
            }
        }
        // Layout params are reassigned only when a margin changed, since reassigning requests a
        // new layout pass.
        if (nodeChanged) {
            view.layoutParams = marginLayoutParams
        }
        view.setPadding(leftpadding, view.paddingTop, rightpadding, paddingBottom)
        val gestureInsetBottomIgnored = initialState.b
        if (gestureInsetBottomIgnored) {
            bottomSheetBehavior.m = gestureInsets.d
        }
        // R() is called only when the bottom padding or the gesture inset was updated in this
        // pass.
        if (!paddingBottomSystemWindowInsets && !gestureInsetBottomIgnored) {
            return windowInsets
        }
        bottomSheetBehavior.R()
        return windowInsets
    }

    /**
     * The Boolean result chooses the path. false deletes the cached report files, completes
     * controller.q and returns a.a_2.o(null). true completes the arbiter's wc.h_2 and chains onto
     * the Task in first on controller.e.a_4.
     */
    override fun i(result: Any?): wc.o_2 {
      val cachedReports = result as Boolean
      val controller: cf.n = second as cf.n
      if (!cachedReports) {
        if (Log.isLoggable("FirebaseCrashlytics", 2)) { Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null) }
        val fileStore: jf.c_2 = controller.g
        // Only files accepted by the filter cf.n.r_2 are deleted from this directory; the three
        // report-store directories below are cleared without a filter.
        for (file: File in jf.c_2.n((fileStore.d as File).listFiles(cf.n.r_2)) as List<File>) { file.delete() }
        val reportStore: jf.c_2 = (controller.m.c as jf.a_2).b
        jf.a_2.a(jf.c_2.n((reportStore.z as File).listFiles()))
        jf.a_2.a(jf.c_2.n((reportStore.A as File).listFiles()))
        jf.a_2.a(jf.c_2.n((reportStore.B as File).listFiles()))
        controller.q.d(null)
        return a.a_2.o(null)
      }
      if (Log.isLoggable("FirebaseCrashlytics", 3)) { Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null) }
      val send: Boolean = cachedReports
      val arbiter: cf.u_2 = controller.b
      if (!send) {
        throw IllegalStateException("An invalid data collection token was used.")
      }
      (arbiter.e as wc.h_2).d(null)
      return (first as Task<*>).k(controller.e.a_4, b9.d_2(this, 6))
    }

    /**
     * Every slot is reset to -1 and the holder list reference is dropped; the array keeps its
     * size.
     */
    fun clearIndices() {
        val firstField: IntArray? = first as IntArray?
        if (firstField != null) {
            firstField.fill(-1)
        }
        this.second = null
    }

    /**
     * Makes index it valid while keeping -1 in unused slots. With no array, it=3 gives size
     * max(3,10)+1 = 11. Growth doubles the size until it exceeds it, so size 11 with it=30 becomes
     * 22 and then 44, and the old values are copied in.
     */
    fun ensureCapacity(it: Int) {
        val a1 = first as IntArray?
        if (a1 == null) {
            val maxCapacity = max(it, 10) + 1
            val created = IntArray(maxCapacity)
            first = created
            created.fill(-1)
            return
        }
        if (it >= a1.size) {
            var n = a1.size
            while (n <= it) n *= 2
            val newArray = IntArray(n)
            first = newArray
            System.arraycopy(a1, 0, newArray, 0, a1.size)
            newArray.fill(-1, a1.size, newArray.size)
        }
    }

    /**
     * Nothing happens when there is no array or start lies past its end. Slots from start move
     * right by itemCount, and values pushed past the end are lost. For size 11, start 2 and count
     * 3, indices 2..7 move to 5..10 and 2..4 become -1.
     */
    fun insertRange(start: Int, itemCount: Int) {
        val oldArray = first as IntArray? ?: return
        if (start >= oldArray.size) return
        val newSize = start + itemCount
        ensureCapacity(newSize)
        val newArray = first as IntArray
        System.arraycopy(newArray, start, newArray, newSize, newArray.size - start - itemCount)
        (first as IntArray).fill(-1, start, newSize)
        val item = second as ArrayList<*>?
        if (item != null) {
            // Holders at or after start move up by itemCount; holders before start keep their
            // position.
            var i = item.size - 1
            while (i >= 0) {
                val holder = (second as ArrayList<*>)[i] as androidx.recyclerview.widget.w1_2
                val position = holder.a
                if (position >= start) {
                    holder.a = position + itemCount
                }
                i--
            }
        }
    }

    /**
     * Builds the key internalName.name(params)ret and maps it to the return and parameter infos;
     * an existing key is overwritten. Parameters are joined with yv.p_2.b. A return string longer
     * than one character goes through n4.u_2.g(';', "L", ret), while a single character such as
     * "V" is appended as is.
     */
    fun defineMethod(name: String, ctor: Function1<xv.m, Unit>) {
        val repository = (second as w.b_2).a as MutableMap<String, Any?>
        val descriptorBuilder = xv.m(name, this)
        ctor.invoke(descriptorBuilder)
        val internalName = first as String

        val parameters = descriptorBuilder.a as ArrayList<Pair<Any?, Any?>>
        val params: List<String> = parameters.map { it.first as String }
        val ret = descriptorBuilder.b.first as String
        val sb = StringBuilder()
        sb.append(name).append('(').append(params.joinToString("", transform = yv.p_2.b)).append(')')
        sb.append(if (ret.length > 1) n4.u_2.g(';', "L", ret) else ret)
        val descriptorStr: String = sb.toString()

        val fullName = "$internalName.$descriptorStr"
        val returnInfo = descriptorBuilder.b.second as xv.n
        val parameterInfos = parameters.map { it.second as xv.n }
        repository[fullName] = xv.k_2(returnInfo, parameterInfos)
    }


    /**
     * Valid only for the View constructor, which puts the Lazy into second.
     */
    fun getInputMethodManager() : InputMethodManager = (second as Lazy<InputMethodManager>).value

    /**
     * The string is looked up in the ga.k_2 cache in first. On a miss, the digest from the pool in
     * second is hex-encoded and stored. Two threads that miss together may both compute, and the
     * later store wins.
     */
    fun computeHash(key: k9.e_2): String {
        var hashKey: String?
        synchronized(first as ga.k_2) {
            hashKey = (first as ga.k_2).a(key) as String?
        }
        if (hashKey == null) {
            val messageDigest = (second as ab.d_2).d() as o9.d_2
            try {
                key.b(messageDigest.a)
                val digest: ByteArray = messageDigest.a.digest()
                val charArray: CharArray = ga.o_2.b
                // Hex-encode the digest into the shared buffer
                synchronized(charArray) {
                    for (i in digest.indices) {
                        val value = digest[i].toInt()
                        val index = i * 2
                        val hexDigits: CharArray = ga.o_2.a
                        // Each byte fills two chars, high nibble first. The byte 0xA7 reads index
                        // 10 then index 7 of ga.o_2.a.
                        charArray[index] = hexDigits[(value and 0xff) ushr 4]
                        charArray[index + 1] = hexDigits[value and 0xf]
                    }
                    // The string spans the whole shared buffer, so the buffer length sets the
                    // string length.
                    hashKey = String(charArray)
                }
            } finally {
                (second as ab.d_2).a(messageDigest)
            }
        }
        synchronized(first as ga.k_2) {
            (first as ga.k_2).d(key, hashKey)
            return hashKey!!
        }
    }


    /**
     * getIdentifier returns 0 when no string resource with that name exists in the package, and
     * this maps that case to null.
     */
    fun getStringResource(name: String) : String? {
        val packageName = second as String
        val resources = first as Resources
        val identifier = resources.getIdentifier(name, "string", packageName)
        if (identifier == 0) {
            return null
        }
        return resources.getString(identifier)
    }

    override fun remove(key: String) {
        synchronized(second!!) { (first as LinkedHashMap<String, Any?>).remove(key) }
    }

    /**
     * Values after the range shift left by itemCount, and the last itemCount slots become -1.
     * Holders inside the range are removed and later ones move down. For start 2 and count 3,
     * holders at 2..4 go and 7 becomes 4.
     */
    fun deleteRange(start: Int, itemCount: Int) {
        val arr: IntArray? = first as IntArray?
        if (arr == null || start >= arr.size) return
        val end: Int = start + itemCount
        ensureCapacity(end)
        val grown = first as IntArray
        System.arraycopy(grown, end, grown, start, grown.size - start - itemCount)
        val shifted = first as IntArray
        shifted.fill(-1, shifted.size - itemCount, shifted.size)
        val holders = second as ArrayList<*>?
        if (holders != null) {
            // Walking from the end keeps the indices of holders not yet visited valid after
            // removeAt.
            var index: Int = holders.size - 1
            while (index >= 0) {
                val w1 = (second as ArrayList<*>)[index] as androidx.recyclerview.widget.w1_2
                val position = w1.a
                if (position >= start) {
                    if (position < end) {
                        (second as ArrayList<*>).removeAt(index)
                    } else {
                        w1.a = position - itemCount
                    }
                }
                index--
            }
        }
    }


    /**
     * The bitmap config is forced to ARGB_8888 in two cases: transformations are present and the
     * config is not in q8.m.a, or HARDWARE is requested while the flag l8.i_2.f is off or second
     * rejects the size.
     */
    fun buildRequest(request: l8.g_2, size: m8.h_2) : l8.m {
        val context = request.a
        val scale = request.p
        val precision = request.q
        val fileSystem = request.e
        val memoryCachePolicy = request.i
        val diskCachePolicy = request.j
        val networkCachePolicy = request.k
        val bitmapConfigKey = l8.i_2.b
        var config = x7.m.d(request, bitmapConfigKey) as Bitmap.Config?
        val allowRgb565Key = l8.i_2.g
        val allowRgb565 = x7.m.d(request, allowRgb565Key) as Boolean
        val transformationsKey = l8.h_2.a
        val isConfigValidForTransformation: Boolean =
            if (!(x7.m.d(request, transformationsKey) as List<*>).isEmpty()) {
                q8.m.a.contains(x7.m.d(request, bitmapConfigKey) as Bitmap.Config?)
            } else {
                true
            }
        val requestedConfig = x7.m.d(request, bitmapConfigKey) as Bitmap.Config?
        val hardware = Bitmap.Config.HARDWARE
        val isConfigValidForHardware = !(requestedConfig == hardware && ((x7.m.d(request, bitmapConfigKey) as Bitmap.Config?) == hardware
                && !(x7.m.d(request, l8.i_2.f) as Boolean) || !(second as q8.d_2).a(size)))
        if (!isConfigValidForTransformation || !isConfigValidForHardware) {
            config = Bitmap.Config.ARGB_8888
        }
        // RGB_565 stays allowed only when it was requested, there are no transformations and the
        // config is not ALPHA_8.
        val allowRgb = allowRgb565 && (x7.m.d(request, transformationsKey) as List<*>).isEmpty() && config != Bitmap.Config.ALPHA_8
        // Entries from request.r override those from request.t on the same key; only values that
        // differ from the request are written back.
        val extras = (request.t.n_2.a + request.r.a).toMutableMap()
        if (config != (x7.m.d(request, bitmapConfigKey) as Bitmap.Config?)) {
            if (config != null) {
                extras[bitmapConfigKey] = config
            } else {
                extras.remove(bitmapConfigKey)
            }
        }
        if (allowRgb != (x7.m.d(request, allowRgb565Key) as Boolean)) {
            extras[allowRgb565Key] = allowRgb
        }
        val updatedSimpleParameters = x7.i_2(su.a_2.R(extras))
        return l8.m(context, size, scale, precision, null, fileSystem, memoryCachePolicy, diskCachePolicy, networkCachePolicy, updatedSimpleParameters)
    }

    /**
     * A HARDWARE config becomes ARGB_8888 when second.b() is false. Otherwise the same options
     * instance is returned, with no copy made.
     */
    fun disallowHardwareConfig(options: l8.m): l8.m {
        var updatedA = options.j
        val bitmapConfigKey = l8.i_2.b
        val updated: Boolean
        if ((x7.m.e(options, bitmapConfigKey) as Bitmap.Config?) == Bitmap.Config.HARDWARE && !(second as q8.d_2).b()) {
            val modifiedMap = updatedA.a.toMutableMap()
            val config: Bitmap.Config? = Bitmap.Config.ARGB_8888
            if (config != null) {
                modifiedMap[bitmapConfigKey] = config
            } else {
                modifiedMap.remove(bitmapConfigKey)
            }
            updatedA = x7.i_2(su.a_2.R(modifiedMap))
            updated = true
        } else {
            updated = false
        }
        if (updated) {
            return l8.m(options.a, options.b, options.c, options.d, options.e, options.f, options.g, options.h, options.i, updatedA)
        }
        return options
    }



  companion object {

        @JvmStatic
        fun fromLocation(location: Location?, provider: String): na.f4_2? {
            if (location == null) {
                return null
            }
            val usable = ff.t1_2.h(m6.w_2.h(0L, na.n4_2(location, 1), 7), false) as Boolean
            if (!usable) {
                return null
            }
            return na.f4_2(provider, (ff.t1_2.h(m6.w_2.h(0L, na.n4_2(location, 0), 7), 0L) as Number).toLong())
        }

        @JvmStatic
        fun escapeJsonStrings(vararg strings: String): DynamicHolder {
            try {
                val array = arrayOfNulls<sy.k_2>(strings.size)
                val buffer = sy.h_2()
                for (i: Int in strings.indices) {
                    val value = strings[i]
                    val replacements = d9.c_2.y
                    buffer.u0(34)
                    val length = value.length
                    var last = 0
                    for (index in 0 until length) {
                        val c = value[index]
                        val replacement: String
                        if (c < '\u0080') {
                            replacement = replacements[c.code] ?: continue
                        } else if (c == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (c != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        if (last < index) {
                            buffer.z0(last, value, index)
                        }
                        buffer.A0(replacement)
                        last = index + 1
                    }
                    if (last < length) {
                        buffer.z0(last, value, length)
                    }
                    buffer.u0(34)
                    // After one readByte, the rest of the buffer is taken by buffer.k(buffer.b) as
                    // this string's entry, which empties the buffer for the next string.
                    buffer.readByte()
                    array[i] = buffer.k(buffer.b)
                }
                return DynamicHolder(strings.clone(), uj.a_2.E(array))
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }

  }

}
