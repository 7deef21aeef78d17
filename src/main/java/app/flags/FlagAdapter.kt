/*
 * Bundles unrelated roles behind one class. kind selects the value zza returns, and the instance
 * methods write GIF bytes to a file, feed an AssetFileDescriptor slice to Android media readers,
 * size a card's shadow padding and map text offsets around two inserted characters. The companion
 * holds five shared instances and static helpers. scheduleTimeout and awaitNextTimeout share the
 * static queue rooted at sy.d_2.l and guarded by lock sy.d_2.h. The first keeps nodes sorted by
 * wake-up time and signals sy.d_2.i on a new earliest node; the second waits on i or removes the
 * head. restoreSnapshot reverses what makeTransparentSnapshot did.
 */
package app.flags

import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.util.Log
import app.orders3.OrderStatus
import com.google.android.gms.internal.measurement.h8_2
import com.google.android.gms.internal.measurement.i8_2
import com.google.android.gms.internal.measurement.i9_2
import com.google.android.gms.internal.measurement.j8
import com.google.android.gms.internal.measurement.j9_2
import com.google.android.gms.internal.measurement.k9_2
import com.google.android.gms.internal.measurement.m7_2
import com.google.android.gms.internal.measurement.n7_2
import com.google.android.gms.internal.measurement.o7_2
import com.google.android.gms.internal.measurement.q8_2
import com.google.android.gms.internal.measurement.s8
import com.google.android.gms.internal.measurement.w8_2
import com.google.android.gms.internal.measurement.x8_2
import com.google.android.gms.internal.measurement.y8_2
import app.flags.f0_2
import app.flags.w_2
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

class FlagAdapter(val kind: Int) : w_2, t9.c0_2, p3.p_2, k9.l_2, z9.m {

    /**
     * Kinds 0 to 3 touch f0_2.a before reading their value, while kind 4 and any other value skip
     * it and use the else branch. Every branch casts its result to Boolean.
     */
    override fun zza(): Any {
        when (kind) {
            0 -> {
                f0_2.a
                i9_2.b.a.a as j9_2
                return k9_2.a.b() as Boolean
            }
            1 -> {
                f0_2.a
                q8_2.b.get()
                return s8.h.b() as Boolean
            }
            2 -> {
                f0_2.a
                m7_2.b.a.a as n7_2
                return o7_2.b.b() as Boolean
            }
            3 -> {
                f0_2.a
                w8_2.b.a.a as x8_2
                return y8_2.a.b() as Boolean
            }

            else -> {
                h8_2.b.a.a as i8_2
                return j8.a.b() as Boolean
            }
        }
    }

    /**
     * Returns 1 for every options value.
     */
    override fun c(options: k9.i_2): Int {
        return 1
    }

