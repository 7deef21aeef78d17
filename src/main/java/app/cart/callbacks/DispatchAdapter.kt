/*
 * Acts as many unrelated callbacks in one class: an integer kind picks the role and a single
 * untyped target holds that role's state. Constructors set both: some kinds create a fresh deque,
 * set, enum map, four-byte buffer or one-count latch, and two dedicated constructors build a
 * segment table or a wrapped point source. Each override casts target to the type its kind stored,
 * so calling a method meant for another kind throws ClassCastException. The suspend methods turn
 * image cache database calls into mapped success or failure results without letting exceptions
 * escape. The companion parses path-data strings into node lists, using the FloatArray in another
 * instance's target as a growable buffer.
 */
package app.cart.callbacks

import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.j2_2
import app.device.DefaultError
import app.device.Failure
import app.device.InitialState
import app.device.SuccessResult
import app.device.TaskResult
import app.gallery.model.ImageCacheDomainModel
import com.google.android.gms.common.api.Status
import datasource.DataSourceChecker
import imagecache.ImageCacheEntity
import injection.Dependency
import injection.DependencyWrapper
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.HashSet
import java.util.Optional
import java.util.concurrent.CountDownLatch
import logging.DebugLog
import mapping.ResultMapper
import operation.DataFailure
import operation.DataSuccess
import operation.OperationSuccess
import repository.ResultRepository
import storage.ImageCacheDaoHolder
import y.b2_2

/**
 * Puts hi in the upper 32 bits and lo in the lower 32; lo is masked to its unsigned value so a
 * negative lo cannot sign-extend over hi, e.g. pack(5, -1) is 0x00000005FFFFFFFF.
 */
private fun pack(hi: Int, lo: Int): Long = (hi.toLong() shl 32) or (lo.toLong() and 0xffffffff)

/**
 * get_next stores these bits in the low half to mean "no number here", and callers detect it with
 * isNaN after Float.fromBits.
 */
private val NAN_BITS = java.lang.Float.NaN.toBits()

/**
 * Of the many interfaces implemented, only those matching the kind passed to the constructor work,
 * because every override casts target to its own expected type.
 */
class DispatchAdapter : qn.a_2<Any>, j2_2, oj.b_2, rz.f_2<Any?, Any>, rz.j_2<Any?, Any?>, k9.g_2<Any?>, wc.f_2<Any?>, wc.e_2, wc.c_2, rb.k_2<Any?, Any?>, b2_2<y.p_2>, ah.b_2<Any> {
    // Fixed at construction; toString checks it for 16, and the kind constructor uses it to choose
    // the default target.
    val kind: Int
    // Mutable because parsePathData swaps in a larger FloatArray when the current buffer fills up.
    var target: Any? = null

