/*
 * Holds a single untyped value and implements many unrelated interfaces over it. Each method casts
 * `wrapped` to the type it needs, so the constructor or value chosen decides which methods can
 * run, and calling the others throws ClassCastException. Some methods keep state between calls:
 * the pointer map, the shared 8-byte buffer and the one-count latch made by the Int constructor.
 * The other methods are single-call adapters that forward to the wrapped object or build a result
 * from it.
 */
package app.util

import app.checkout.ui.l_2
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import androidx.compose.ui.platform.AndroidComposeView
import androidx.work.impl.WorkDatabase
import app.device.AnalyticsRequest
import app.device.Api28Provider
import app.device.Failure
import app.device.LegacyProvider
import app.device.ParsedResponse
import app.device.SuccessResult
import app.device.TaskResult
import clock.TimeSource
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.g4_2
import com.google.android.gms.internal.measurement.h1_2
import com.google.android.gms.internal.measurement.x0_2
import com.google.android.gms.internal.measurement.x_2
import fingerprint.FingerprintDefault
import fingerprint.FingerprintGroup
import fingerprint.FingerprintX
import fingerprint.NetworkError
import lc.i_2
import lc.j_2
import mv.n
import n1.t2_2
import network.RequestClient
import parsing.ResponseParser
import rz.k0_2
import app.flags.i4_2
import app.flags.r2_2
import t2.r
import app.dispatch3.s_2
import wc.h_2
import y.q_2
import y.z_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch

