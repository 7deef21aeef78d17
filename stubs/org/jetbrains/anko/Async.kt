// Stand-in for Anko Commons (org.jetbrains.anko:anko-commons), which the registry does not serve:
// the async helpers the legacy screens call, doing the same plain work (a background executor, then
// the UI thread through a weak reference).
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val executor = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors())
private val mainHandler = Handler(Looper.getMainLooper())

fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            exceptionHandler?.invoke(t) ?: throw t
        }
    }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}

fun <T : Activity> AnkoAsyncContext<T>.activityUiThread(f: (T) -> Unit): Boolean {
    val activity = weakRef.get() ?: return false
    if (activity.isFinishing) return false
    activity.runOnUiThread { f(activity) }
    return true
}
