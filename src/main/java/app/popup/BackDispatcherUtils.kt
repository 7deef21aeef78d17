/*
 * Thin static wrappers over newer Android APIs. They fetch an activity's back dispatcher, read
 * typed values out of a Bundle, query accessibility nodes, and add or remove back callbacks. The
 * popup pair registers a PopupBackCallback at overlay priority on the dispatcher found from a
 * PopupLayout. The untyped pair casts its arguments and uses default priority. Each removal must
 * pass the same callback instance that was registered.
 */
package app.popup

import android.app.Activity
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import java.io.Serializable
import java.util.ArrayList

object BackDispatcherUtils {

    @JvmStatic
    fun getBackDispatcher(activity: Activity): OnBackInvokedDispatcher {
        return activity.getOnBackInvokedDispatcher()
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun <T> getParcelableCompat(bundle: Bundle, key: String?, clazz: Class<T>): T? {
        return bundle.getParcelable(key, clazz)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun <T> getParcelableArrayListCompat(bundle: Bundle, key: String?, clazz: Class<out T>): ArrayList<T>? {
        return bundle.getParcelableArrayList(key, clazz)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getLinkFailure(bundle: Bundle): Serializable? {
        // The value is read under the fixed key "LinkFailure" and must be an Exception. A missing
        // key gives null.
        return bundle.getSerializable("LinkFailure", Exception::class.java)
    }

    @JvmStatic
    fun getUniqueId(info: AccessibilityNodeInfo): String? {
        return info.getUniqueId()
    }

    @JvmStatic
    fun isTextSelectable(info: AccessibilityNodeInfo): Boolean {
        return info.isTextSelectable()
    }

    @JvmStatic
    fun registerBackCallback(popup: PopupLayout, callback: PopupBackCallback?) {
        // A null callback does nothing. A null dispatcher, as when no dispatcher is found for the
        // popup, skips registration through the safe call.
        if (callback != null) {
            val dispatcher = popup.findOnBackInvokedDispatcher()
            dispatcher?.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback)
        }
    }

    @JvmStatic
    fun unregisterBackCallback(popup: PopupLayout, callback: PopupBackCallback?) {
        // This mirrors registerBackCallback. Null callbacks and a missing dispatcher are both
        // no-ops.
        if (callback != null) {
            val dispatcher = popup.findOnBackInvokedDispatcher()
            dispatcher?.unregisterOnBackInvokedCallback(callback)
        }
    }

    @JvmStatic
    fun addBackCallback(dispatcher: Any, callback: Any) {
        // Both casts throw ClassCastException if the caller passes objects of other types.
        val d = dispatcher as OnBackInvokedDispatcher
        val c = callback as OnBackInvokedCallback
        d.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, c)
    }

    @JvmStatic
    fun removeBackCallback(dispatcher: Any, callback: Any) {
        val d = dispatcher as OnBackInvokedDispatcher
        val c = callback as OnBackInvokedCallback
        d.unregisterOnBackInvokedCallback(c)
    }
}
