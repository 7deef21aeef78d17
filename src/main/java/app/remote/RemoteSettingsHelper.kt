/*
 * Groups several unrelated callbacks in one class that stores an integer kind; within this class
 * only construct reads kind, returning an ArrayDeque for 9 and a TreeMap for anything else. The
 * instance methods cover a binder call to the app-set service, a comparison of local and remote
 * versions, and parsing of a settings JSON object into lf.b_2. The companion adds stateless
 * helpers for regex groups, length-prefixed protocol names, view-model providers, failure
 * wrapping, a plain GET connection and a runtime check.
 */
package app.remote

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Parcel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.internal.ObjectConstructor
import ey.a0_2
import progress.ThrowableFailure
import app.device.o0_2
import app.device.t3
import org.json.JSONException
import org.json.JSONObject
import sy.h_2
import app.runtime.f_2
import java.io.EOFException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.TreeMap

open class RemoteSettingsHelper(@JvmField val kind: Int) : ac.a_2, ac.c_2, v5.b_2, ObjectConstructor<Any>, rb.k_2,
    ef.d_2, ha.c_2, le.l_2, k6.b_2, k9.g_2, lf.c_2 {

    /**
     * The obj argument is discarded; only kind is kept.
     */
    constructor(obj: Any?, kind: Int) : this(kind)

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(packageManager: PackageManager, str: String): Array<Signature>? {
        // Flag 64 is PackageManager.GET_SIGNATURES, so the returned PackageInfo carries the
        // signatures array; an unknown package throws NameNotFoundException.
        return packageManager.getPackageInfo(str, 64).signatures
    }

    override fun a(): Any {
        return f_2(17)
    }

    /**
     * Writes the interface token and then the callback binder wrapping taskSource, and sends
     * transaction code 1 synchronously (flags 0). readException rethrows any failure reported by
     * the remote side, and the finally block recycles both parcels even when transact or
     * readException throws.
     */
    override fun accept(obj: Any?, obj2: Any?) {
        val client: sb.e_2 = obj as dc.b_2
        val taskSource = obj2 as wc.h_2
        val service = client.t() as dc.c_2
        val callback = dc.g_2(taskSource)
        val data = Parcel.obtain()
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        val marker = dc.a_2.a
        // Writes an empty parcelable argument ahead of the callback binder
        data.writeInt(1)
        com.bumptech.glide.c_2.U(com.bumptech.glide.c_2.T(20293, data), data)
        data.writeStrongBinder(callback)
        val reply = Parcel.obtain()
        try {
            service.a.transact(1, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override fun b() {
    }

    override fun c(): String? {
        return null
    }

    override fun construct(): Any {
        return when (kind) {
            9 -> ArrayDeque<Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    override fun e(bArr: ByteArray, obj: Any?, messageDigest: MessageDigest) {
    }

    override fun f() {
    }

    /**
     * The local version is read first; when it is 0 the remote lookup gets true, otherwise false.
     * For example, local 3 and remote 5 give c = 1, local 5 and remote 5 give -1, both 0 give 0,
     * and local 0 with remote 2 gives 1.
     */
    override fun g(context: Context, str: String, versions: ac.a_2): ac.b_2 {
        val result = ac.b_2()
        result.a = versions.l(context, str)
        val remote: Int
        if (result.a != 0) {
            remote = versions.j(context, str, false)
            result.b = remote
        } else {
            remote = versions.j(context, str, true)
            result.b = remote
        }
        val local = result.a
        // 0: nothing available, -1: local version is at least the remote one, 1: remote is newer
        result.c = if (local == 0 && remote == 0) 0 else if (local >= remote) -1 else 1
        return result
    }

    override fun h(i: Int, obj: Any?) {
    }

    /**
     * Empties the list in place; a non-list argument throws ClassCastException.
     */
    override fun i(obj: Any?) {
        (obj as MutableList<*>).clear()
    }

    override fun j(context: Context, str: String, z: Boolean): Int {
        return ac.d_2.d(context, str, z)
    }

    @Throws(JSONException::class)
    override fun k(timeProvider: RemoteSettingsHelper, json: JSONObject): lf.b_2 {
        json.optInt("settings_version", 0)
        val cacheDuration = json.optInt("cache_duration", 3600)
        val optDouble = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val optDouble2 = json.optDouble("on_demand_backoff_base", 1.2)
        val optInt2 = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        // Without a session object, the max_custom_exception_events default of 8 is still applied,
        // read from an empty JSONObject.
        val session = if (json.has("session")) {
            ac.i_2(json.getJSONObject("session").optInt("max_custom_exception_events", 8))
        } else {
            ac.i_2(JSONObject().optInt("max_custom_exception_events", 8))
        }
        val jSONObject = json.getJSONObject("features")
        val a2 = lf.a_2(
            jSONObject.optBoolean("collect_reports", true),
            jSONObject.optBoolean("collect_anrs", false),
            jSONObject.optBoolean("collect_build_ids", false)
        )
        // An explicit expires_at is used as given; otherwise expiry is now plus cache_duration in
        // milliseconds, so the default 3600 gives now + 3,600,000 ms.
        val expiresAt = if (json.has("expires_at")) {
            json.optLong("expires_at")
        } else {
            cacheDuration * 1000L + System.currentTimeMillis()
        }
        return lf.b_2(expiresAt, session, a2, optDouble, optDouble2, optInt2)
    }

    override fun l(context: Context, str: String): Int {
        return ac.d_2.a(context, str)
    }

    override fun m(j: Long, str: String?) {
    }

    companion object {
        @JvmField
        var instance: RemoteSettingsHelper? = null

        /** Returns the first three groups of the first match in [input], or null if none or on error. */
        @JvmStatic
        fun parseGroups(input: String): t3? {
            // A match with fewer than three groups throws on indexing, and runCatching turns that
            // into null as well.
            return runCatching {
                Regex(o0_2.b.a()).find(input)?.let { match ->
                    t3(match.groupValues[1], match.groupValues[2], match.groupValues[3])
                }
            }.getOrNull()
        }

        @JvmStatic
        fun alpnProtocolNames(protocols: List<a0_2>): List<String> {
            // HTTP_1_0 is dropped; the other entries keep their order and map to their a string.
            return protocols.filter { it != a0_2.HTTP_1_0 }.map { it.a }
        }

        /** Encodes each protocol name prefixed by its length byte. */
        @JvmStatic
        @Throws(EOFException::class)
        fun concatLengthPrefixed(protocols: List<a0_2>): ByteArray {
            val buffer = h_2()
            // Going through alpnProtocolNames means HTTP_1_0 never reaches the output, and each
            // length written is name.length.
            for (name in alpnProtocolNames(protocols)) {
                buffer.u0(name.length)
                buffer.A0(name)
            }
            return buffer.a0(buffer.b)
        }

        /**
         * The default factory and extras both come from the owner when it implements
         * HasDefaultViewModelProviderFactory, and from fixed fallbacks otherwise. A
         * caller-supplied factory replaces only the factory; the extras are still chosen by the
         * owner check.
         */
        @JvmStatic
        fun createViewModelProvider(
            owner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                x5.b_2.a
            }
        ): ViewModelProvider {
            val extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                v5.a_2.b
            }
            return ViewModelProvider(owner.viewModelStore, factory, extras)
        }

        @JvmStatic
        fun failureOf(e: Throwable, details: ao.b_2? = null): ThrowableFailure {
            return ThrowableFailure(e, details)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun fetchSync(url: String): b9.a_2 {
            // The connection is opened through Firebase Performance instrumentation and connected
            // before it is returned; no response code is checked here.
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            return b9.a_2(connection, 0)
        }

        @JvmStatic
        fun isAndroid(): Boolean {
            // Android runtimes, ART included, report Dalvik as java.vm.name, which separates them
            // from a desktop JVM.
            return "Dalvik" == System.getProperty("java.vm.name")
        }
    }
}