class ValueHolder :
        ha.a_2<Any, Any>,
        qn.e_2,
        k9.b_2<Any>,
        rz.g_2<Any?>,
        sc.m4_2,
        sc.v0_2,
        k9.g_2<Any>,
        wc.f_2<Any?>,
        wc.e_2,
        wc.c_2,
        rb.k_2,
        q_2,
        w6.f_2 {
    /**
     * Mutable and exposed as a plain field, so its type can change after construction, and every
     * later cast depends on what is stored at the time of the call.
     */
    @JvmField
    var wrapped: Any? = null

    constructor(wrapped: Any?) {
        this.wrapped = wrapped
    }

    override fun a(origin: String?, eventName: String?, params: Bundle?) {
        val service = wrapped as r2_2
        // Only an empty or null origin is accepted, and the forwarded call then always uses the
        // fixed origin and name shown, with the current wall-clock time.
        if (!TextUtils.isEmpty(origin)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        service.S0("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    /**
     * p0 and p1 are untyped and cast on entry, so callers must pass a j_2 client and an h_2
     * completion source, and `wrapped` must hold an xc.f_2 request.
     */
    override fun accept(p0: Any, p1: Any) {
        val client = p0 as j_2
        val completionSource = p1 as h_2
        val request = wrapped as xc.f_2
        val callback = i_2(0, completionSource)
        try {
            val service: x_2 = client.t() as lc.g_2
            val bundle = client.B()
            val parcel = Parcel.obtain()
            // The parcel is read back in the order written, so the token, request, bundle and
            // callback must stay in this order to match transaction code 14.
            parcel.writeInterfaceToken(service.h)
            lc.a_2.c(parcel, request)
            lc.a_2.c(parcel, bundle)
            lc.a_2.d(parcel, callback)
            service.S(14, parcel)
        } catch (e: RemoteException) {
            Log.e("WalletClientImpl", "RemoteException during isReadyToPay", e)
            val emptyExtras = Bundle.EMPTY
            ac.f_2.L(Status.z, false, callback.g)
        }
    }

    /**
     * Sends the request through the wrapped RequestClient and turns the reply into a TaskResult. A
     * missing body counts as a network error, a parse error is passed on, and a parsed reply with
     * no data becomes FingerprintX.
     */
    fun executeRequest(
        request: AnalyticsRequest,
        timeout: Int?,
        handler: av.q_2,
        otherHandler: av.q_2
    ): TaskResult {
        val now = TimeSource.now()
        var remaining: Long? = null
        val timeoutLong: Long? = if (timeout != null) timeout.toLong() else null
        // The deadline uses the same units as TimeSource.now(). If either the timeout or the
        // current time is null there is no deadline, and a network error is then never
        // reclassified.
        val deadline: Long? = if (now != null && timeoutLong != null) timeoutLong + now else null
        val response = (wrapped as RequestClient).send(request, timeout, timeout, handler, otherHandler)
        val bytes = response.bytes
        val parsed = ParsedResponse(bytes, ResponseParser(26))
        val result: TaskResult = if (bytes == null) {
            Failure(NetworkError("Network error. Check your connection or the endpoint URL"))
        } else {
            val error = parsed.error
            if (error == null) {
                val data = parsed.data
                if (data != null) SuccessResult(data) else Failure(FingerprintX())
            } else {
                Failure(error)
            }
        }
        return when (result) {
            is SuccessResult -> result
            is Failure -> {
                var error = result.error as FingerprintGroup
                // A network error after the deadline has passed is reported as a different failure.
                if (error is NetworkError) {
                    if (deadline != null) {
                        val current = TimeSource.now()
                        if (current != null) {
                            remaining = deadline - current
                        }
                    }
                    // For example, now 1000 and timeout 500 give deadline 1500, and a failure seen
                    // at 1600 gives remaining -100, so a FingerprintDefault is reported in its
                    // place.
                    if (remaining != null && remaining < 0L) {
                        error = FingerprintDefault()
                    }
                }
                Failure(error)
            }
        }
    }

    override fun create(): Any {
        val config = wrapped as l_2
        return m9.k_2(config.c as qb.g_2, config.d as ab.d_2)
    }

    /**
     * Copies the input stream into the file in chunks, using a 64 KiB buffer borrowed from the
     * wrapped array pool. It returns true only when every read and write and the close succeed. An
     * IOException is logged at debug level and yields false, while other exceptions propagate.
     */
    override fun d(o: Any, file: File, options: k9.i_2): Boolean {
        val stream = o as InputStream
        val arrayPool = wrapped as j0.k_2
        val buffer = arrayPool.d(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) break
                output.write(buffer, 0, read)
            }
            output.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            // The buffer goes back to the pool in finally, so it is returned on success, on
            // IOException and on any other exception.
            arrayPool.i(buffer)
        }
        return success
    }

    /**
     * Feeds the key bytes and then the eight bytes of the Long into the digest, for example 1L
     * adds seven zero bytes and then 01.
     */
    override fun e(keyBytes: ByteArray, value: Any, digest: MessageDigest) {
        val number = value as Long
        digest.update(keyBytes)
        val buffer = wrapped as ByteBuffer
        // The wrapped buffer is shared between calls, so the position reset and the putLong run
        // under its lock to keep concurrent callers from mixing their bytes.
        synchronized(buffer) {
            buffer.position(0)
            digest.update(buffer.putLong(number).array())
        }
    }

    /**
     * Looks only at direct children of the wrapped directory and passes the first entry with a
     * matching name to mu.i_2.E. Nothing happens if the listing is null or no name matches.
     */
    fun deleteDirectory(dirName: String) {
        val files = (wrapped as File).listFiles()
        if (files != null) {
            var found: File? = null
            for (file in files) {
                if (file.name == dirName) {
                    found = file
                    break
                }
            }
            if (found != null) {
                mu.i_2.E(found)
            }
        }
    }

    /**
     * Binds each parameter of the wrapped query by its type code in d. Index 0 is skipped, codes 1
     * to 4 pass the value at the same index from y, z, A or B, and code 5 passes only the index.
     * Any other code is ignored, and codes 3 and 4 throw if their value is null.
     */
    override fun g(program: w6.e_2) {
        val query = wrapped as y6.d_2
        val length = query.d.size
        for (i in 1 until length) {
            when (query.d[i]) {
                1 -> program.d(i, query.y[i])
                2 -> program.a(i, query.z[i])
                3 -> program.m(i, query.A[i]!!)
                4 -> program.D(i, query.B[i]!!)
                5 -> program.e(i)
            }
        }
    }

    override fun get(index: Int): z_2 {
        // The index is ignored, and the same wrapped z_2 is returned for every call.
        return this.wrapped as z_2
    }

    /**
     * Two-level lookup: the first child named dirName, then a file named fileName inside it. It
     * returns null if the wrapped directory, that child or its listing is missing or unreadable.
     */
    fun findFile(fileName: String, dirName: String): File? {
        val files = (wrapped as File).listFiles() ?: return null
        var directory: File? = null
        for (file in files) {
            if (file.name == dirName) {
                directory = file
                break
            }
        }
        if (directory != null) {
            val children = directory.listFiles()
            if (children != null) {
                for (child in children) {
                    if (child.name == fileName) {
                        return child
                    }
                }
                return null
            }
        }
        return null
    }

    override fun i(): String {
        return (wrapped as y6.d_2).b
    }

    /**
     * j, k and onSuccess all count down the wrapped latch, which kind 25 creates with a count of
     * one, so the first of them releases any waiter and later calls change nothing.
     */
    override fun j() {
        (wrapped as CountDownLatch).countDown()
    }

    override fun k(exception: Exception) {
        (wrapped as CountDownLatch).countDown()
    }

    override fun l(url: String?, status: Int, error: Throwable?, body: ByteArray?, headers: MutableMap<String, MutableList<String>?>?) {
        (this.wrapped as i4_2).w(url, status, error, body, headers)
    }

    /**
     * When c() reports 1 an already-true state is returned at once. Otherwise a state starting at
     * false is returned, and the registered s3.g_2 gets both that state and this holder.
     */
    fun observeLoadState(): t2_2 {
        val emojiCompat = l5.j_2.a()
        if (emojiCompat.c() == 1) {
            return s3.k_2(true)
        }
        val state = n1.b_2.x(false)
        emojiCompat.h(s3.g_2(state, this))
        return state
    }

    /**
     * `wrapped` is a map from pointer id to the last stored r record, and it persists across
     * events. Each change is paired with its previous time, position and down flag from that map.
     * A pointer seen for the first time takes its own time and position, with down set to false.
     */
    fun mapPointerChanges(event: s_2, view: AndroidComposeView): g4_2 {
        val previous = wrapped as v.q_2<r>
        val changes = event.b as List<*>
        val mapped = v.q_2<t2.q_2>(changes.size)
        val size = changes.size
        for (i in 0 until size) {
            val change = changes[i] as t2.s_2
            val id = change.a
            val old = previous.b(id)
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            if (old == null) {
                previousTime = change.b
                previousPosition = change.d
                previousDown = false
            } else {
                previousTime = old.a
                previousDown = old.c
                // Stored positions go through view.E before being used as the previous position.
                previousPosition = view.E(old.b)
            }
            val changeId = change.a
            mapped.e(
                t2.q_2(
                    changeId, change.b, change.d, change.e, change.f,
                    previousTime, previousPosition, previousDown,
                    change.g, change.i, change.j, change.k
                ),
                changeId
            )
            // Only pointers whose change reports e as true stay in the map. A lifted pointer is
            // removed, so its next appearance is treated as new.
            val down = change.e
            if (down) {
                previous.e(r(change.b, change.c, down), id)
            } else {
                previous.f(id)
            }
        }
        return g4_2(mapped, event)
    }

    /**
     * A listener already present as the first item of a pair is logged and ignored. Otherwise its
     * h1_2 wrapper is recorded under the list's lock before any registration is tried.
     */
    fun registerEventListener(listener: ue.b_2) {
        val sdk = wrapped as com.google.android.gms.internal.measurement.k1_2
        val listeners = sdk.c
        val wrapper = synchronized(listeners) {
            for (i in 0 until listeners.size) {
                if (listener == (listeners[i] as Pair<*, *>).first) {
                    Log.w("FA", "OnEventListener already registered.")
                    return
                }
            }
            val created = h1_2(listener)
            listeners.add(Pair(listener, created))
            created
        }
        if (sdk.f != null) {
            try {
                sdk.f.registerOnMeasurementEventListener(wrapper)
                return
            } catch (e: Exception) {
                // Only the listed exception types fall back to sdk.c below, and any other
                // exception is rethrown. A null sdk.f also goes straight to that fallback.
                if (e !is RemoteException &&
                    e !is BadParcelableException &&
                    e !is IllegalArgumentException &&
                    e !is IllegalStateException &&
                    e !is NetworkOnMainThreadException &&
                    e !is NullPointerException &&
                    e !is SecurityException &&
                    e !is UnsupportedOperationException
                ) {
                    throw e
                }
                Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            }
        }
        sdk.c(x0_2(sdk, wrapper, 4))
    }

    public override fun onSuccess(result: Any?) {
        (wrapped as CountDownLatch).countDown()
    }

    /**
     * Resolves a nested class by first resolving its declaring class recursively and then looking
     * up its simple name in that class's scope. A top-level class is looked up by simple name in
     * the fragment found through the wrapped sv.d_2. It returns null when any step fails or the
     * result is not a gv.e_2.
     */
    fun findClass(javaClass: n): gv.e_2? {
        val classId = javaClass.c()
        val jClass: Class<*> = javaClass.a
        val declaringClass = jClass.declaringClass
        val outerClass = if (declaringClass != null) n(declaringClass) else null
        if (outerClass != null) {
            val outerDescriptor = findClass(outerClass)
            val scope = outerDescriptor?.m0()
            val classifier = scope?.c(fw.e_2.e(jClass.simpleName), ov.b_2.FROM_JAVA_LOADER)
            if (classifier is gv.e_2) {
                return classifier
            }
        } else {
            val fragment = cu.q_2.o0(pe.b_2.B((wrapped as sv.d_2).c(classId.e()))) as tv.r?
            if (fragment != null) {
                val classFinder = fragment.E.d
                return classFinder.v(fw.e_2.e(jClass.simpleName), javaClass)
            }
        }
        return null
    }

    /**
     * r and t settle the wrapped rz.h_2, the first with the response and the second with the
     * error.
     */
    override fun r(call: rz.d_2<Any?>, response: k0_2<Any?>) {
        (this.wrapped as rz.h_2<Any?>).complete(response)
    }

    override fun t(call: rz.d_2<Any?>, error: Throwable) {
        (this.wrapped as rz.h_2<Any?>).completeExceptionally(error)
    }

    constructor(api: zb.a_2) {
        // sb.z_2.h receives the api before it is stored.
        sb.z_2.h(api)
        wrapped = api
    }

    // The kind code selects which value this holder starts with.
    constructor(kind: Int) {
        // Kind 21 gives the pointer map used by mapPointerChanges, 22 the 8-byte buffer used by e,
        // and 25 the latch used by j, k and onSuccess. Any other kind picks a provider by SDK
        // level, 28 and above or below.
        wrapped = when (kind) {
            21 -> v.q_2<r>(null)
            22 -> ByteBuffer.allocate(8)
            25 -> CountDownLatch(1)
            else -> if (Build.VERSION.SDK_INT >= 28) Api28Provider(1) else LegacyProvider(1)
        }
    }

    constructor(workDatabase: WorkDatabase) {
        wrapped = workDatabase
    }

    constructor()
}
