package renberix.webview

import android.webkit.ValueCallback
import com.renberix.core.Registry

/** Kind 0 logs the received asset source against the expected one; any other kind reports a "true" result to a callback. */
class AssetSourceCallback(private val target: Any, private val kind: Int) : ValueCallback<String> {
    @Suppress("UNCHECKED_CAST")
    override fun onReceiveValue(actual: String?) {
        // For kind 0, target must be a String; otherwise it must be a function. A mismatch throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val expected = target as String
                Registry.log.debug("Actual Asset Source: $actual. Expected $expected")
            }
            else -> {
                val callback = target as (Boolean) -> Unit
                // A null value, or any value other than "true", gives false.
                callback(actual == "true")
            }
        }
    }
}