    // Writes the raw bytes of the GIF behind the resource to the file.
    override fun d(data: Any, file: File, options: k9.i_2): Boolean {
        // The data must wrap an x9.b_2. A read-only view of the buffer is written, so the position
        // of the buffer itself is left unchanged.
        val drawable = (data as m9.a0_2).get() as x9.b_2
        return try {
            ga.b_2.d((drawable.a.b as x9.f_2).a.d.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // Level 5 is Log.WARN. The failure is logged only when that level is enabled for the
            // tag, and it is reported by returning false rather than by throwing.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    @Throws(IOException::class)
    override fun f(extractor: MediaExtractor, source: Any) {
        val descriptor = source as AssetFileDescriptor
        // Passing the start offset and length makes the reader use only the descriptor's slice of
        // the file, not the whole file behind it.
        extractor.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    override fun g(retriever: MediaMetadataRetriever, source: Any) {
        val descriptor = source as AssetFileDescriptor
        retriever.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    // Updates the card's drawable for the new elevation and recomputes its shadow padding.
    fun applyElevation(card: t7.e_2, elevation: Float) {
        val drawable = card.a as u.b_2
        val delegate = card.b as u.a_2
        val useCompatPadding = delegate.getUseCompatPadding()
        val preventCornerOverlap = delegate.getPreventCornerOverlap()
        // The drawable is changed and invalidated only when the elevation or either flag differs
        // from what it holds, so repeated calls with the same values redraw nothing.
        if (elevation != drawable.e || drawable.f != useCompatPadding || drawable.g != preventCornerOverlap) {
            drawable.e = elevation
            drawable.f = useCompatPadding
            drawable.g = preventCornerOverlap
            drawable.b(null)
            drawable.invalidateSelf()
        }
        // Without compat padding the card gets zero padding on all sides and no shadow sizes are
        // computed.
        if (!delegate.getUseCompatPadding()) {
            card.p(0, 0, 0, 0)
            return
        }
        val current = card.a as u.b_2
        val padding = current.e
        val radius = current.a
        // Rounding up with ceil keeps the padding at least as large as the fractional sizes from
        // u.c_2; 3.2 becomes 4.
        val horizontal = Math.ceil(u.c_2.a(padding, radius, delegate.getPreventCornerOverlap()).toDouble()).toInt()
        val vertical = Math.ceil(u.c_2.b(padding, radius, delegate.getPreventCornerOverlap()).toDouble()).toInt()
        card.p(horizontal, vertical, horizontal, vertical)
    }

    /**
     * Shifts by one after the fourth character and by two after the tenth: offset 5 maps to 6 and
     * 10 maps to 12.
     */
    override fun originalToTransformed(offset: Int): Int {
        return when {
            offset <= 3 -> offset
            offset <= 9 -> offset + 1
            else -> offset + 2
        }
    }

    /**
     * Reverses originalToTransformed: 6 maps to 5 and 12 to 10, while the inserted positions 4 and
     * 11 map to 4 and 10.
     */
    override fun transformedToOriginal(offset: Int): Int {
        return when {
            offset <= 4 -> offset
            offset <= 11 -> offset - 1
            else -> offset - 2
        }
    }

    companion object {
        @JvmField
        val flagsOne = FlagAdapter(0)
        @JvmField
        val flagsTwo = FlagAdapter(1)
        @JvmField
        val flagsThree = FlagAdapter(2)
        @JvmField
        val flagsFour = FlagAdapter(3)
        @JvmField
        val flagsFive = FlagAdapter(4)

        /**
         * Looks up the absolute value of [segment1] in the sorted [segment2] and returns the matching
         * value of [segment3], interpolating linearly between neighbours and scaling past the last entry.
         * The sign of [segment1] is kept.
         */
        @JvmStatic
        fun interpolate(segment1: Float, segment2: FloatArray, segment3: FloatArray): Float {

            val target = Math.abs(segment1)
            val sign = Math.signum(segment1)

            // segment2 must be sorted ascending and non-empty, and segment3 at least as long. A
            // negative result encodes the insertion point as -(point) - 1.
            var interpolateEnd = Arrays.binarySearch(segment2, target)

            if (interpolateEnd >= 0) {
                return sign * segment3[interpolateEnd]
            }

            // For segment2 [1, 3], segment3 [10, 30] and segment1 -2, the search returns -2, so
            // interpolateEnd becomes 1. The point is (2 - 1) / (3 - 1) = 0.5, which gives 10 + 20
            // * 0.5 = 20, and the sign makes it -20.
            interpolateEnd = -interpolateEnd - 1

            // Past the last key the last pair's ratio scales segment1 itself, sign included. With
            // the arrays above, 6 gives 30 / 3 * 6 = 60. A last key of 0 returns 0 so nothing is
            // divided by zero.
            if (interpolateEnd - 1 >= segment2.size - 1) {
                val lastSeg1 = segment2[segment2.size - 1]
                val lastSeg2 = segment3[segment2.size - 1]

                return if (lastSeg1 == 0f)
                    0f
                else lastSeg2 / lastSeg1 * segment1
            }

            var startValue2: Float
            var endValue2: Float

            var startValue1: Float
            var endValue1: Float
            // Below the first key the line runs from (0, 0) to the first pair, so 0.5 with the
            // arrays above gives 5.
            if (interpolateEnd - 1 == -1) {
                //This means interpolateEnd == 0.

                startValue2 = 0f
                startValue1 = 0f

                endValue2 = segment2[interpolateEnd]
                endValue1 = segment3[interpolateEnd]
            } else {
                startValue2 = segment2[interpolateEnd - 1]
                endValue2 = segment2[interpolateEnd]

                startValue1 = segment3[interpolateEnd - 1]
                endValue1 = segment3[interpolateEnd]
            }

            // Equal neighbouring keys give 0 instead of dividing by zero. Clamping to 0..1 keeps
            // the result between the two neighbouring values.
            var interpolatePoint =
                if (startValue2 == endValue2)
                    0f
                else
                    (target - startValue2) / (endValue2 - startValue2)
            interpolatePoint = Math.max(0f, Math.min(1f, interpolatePoint))

            return sign * (startValue1 + (endValue1 - startValue1) * interpolatePoint)

        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitNextTimeout(): sy.d_2? {
            // scheduleTimeout must have created the head node first, or l!! throws. sy.d_2.i is
            // awaited here and signalled by scheduleTimeout while it holds lock h.
            val head = sy.d_2.l!!
            val next = head.f

            // If the queue is empty, wait until one is available.
            if (next == null) {
                val startNanos = System.nanoTime()
                sy.d_2.i.await(sy.d_2.j, TimeUnit.MILLISECONDS)
                // The head itself is returned only if the queue is still empty after a wait of at
                // least k nanoseconds; null tells the caller to look again.
                return if (sy.d_2.l!!.f == null && System.nanoTime() - startNanos >= sy.d_2.k) {
                    sy.d_2.l // The idle timeout elapsed.
                } else null
            }

            val waitNanos = next.g - System.nanoTime()

            // The head of the queue hasn't timed out yet. Await that.
            if (waitNanos > 0) {
                sy.d_2.i.await(waitNanos, TimeUnit.NANOSECONDS)
                // Returns null after the wait so the caller checks the queue again, since it may
                // have changed in the meantime.
                return null
            }

            // The head of the queue has timed out. Remove it.
            sy.d_2.l!!.f = next.f
            next.f = null
            // The expired node is unlinked and its e field set to 2 before it is returned.
            next.e = 2
            return next
        }

        @JvmStatic
        fun scheduleTimeout(node: sy.d_2, timeoutNanos: Long, hasDeadline: Boolean) {
            val lock = sy.d_2.h
            lock.lock()
            try {
            // The head is created on first use, together with an ac.e_2 thread marked as a daemon,
            // so that thread does not keep the process alive.
            if (sy.d_2.l == null) {
                sy.d_2.l = sy.d_2()
                ac.e_2("Okio Watchdog").apply { isDaemon = true }.start()
            }

            val now = System.nanoTime()
            // With now 1000, timeout 500 and node.c() 1200, the deadline's 200 is the smaller gap,
            // so g becomes 1200.
            if (timeoutNanos != 0L && hasDeadline) {
                // Compute the earliest event; either timeout or deadline. Because nanoTime can wrap around,
                // Math.min() is undefined for absolute values, but meaningful for relative ones.
                node.g = minOf(timeoutNanos, node.c() - now) + now
            } else if (timeoutNanos != 0L) {
                node.g = now + timeoutNanos
            } else if (hasDeadline) {
                node.g = node.c()
            } else {
                // A node with neither a timeout nor a deadline must not reach this method.
                throw AssertionError()
            }

            // Insert the node in sorted order.
            val remainingNanos = node.g - now
            var prev = sy.d_2.l!!
            while (true) {
                val next = prev.f
                when {
                    next == null -> break
                    // Comparing times relative to now keeps the order right across nanoTime
                    // wrap-around. The strict comparison places a node after existing nodes with
                    // the same time.
                    remainingNanos < next.g - now -> break
                    else -> prev = next
                }
            }
            node.f = prev.f
            prev.f = node

            // Only an insert at the front changes the earliest wake-up, so only then is the
            // waiting thread signalled.
            if (prev === sy.d_2.l) {
                sy.d_2.i.signal() // Notify the watchdog thread about the earliest timeout.
            }
            } finally {
                lock.unlock()
            }
        }

        @JvmStatic
        fun resolveTypeAttr(
            typeParameter: gv.o0_2,
            typeAttr: uv.a_2,
            typeParameterUpperBoundEraser: t7.c_2,
            erasedUpperBound: ww.w_2
        ): ww.o0_2 {

            var attr = typeAttr

            // An attribute whose c is false is replaced by attr.b(1) before the switch.
            if (!attr.c) {
                attr = attr.b(1)
            }

            // In branches 0 and 1, typeParameter.G() of 2 gives ww.p0_2(1,
            // mw.d_2.e(typeParameter).n()). G() of 1 or 3 gives ww.p0_2(3, erasedUpperBound) when
            // that bound's q0() has parameters, and ww.w0_2.k otherwise. Any other G() throws.
            // Branch 2 wraps the erased bound with 1.
            val type: ww.o0_2 = when (i1.s4_2.c(attr.b)) {
                0, 1 -> {

                    val usesUpperBound = when (typeParameter.G()) {
                        1, 3 -> true
                        2 -> false
                        else -> throw NullPointerException()
                    }

                    if (!usesUpperBound) {
                        ww.p0_2(1, mw.d_2.e(typeParameter).n())
                    } else {
                        val parametrs = erasedUpperBound.q0().parameters
                        if (!parametrs.isEmpty()) {
                            ww.p0_2(3, erasedUpperBound)
                        } else ww.w0_2.k(typeParameter, attr)
                    }
                }
                2 -> ww.p0_2(1, erasedUpperBound)

                else -> throw NoWhenBranchMatchedException()
            }
            return type

        }

        @JvmStatic
        fun findByName(s: String): OrderStatus {
            // The comparison is exact and case-sensitive. The first status in declaration order
            // whose value equals s is returned; if none matches, NoSuchElementException is thrown.
            for (status in OrderStatus.entries) {
                if (status.value == s) {
                    return status
                }
            }
            throw NoSuchElementException(
                    "Collection contains no element matching the predicate.")
        }

        @JvmStatic
        fun currentSnapshot(): x1.f_2? = x1.l_2.b.u() as x1.f_2?

        @JvmStatic
        fun isActiveStatus(status: String): Boolean {
            // Only these three exact lower-case strings count; any other value, including a
            // different case, returns false.
            return status == "persisted" || status == "posted" || status == "ready_for_pickup"
        }

        @JvmStatic
        fun makeTransparentSnapshot(f: x1.f_2?): x1.f_2 {
            // An x1.x_2 whose t, or an x1.y_2 whose i, equals v1.c_2.c() is reused in place with
            // its observer field cleared. restoreSnapshot handles that reused case by setting the
            // observer back.
            if (f is x1.x_2 && f.t == v1.c_2.c()) {
                f.r = null
                return f
            }
            if (f is x1.y_2 && f.i == v1.c_2.c()) {
                f.h = null
                return f
            }
            // Otherwise a new snapshot is made from f with no observer, and j() is called on it
            // before it is returned.
            val snapshot = x1.l_2.h(f, null, false)
            snapshot.j()
            return snapshot
        }

        // Runs the block with the observer attached to the current snapshot, or inside a new one.
        @JvmStatic
        fun withSnapshot(observer: ((Any) -> Unit)?, block: qu.a_2): Any? {
            // With no observer the block runs directly and no snapshot is touched.
            if (observer == null) {
                return block.invoke()
            }
            val current = x1.l_2.b.u() as x1.f_2?
            if (current is x1.x_2 && current.t == v1.c_2.c()) {
                val oldReadObserver = current.r
                val oldWriteObserver = current.s
                try {
                    current.r = x1.l_2.l(observer, oldReadObserver, true)
                    current.s = oldWriteObserver
                    return block.invoke()
                } finally {
                    current.r = oldReadObserver
                    current.s = oldWriteObserver
                }
            }
            val snapshot: x1.f_2
            // A current snapshot that is not x1.b_2 yields one from u(observer). Otherwise a new
            // x1.x_2 is built with the x1.b_2 as its first argument, or null when there is no
            // current snapshot.
            if (current != null && current !is x1.b_2) {
                if (observer == null) {
                    return block.invoke()
                }
                snapshot = current.u(observer)
            } else {
                snapshot = x1.x_2(
                    if (current is x1.b_2) current else null,
                    observer,
                    null,
                    true,
                    false
                )
            }
            try {
                // The value j() returns goes to x1.f_2.q after the block, and c() runs on the
                // snapshot last. The nested finally blocks keep this order even when the block
                // throws.
                val previousSnapshot = snapshot.j()
                try {
                    return block.invoke()
                } finally {
                    x1.f_2.q(previousSnapshot)
                }
            } finally {
                snapshot.c()
            }
        }

        @JvmStatic
        fun restoreSnapshot(s: x1.f_2?, it: x1.f_2, observer: ((Any) -> Unit)?) {
            // If both arguments are the same object, makeTransparentSnapshot reused it, so only
            // its observer field is set back, and any other type throws. If they differ, s is
            // passed to x1.f_2.q and c() is called on it.
            if (s === it) {
                when (s) {
                    is x1.x_2 -> {
                        s.r = observer
                    }
                    is x1.y_2 -> {
                        s.h = observer
                    }
                    else -> throw IllegalStateException("Non-transparent snapshot was reused: $s")
                }
            } else {
                x1.f_2.q(s)
                it.c()
            }
        }
    }
}