    // Unlisted kinds fall to the else branch and get the result of cz.c_2.t(InitialState.DEFAULT);
    // kind 24 leaves target null.
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                target = ArrayDeque<Any>()
            }
            12 -> {
                target = HashSet<Any>()
            }
            16 -> {
                target = EnumMap<sc.a2_2, sc.i_2>(sc.a2_2::class.java)
            }
            19 -> {
                // Exactly four bytes, enough for one Int; e() reuses this buffer to feed an Int
                // into a digest.
                target = java.nio.ByteBuffer.allocate(4)
            }
            21 -> {
                // A count of one means the first call to j, k or onSuccess releases every waiter
                // on the latch.
                target = CountDownLatch(1)
            }
            23 -> {
                target = wc.o_2()
            }
            // Like the Boolean constructor, this leaves target null, so it has to be assigned
            // before any method that casts it runs.
            24 -> {
            }
            else -> {
                target = cz.c_2.t(InitialState.DEFAULT)
            }
        }
    }

    // Leaves the target unset.
    constructor(kind: Int, noTarget: Boolean) {
        this.kind = kind
    }

    // Stores whatever the caller passes; it has to be the type that this kind's methods cast
    // target to, or they throw.
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    // Copies into a new map, so later putSource and putSourceCode calls change only this
    // instance's map and never the caller's.
    constructor(target: EnumMap<sc.a2_2, sc.i_2>) {
        this.kind = 16
        val mutableMap = EnumMap<sc.a2_2, sc.i_2>(sc.a2_2::class.java)
        this.target = mutableMap
        mutableMap.putAll(target)
    }

    // Builds times.size - 1 segments, one for each pair of neighbouring times; modes has one code
    // per segment, and positions[i] holds the interleaved x,y values at time i.
    constructor(modes: IntArray, times: FloatArray, positions: Array<FloatArray>) {
        this.kind = 26
        val arcs = arrayOfNulls<Array<y.r?>>(times.size - 1)
        // mode is what each segment uses; lastMode remembers the last 1 or 2 so that code 3 can
        // alternate from it.
        var mode = 1
        var lastMode = 1
        for (index in 0 until times.size - 1) {
            when (modes[index]) {
                0 -> {
                    mode = 3
                }
                1 -> {
                    lastMode = 1
                    mode = lastMode
                }
                2 -> {
                    lastMode = 2
                    mode = lastMode
                }
                3 -> {
                    // Code 3 flips between 1 and 2. Starting from lastMode 1, codes [3, 3, 3] give
                    // modes 2, 1, 2. Code 0 sets mode 3 but leaves lastMode alone, and codes
                    // outside 0..5 keep the previous segment's mode.
                    lastMode = if (lastMode != 1) 1 else 2
                    mode = lastMode
                }
                4 -> {
                    mode = 4
                }
                5 -> {
                    mode = 5
                }
            }
            val startPosition = positions[index + 0]
            val endPosition = positions[index + 1]
            val startTime = times[index + 0]
            val endTime = times[index + 1]
            // One entry per x,y pair, with the float count halved and rounded up; 4 floats make 2
            // entries.
            val segment = arrayOfNulls<y.r>(startPosition.size / 2 + startPosition.size % 2)
            var j = 0
            while (j < segment.size) {
                // Each entry gets this segment's mode and time span plus the j-th pair from both
                // the start and the end positions.
                segment[j] = y.r(mode, startTime, endTime, startPosition[j * 2], startPosition[j * 2 + 1], endPosition[j * 2], endPosition[j * 2 + 1])
                j++
            }
            arcs[index] = segment
        }
        target = arcs
    }

    // With a vector, builds an array of vector.b() elements, each from primary, secondary and
    // vector.a(i). Without one, it uses y.y1_2(primary, secondary). In both cases the result is
    // wrapped in t7.i_2, which c, f, i and s delegate to.
    constructor(primary: Float, secondary: Float, vector: y.p_2?) {
        this.kind = 27
        val source: y.q_2 = if (vector != null) {
            val springs = na.m8_2()
            springs.a = Array(vector.b()) { y.b0_2(primary, secondary, vector.a(it)) }
            springs
        } else {
            y.y1_2(primary, secondary)
        }
        target = t7.i_2(source)
    }

    // Returns false whatever the kind.
    override fun a(): Boolean = false

    // Expects target to be the request object. The parcel gets the interface token first, then the
    // request, the client's bundle and the callback object, and the whole parcel is sent as
    // transaction 19.
    override fun accept(client: Any?, completionSource: Any?) {
        val walletClient = client as lc.j_2
        val source = completionSource as wc.h_2
        val request = target as xc.m
        val bundle = walletClient.B()
        // Set before the bundle goes into the parcel, because writing it copies the contents at
        // that point.
        bundle.putBoolean("com.google.android.gms.wallet.EXTRA_USING_AUTO_RESOLVABLE_RESULT", true)
        val callbacks = lc.i_2(2, source)
        try {
            val service = walletClient.t() as lc.g_2
            // The Binder receiver reads the interface token before anything else, so it has to be
            // written first.
            val parcel = Parcel.obtain()
            parcel.writeInterfaceToken(service.h)
            lc.a_2.c(parcel, request)
            lc.a_2.c(parcel, bundle)
            lc.a_2.d(parcel, callbacks)
            service.S(19, parcel)
        } catch (e: RemoteException) {
            // A RemoteException is not rethrown; it is logged, and an exception built from
            // Status.z goes to callbacks.g.a in its place.
            Log.e("WalletClientImpl", "RemoteException getting payment data", e)
            val apiException = sb.z_2.l(Status.z)
            callbacks.g.a(apiException)
        }
    }

    // Wraps the call in rz.h_2 and returns that wrapper at once; the only link to the call is the
    // lv.b_2 object registered through P.
    override fun b(call: rz.u_2<Any?>): Any {
        val future = rz.h_2(call)
        call.P(lv.b_2(future))
        return future
    }

    // Uses the t7.i_2 built by the kind-27 constructor, and so do f, i and s.
    override fun c(pt: y.p_2, mid1: y.p_2, mid2: y.p_2): Long = (target as t7.i_2).c(pt, mid1, mid2)

    // Delegates to the converter held in target, which needs an ey.j0_2 input, and wraps the
    // result in Optional so a null result becomes Optional.empty.
    @Suppress("UNCHECKED_CAST")
    override fun convert(value: Any?): Any? = Optional.ofNullable((target as rz.j_2<Any?, Any?>).convert(value as ey.j0_2))

    // Removes only the callbacks and messages posted with this menu as token, which includes the
    // delayed runnable scheduled by h for that menu.
    override fun d(menu: o.j_2, item: MenuItem) = (target as o.d_2).z.removeCallbacksAndMessages(menu)

    // Hashes the bytes, then the Int as four big-endian bytes (ByteBuffer's default order), so
    // value 1 adds 00 00 00 01.
    override fun e(bytes: ByteArray, value: Any?, digest: MessageDigest) {
        // A null value returns before the digest is touched, so in that case the bytes are not
        // hashed either.
        val number = value as Int? ?: return
        digest.update(bytes)
        // The buffer is shared by every call on this instance. Locking it stops two threads from
        // interleaving position resets and writes.
        synchronized(target as ByteBuffer) {
            (target as ByteBuffer as Buffer).position(0)
            // putInt moves the position to 4, so without the reset above a second call would throw
            // BufferOverflowException.
            digest.update((target as ByteBuffer).putInt(number).array())
        }
    }

    override fun f(time: Long, pt: y.p_2, mid1: y.p_2, mid2: y.p_2): y.p_2 = (target as t7.i_2).f(time, pt, mid1, mid2)

    // Works only when target was stored as a java.lang.reflect.Type.
    override fun g(): Type = target as Type

    // Builds a new DependencyWrapper on each call around whatever the provider in target returns.
    override fun get(): Any = DependencyWrapper((target as ah.d_2<*>).get() as Dependency)

    // Cancels everything pending, then schedules a runnable to run 200 ms later, posted with menu
    // as its token so d can cancel it.
    override fun h(menu: o.j_2, item: o.l_2) {
        val popup = target as o.d_2
        // A null token removes every pending callback and message on the handler, not just this
        // menu's.
        popup.z.removeCallbacksAndMessages(null)
        val index = popup.B.indexOfFirst { menu === (it as o.c_2).b }
        // A menu missing from popup.B schedules nothing, but the clearing above has already run.
        if (index == -1) return
        // getOrNull gives null when the menu is the last entry, instead of throwing.
        val nextInfo = popup.B.getOrNull(index + 1) as o.c_2?
        popup.z.postAtTime(b5.g1_2(this, nextInfo, item, menu, 1, false), menu, SystemClock.uptimeMillis() + 200)
    }

    override fun i(time: Long, pt: y.p_2, mid1: y.p_2, mid2: y.p_2): y.p_2 = (target as t7.i_2).i(time, pt, mid1, mid2)

    // j, k and onSuccess all count down the same latch. Once the count is zero, further countDown
    // calls do nothing, so only the first one has an effect.
    override fun j() = (target as CountDownLatch).countDown()

    override fun k(exception: Exception) = (target as CountDownLatch).countDown()

    override fun onSuccess(item: Any?) = (target as CountDownLatch).countDown()

    override fun s(pt: y.p_2, mid1: y.p_2, mid2: y.p_2): y.p_2 = (target as t7.i_2).s(pt, mid1, mid2)

    // Synchronized on this instance. A success result passes through unchanged, while any Failure
    // is replaced by Failure(DefaultError), dropping the original error.
    @Synchronized
    fun resolveState(): TaskResult {
        val state = (target as ResultRepository).load()
        val res: TaskResult = when (state) {
            is SuccessResult -> state
            is Failure -> Failure(DefaultError)
        }
        return res
    }

    // Any Throwable from the database call is caught and turned into logFailure's result, which
    // goes to mapOperation instead of propagating.
    suspend fun clearDirCache(dirName: String) = ResultMapper.mapOperation(
        try {
            val dao = (target as ImageCacheDaoHolder).dao
            // dirName is wrapped with code 9; removeCachedUri uses 12, and the two lookups use 10
            // and 11 with the flags swapped.
            oe.a_2.C(dao.db, false, true, a0.e1(dirName, 9))
            OperationSuccess
        } catch (e: Throwable) {
            DataSourceChecker.logFailure("safeExecute: ", e.message, true, e)
        }
    )

    suspend fun removeCachedUri(uri: String) = ResultMapper.mapOperation(
        try {
            val dao = (target as ImageCacheDaoHolder).dao
            oe.a_2.C(dao.db, false, true, a0.e1(uri, 12))
            OperationSuccess
        } catch (e: Throwable) {
            DataSourceChecker.logFailure("safeExecute: ", e.message, true, e)
        }
    )

    // A missing row gives DataSuccess(null), not a failure. Only a thrown error gives DataFailure,
    // logged through DebugLog rather than logFailure.
    suspend fun lookupCachedUri(cacheUriString: String) = ResultMapper.mapData(
        try {
            val dao = (target as ImageCacheDaoHolder).dao
            // The cast accepts null, so a lookup that finds nothing reaches the null branch below
            // instead of throwing.
            val entity = oe.a_2.C(dao.db, true, false, a0.e1(cacheUriString, 10)) as ImageCacheEntity?
            val model = if (entity != null) {
                ImageCacheDomainModel(entity.imageUri, entity.cacheUri, entity.dirName, entity.fileName, entity.width, entity.height)
            } else {
                null
            }
            DataSuccess(model)
        } catch (e: Throwable) {
            DebugLog.log("safeExecute: " + e.message, true)
            DataFailure(e)
        }
    )

    suspend fun lookupCachedImage(imageUriString: String) = ResultMapper.mapData(
        try {
            val dao = (target as ImageCacheDaoHolder).dao
            val entity = oe.a_2.C(dao.db, true, false, a0.e1(imageUriString, 11)) as ImageCacheEntity?
            val model = if (entity != null) {
                ImageCacheDomainModel(entity.imageUri, entity.cacheUri, entity.dirName, entity.fileName, entity.width, entity.height)
            } else {
                null
            }
            DataSuccess(model)
        } catch (e: Throwable) {
            DebugLog.log("safeExecute: " + e.message, true)
            DataFailure(e)
        }
    )

    // Removes the entry matching domain. It rebuilds an entity field by field from the domain
    // model and passes it with the dao through ih.n(22, ...).
    suspend fun evictDomain(domain: ImageCacheDomainModel) = ResultMapper.mapOperation(
        try {
            val dao = (target as ImageCacheDaoHolder).dao
            val entity = ImageCacheEntity(domain.imageUri, domain.cacheUri, domain.dirName, domain.fileName, domain.width, domain.height)
            oe.a_2.C(dao.db, false, true, ih.n(22, dao, entity))
            OperationSuccess
        } catch (e: Throwable) {
            DataSourceChecker.logFailure("safeExecute: ", e.message, true, e)
        }
    )

    // Only kind 16 is formatted specially: "1" followed by each type's source code in sc.a2_2
    // declaration order. Any other kind uses Object's default text.
    @Suppress("UNCHECKED_CAST")
    override fun toString(): String {
        return when (kind) {
            16 -> {
                val builder = StringBuilder("1")
                for (type in sc.a2_2.values()) {
                    var consentSource = (target as EnumMap<sc.a2_2, sc.i_2>)[type]
                    // A type never put into the map is written as UNSET's code, so every type in
                    // sc.a2_2 always contributes.
                    if (consentSource == null) {
                        consentSource = sc.i_2.UNSET
                    }
                    builder.append(consentSource.a)
                }
                builder.toString()
            }
            else -> super.toString()
        }
    }

    // sc.o1_2.g runs on log before any logger field is read. After that, level and flags pick a
    // logger and the number of args picks an overload.
    fun logAtLevel(level: Int, message: String, args: List<*>, primaryFlag: Boolean, secondaryFlag: Boolean) {
        val scope: dz.c_2 = target as sc.h1_2
        val log = (scope.b as sc.o1_2).z
        sc.o1_2.g(log)
        // Level 1 uses H, 2 uses B, C or A, 4 uses I, and 5 uses E, F or D; 3 and all other levels
        // use G. primaryFlag wins over secondaryFlag, e.g. level 2 with both flags true picks B.
        val logger: iy.b_2 = when (level - 1) {
            0 -> log.H
            1 -> if (primaryFlag) log.B else if (!secondaryFlag) log.C else log.A
            3 -> log.I
            4 -> if (primaryFlag) log.E else if (!secondaryFlag) log.F else log.D
            else -> log.G
        }
        // One to three args go to the matching overload. Zero args, or more than three, log only
        // the message and drop the args.
        when (args.size) {
            1 -> logger.c(args[0], message)
            2 -> logger.d(args[0], args[1], message)
            3 -> logger.e(message, args[0], args[1], args[2])
            else -> logger.b(message)
        }
    }

    // Stores the source for a type decoded from a number; toString later prints it back.
    @Suppress("UNCHECKED_CAST")
    fun putSourceCode(type: sc.a2_2, code: Int) {
        // -20 and 0 both map to API. Any code not listed, such as 10 or 20, stores UNSET and
        // replaces whatever was there before.
        val consentSource = when (code) {
            -30 -> sc.i_2.TCF
            -20 -> sc.i_2.API
            -10 -> sc.i_2.MANIFEST
            0 -> sc.i_2.API
            30 -> sc.i_2.INITIALIZATION
            else -> sc.i_2.UNSET
        }
        (target as EnumMap<sc.a2_2, sc.i_2>).put(type, consentSource)
    }

    // Puts the source directly, replacing any earlier entry for the type.
    @Suppress("UNCHECKED_CAST")
    fun putSource(type: sc.a2_2, consentSource: sc.i_2) {
        (target as EnumMap<sc.a2_2, sc.i_2>).put(type, consentSource)
    }

    companion object {
        /**
         * 将路径数据字符串解析为路径节点列表。
         *
         * @param pathData 路径数据字符串
         * @param h 以浮点数组作为参数缓冲区的实例，缓冲区不够时会换成更大的数组
         * @return 路径节点列表
         */
        @JvmStatic
        fun parsePathData(pathData: String, h: DispatchAdapter): ArrayList<Any> {
            // h.target must already be a FloatArray with at least one slot; it is reused for every
            // command and may be swapped for a larger one.
            val new_data = arrayListOf<Any>()

            // Trims from both ends every character whose code is at most the space character, so
            // control characters go too; an all-blank string yields an empty list.
            var eIndex = pathData.length
            var i = 0

            while (i < eIndex && pathData[i].code <= ' '.code) i++
            while (eIndex > i && pathData[eIndex - 1].code <= ' '.code) eIndex--

            fun fallback(start: Int, end: Int): Long =
                pack(end, pathData.substring(start, end).toFloat().toRawBits())

            // Returns the end index in the high 32 bits and the float bits (NaN if no number) in the low 32 bits.
            fun get_next(sIndex0: Int): Long {
                // At the trimmed end, returns NaN with the index unchanged, which stops the
                // caller's number loop.
                if (sIndex0 == eIndex) return pack(sIndex0, NAN_BITS)

                val length = pathData.length
                var c = pathData[sIndex0].code
                // Only '-' is handled as a sign. A minus that is the last character, or is
                // followed by something other than a digit or '.', gives NaN at the index just
                // past the minus.
                val negative = c == '-'.code
                var digitsStart = sIndex0
                if (negative) {
                    digitsStart = sIndex0 + 1
                    if (digitsStart == eIndex) return pack(digitsStart, NAN_BITS)
                    c = pathData[digitsStart].code
                    // Subtracting '0' and masking to 16 bits turns characters below '0' into large
                    // values, so one comparison against 10 accepts exactly '0' to '9'; '/' becomes
                    // 0xFFFF.
                    if (((c - '0'.code) and 0xffff) >= 10 && c != '.'.code) return pack(digitsStart, NAN_BITS)
                }

                // Integer digits build up in word; c always holds the next character, or 0 past
                // the end, so later checks can test it without bounds checks.
                var integerEnd = digitsStart
                var word = 0L
                while (integerEnd != eIndex) {
                    val digit = c - '0'.code
                    if ((digit and 0xffff) >= 10) break
                    word = word * 10L + digit
                    c = if (++integerEnd < length) pathData[integerEnd].code else 0
                }
                // Leading zeros count here too; only the over-19 branch below removes them again.
                var significantDigits = integerEnd - digitsStart

                var sIndex: Int
                val fractionStart: Int
                var fractionalExponent: Int
                // The fraction part is read only when a '.' follows the integer digits, and "5."
                // is accepted with no fraction digits.
                if (integerEnd != eIndex && c == '.'.code) {
                    fractionStart = integerEnd + 1
                    sIndex = fractionStart
                    // Reads four digits at once while enough characters remain.
                    while (eIndex - sIndex >= 4) {
                        // Puts four UTF-16 chars into 16-bit lanes of one Long, with the first
                        // char in the lowest lane.
                        val value = pathData[sIndex].code.toLong() or
                            (pathData[sIndex + 1].code.toLong() shl 16) or
                            (pathData[sIndex + 2].code.toLong() shl 32) or
                            (pathData[sIndex + 3].code.toLong() shl 48)
                        val lower_offsets = value - 13511005043687472L
                        val digits = if ((((value + 19703549022044230L) or lower_offsets) and 0x7f007f007f007fL.inv()) != 0L) {
                            -1
                        } else {
                            ((lower_offsets * 281475406208040961L) ushr 48).toInt()
                        }
                        // If any of the four chars fails the check, the group is not used and the
                        // one-digit loop below reads the rest.
                        if (digits < 0) break
                        // Each accepted group moves word four decimal places to the left, like
                        // four single-digit steps.
                        word = word * 10000L + digits
                        sIndex += 4
                    }
                    // Reloads c after the four-digit loop because it has moved sIndex without
                    // updating c.
                    c = if (sIndex < length) pathData[sIndex].code else 0
                    while (sIndex != eIndex) {
                        val digit = c - '0'.code
                        if ((digit and 0xffff) >= 10) break
                        word = word * 10L + digit
                        c = if (++sIndex < length) pathData[sIndex].code else 0
                    }
                    // Minus the number of fraction digits. "12.345" gives word 12345,
                    // fractionalExponent -3 and significantDigits 5.
                    fractionalExponent = fractionStart - sIndex
                    significantDigits -= fractionalExponent
                } else {
                    sIndex = integerEnd
                    fractionStart = sIndex
                    fractionalExponent = 0
                }

                // No digits on either side of the point, as in "." or "-.", means there is no
                // number.
                if (significantDigits == 0) return pack(sIndex, NAN_BITS)

                var end: Int
                val exp: Int
                // OR-ing with 0x20 accepts both 'e' and 'E'. The exponent's sign is optional, and
                // its value is added to fractionalExponent; "1.5e-3" gives word 15 with exponent
                // -1 - 3 = -4.
                if ((c or 0x20) == 'e'.code) {
                    end = sIndex + 1
                    val sign = if (end < length) pathData[end].code else 0
                    val expNegative = sign == '-'.code
                    if (expNegative || sign == '+'.code) end = sIndex + 2
                    var digit = pathData[end].code
                    var value = 0
                    while (end != eIndex) {
                        digit -= '0'.code
                        if ((digit and 0xffff) >= 10) break
                        // Digits are still consumed after value reaches 1024 but no longer
                        // accumulated, so a very long exponent cannot overflow Int; such values
                        // are sent to fallback by the range checks below.
                        if (value < 1024) value = value * 10 + digit
                        digit = if (++end < length) pathData[end].code else 0
                    }
                    if (expNegative) value = -value
                    exp = value
                    fractionalExponent += exp
                } else {
                    end = sIndex
                    exp = 0
                }

                var tooManyDigits = false
                // With more than 19 significant digits word may have overflowed, so it is rebuilt
                // from the text below.
                if (significantDigits > 19) {
                    // Skip leading zeros and the decimal point.
                    var digit = pathData[digitsStart].code
                    var index = digitsStart
                    while (end != eIndex && (digit == '0'.code || digit == '.'.code)) {
                        if (digit == '0'.code) significantDigits--
                        index++
                        digit = if (index < length) pathData[index].code else 0
                    }

                    // Keep only the digits that fit below 10^18 and move the rest into the exponent.
                    if (significantDigits > 19) {
                        digit = pathData[digitsStart].code
                        index = digitsStart
                        word = 0L
                        // Rebuilds word from the integer digits until it reaches 10^18, comparing
                        // as unsigned.
                        while (index != integerEnd && java.lang.Long.compareUnsigned(word, 1000000000000000000L) < 0) {
                            digit -= '0'.code
                            word = word * 10L + digit
                            digit = if (++index < length) pathData[index].code else 0
                        }
                        // If the integer part alone filled word, each integer digit not read
                        // shifts the exponent up by one.
                        if (java.lang.Long.compareUnsigned(word, 1000000000000000000L) >= 0) {
                            fractionalExponent = integerEnd - index + exp
                        } else {
                            // Otherwise the fraction digits carry on, and the exponent becomes
                            // minus the number of fraction digits consumed, plus the written
                            // exponent.
                            digit = pathData[fractionStart].code
                            index = fractionStart
                            while (index != sIndex && java.lang.Long.compareUnsigned(word, 1000000000000000000L) < 0) {
                                digit -= '0'.code
                                word = word * 10L + digit
                                digit = if (++index < length) pathData[index].code else 0
                            }
                            fractionalExponent = fractionStart - index + exp
                        }
                        // Forces this number off the fast path, since word now holds only a prefix
                        // of the digits.
                        tooManyDigits = true
                    }
                }

                val signBit = if (negative) Long.MIN_VALUE else 0L
                // Fast path: with a small exponent and word at most 2^24, word converts to float
                // exactly and one multiply or divide by a table entry finishes it. For example,
                // "12.5" divides 125 by n2.b_2.a[1].
                return if (fractionalExponent in -10..10 && !tooManyDigits && java.lang.Long.compareUnsigned(word, 16777216L) <= 0) {
                    var return_value = word.toFloat()
                    return_value = if (fractionalExponent < 0) {
                        return_value / n2.b_2.a[-fractionalExponent]
                    } else {
                        return_value * n2.b_2.a[fractionalExponent]
                    }
                    if (negative) return_value = -return_value
                    pack(end, return_value.toRawBits())
                } else if (word == 0L) {
                    pack(end, (if (negative) -0.0f else 0.0f).toRawBits())
                } else if (fractionalExponent in -126..127) {
                    // 64x64 bit multiplication with a power of ten, keeping the high 64 bits.
                    val power = n2.b_2.b[fractionalExponent + 325]
                    // Shifts word left until its top bit is set; shift is remembered so it can be
                    // taken back out of the binary exponent.
                    val shift = java.lang.Long.numberOfLeadingZeros(word)
                    val significand = word shl shift
                    val lo = significand and 0xffffffffL
                    val hi = significand ushr 32
                    val plo = power and 0xffffffffL
                    val phi = power ushr 32
                    val cross = phi * lo
                    val product = hi * phi +
                        ((hi * plo + ((lo * plo) ushr 32) + (cross and 0xffffffffL)) ushr 32) +
                        (cross ushr 32)

                    // Depending on whether the product's top bit is set, 9 or 10 low bits are
                    // dropped, and k is adjusted to match.
                    val upper = (product ushr 63).toInt()
                    val out = product ushr (upper + 9)
                    var k = shift + (upper xor 1)
                    val lowBits = product and 0x1ffL

                    // When the nine dropped bits are all ones, or are zero while out ends in
                    // binary 01, the number goes to fallback, which reparses the exact substring
                    // with toFloat.
                    if (lowBits != 511L && (lowBits != 0L || (out and 3L) != 1L)) {
                        // Rounds by adding one and halving. A carry up to 2^53 is brought back to
                        // 2^52, with k reduced by one to keep the value.
                        var value = (out + 1L) ushr 1
                        if (value >= 9007199254740992L) {
                            k--
                            value = 4503599627370496L
                        }
                        // Clears bit 52, which a normalized double stores only implicitly.
                        val bits = value and 0x10000000000000L.inv()
                        // Builds the biased double exponent from the decimal exponent and k.
                        // Results outside 1..2046, the normal double range, go to fallback.
                        val exponent = ((fractionalExponent * 217706L) shr 16) + 1024 + 63 - k
                        if (exponent in 1L..2046L) {
                            // Assembles a double from sign, exponent and mantissa bits, then
                            // narrows it to float.
                            val return_value = Double.fromBits((exponent shl 52) or bits or signBit).toFloat()
                            pack(end, return_value.toRawBits())
                        } else {
                            fallback(sIndex0, end)
                        }
                    } else {
                        fallback(sIndex0, end)
                    }
                } else {
                    fallback(sIndex0, end)
                }
            }

            // Number of floats collected for the current command; it is reset for each command
            // that takes arguments.
            var count = 0
            while (i < eIndex) {
                var cmd = '\u0000'
                var next = i + 1
                // A command is any letter except e/E, which belongs to a number's exponent.
                while (true) {
                    next = i + 1
                    cmd = pathData[i]
                    val lowerCaseCmd = cmd.code or 0x20
                    // After lowercasing, the product is zero or negative only for 'a' to 'z', so
                    // one test finds a letter.
                    if ((lowerCaseCmd - 'z'.code) * (lowerCaseCmd - 'a'.code) <= 0 && lowerCaseCmd != 'e'.code) break
                    // Reaching the end without finding a command letter ends parsing, with no
                    // error for trailing numbers.
                    if (next >= eIndex) {
                        cmd = '\u0000'
                        break
                    }
                    i = next
                }
                if (cmd == '\u0000') {
                    i = next
                    continue
                }

                // Every command except z or Z collects numbers until a NaN result or the end.
                // "1-2" reads as 1 and -2 because the digit loop stops at '-'.
                if ((cmd.code or 0x20) != 'z'.code) {
                    count = 0
                    while (true) {
                        // Skips blanks before each number, while commas are skipped after it.
                        if (next < eIndex && pathData[next].code <= ' '.code) {
                            next++
                            continue
                        }
                        val nextData = get_next(next)
                        next = (nextData ushr 32).toInt()
                        val point = Float.fromBits((nextData and 0xffffffffL).toInt())
                        // A NaN is not stored. It usually means the next character is a command
                        // letter, which is then read from next.
                        if (!point.isNaN()) {
                            val points = h.target as FloatArray
                            points[count++] = point
                            // Doubles the buffer as soon as it is full, so a free slot is always
                            // ready for the next write.
                            if (count >= points.size) {
                                val grown = FloatArray(count * 2)
                                h.target = grown
                                System.arraycopy(points, 0, grown, 0, points.size)
                            }
                        }

                        while (next < eIndex && pathData[next] == ',') next++

                        if (next >= eIndex || point.isNaN()) break
                    }
                }
                // Continues from where number reading stopped, which is usually the next command
                // letter.
                i = next

                // Reads target again, because growth may have replaced the array after the last
                // lookup.
                val fallArr1 = h.target as FloatArray
                // Each command uses only whole groups of values, and any floats left over are
                // ignored; nine values for 'A' make one node and drop two. Any letter not listed,
                // such as 'B', throws IllegalArgumentException.
                when (cmd) {
                    'A' -> {
                        // The flag values use Float.compare, which treats -0.0 as different from
                        // 0.0, so a flag written as -0 counts as true.
                        for (j in 0..count - 7 step 7) {
                            new_data.add(n2.i_2(fallArr1[j], fallArr1[j + 1], fallArr1[j + 2],
                                java.lang.Float.compare(fallArr1[j + 3], 0.0f) != 0, java.lang.Float.compare(fallArr1[j + 4], 0.0f) != 0,
                                fallArr1[j + 5], fallArr1[j + 6]))
                        }
                    }

                    'C' -> {
                        for (j in 0..count - 6 step 6) {
                            new_data.add(n2.k_2(fallArr1[j], fallArr1[j + 1], fallArr1[j + 2], fallArr1[j + 3], fallArr1[j + 4], fallArr1[j + 5]))
                        }
                    }

                    'H' -> {
                        for (j in 0..count - 1) {
                            new_data.add(n2.l_2(fallArr1[j]))
                        }
                    }

                    'L' -> {
                        for (j in 0..count - 2 step 2) {
                            new_data.add(n2.m(fallArr1[j], fallArr1[j + 1]))
                        }
                    }

                    'M' -> {
                        // With fewer than two values, M adds nothing. The first pair becomes an
                        // n2.n node and every further pair an n2.m node, the same node type L
                        // produces.
                        val last = count - 2
                        if (last >= 0) {
                            new_data.add(n2.n(fallArr1[0], fallArr1[1]))
                            for (j in 2..last step 2) {
                                new_data.add(n2.m(fallArr1[j], fallArr1[j + 1]))
                            }
                        }
                    }

                    'Q' -> {
                        for (j in 0..count - 4 step 4) {
                            new_data.add(n2.o_2(fallArr1[j], fallArr1[j + 1], fallArr1[j + 2], fallArr1[j + 3]))
                        }
                    }

                    'S' -> {
                        for (j in 0..count - 4 step 4) {
                            new_data.add(n2.p_2(fallArr1[j], fallArr1[j + 1], fallArr1[j + 2], fallArr1[j + 3]))
                        }
                    }

                    'T' -> {
                        for (j in 0..count - 2 step 2) {
                            new_data.add(n2.q_2(fallArr1[j], fallArr1[j + 1]))
                        }
                    }

                    'V' -> {
                        for (j in 0..count - 1) {
                            new_data.add(n2.a0_2(fallArr1[j]))
                        }
                    }

                    'Z', 'z' -> {
                        // Upper and lower case share one node object, and z ignores count left
                        // over from the previous command.
                        new_data.add(n2.j_2.c)
                    }

                    'a' -> {
                        for (j in 0..count - 7 step 7) {
                            new_data.add(n2.r(fallArr1[j], fallArr1[j + 1], fallArr1[j + 2],
                                java.lang.Float.compare(fallArr1[j + 3], 0.0f) != 0, java.lang.Float.compare(fallArr1[j + 4], 0.0f) != 0,
                                fallArr1[j + 5], fallArr1[j + 6]))
                        }
                    }

                    'c' -> {
                        for (j in 0..count - 6 step 6) {
                            new_data.add(n2.s_2(fallArr1[j], fallArr1[j + 1], fallArr1[j + 2], fallArr1[j + 3], fallArr1[j + 4], fallArr1[j + 5]))
                        }
                    }

                    'h' -> {
                        for (j in 0..count - 1) {
                            new_data.add(n2.t_2(fallArr1[j]))
                        }
                    }

                    'l' -> {
                        for (j in 0..count - 2 step 2) {
                            new_data.add(n2.u_2(fallArr1[j], fallArr1[j + 1]))
                        }
                    }

                    'm' -> {
                        // Same as M, but the first pair becomes n2.v_2 and the rest n2.u_2, the
                        // node type that 'l' produces.
                        val last = count - 2
                        if (last >= 0) {
                            new_data.add(n2.v_2(fallArr1[0], fallArr1[1]))
                            for (j in 2..last step 2) {
                                new_data.add(n2.u_2(fallArr1[j], fallArr1[j + 1]))
                            }
                        }
                    }

                    'q' -> {
                        for (j in 0..count - 4 step 4) {
                            new_data.add(n2.w_2(fallArr1[j], fallArr1[j + 1], fallArr1[j + 2], fallArr1[j + 3]))
                        }
                    }

                    's' -> {
                        for (j in 0..count - 4 step 4) {
                            new_data.add(n2.x_2(fallArr1[j], fallArr1[j + 1], fallArr1[j + 2], fallArr1[j + 3]))
                        }
                    }

                    't' -> {
                        for (j in 0..count - 2 step 2) {
                            new_data.add(n2.y_2(fallArr1[j], fallArr1[j + 1]))
                        }
                    }

                    'v' -> {
                        for (j in 0..count - 1) {
                            new_data.add(n2.z_2(fallArr1[j]))
                        }
                    }

                    else -> throw IllegalArgumentException("Unknown command for: $cmd")
                }
            }

            // Nodes come out in the order their commands appear in the string.
            return new_data
        }
    }
}
