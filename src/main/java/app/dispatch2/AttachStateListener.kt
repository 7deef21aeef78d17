/*
 * Reacts to a view being attached to or detached from a window, with caseId fixed at construction
 * choosing the behaviour and viewRef and listenerRef holding objects that each case casts as it
 * needs. In case 0, attaching finds the view tree's lifecycle, stores the result of
 * ViewLifecycleBinding.install in an ObjectRef, and then unregisters the listener. In case 2,
 * attaching adds an i_2 observer to that lifecycle and remembers the lifecycle, and detaching
 * undoes this. Case 1 acts only on detach, releasing a composition handle. Other cases forward to
 * the stored handlers.
 */
package app.dispatch2

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.i_2
import attach.AttachHandler
import callbacks.ViewCallback
import checks.Checks
import composition.CompositionHandle
import kotlin.jvm.internal.Ref

class AttachStateListener : View.OnAttachStateChangeListener {
    val caseId: Int
    var viewRef: Any? = null
    var listenerRef: Any? = null

    /**
     * Leaves both refs null, so the else branches reach their safe calls on null and do nothing.
     */
    constructor() {
        caseId = 3
    }

    constructor(view: View, arg1: Any?, caseId: Int) {
        this.caseId = caseId
        viewRef = view
        listenerRef = arg1
    }

    constructor(observer: i_2) {
        caseId = 2
        listenerRef = observer
    }

    private fun handleDetached(view: View) {}

    private fun handleAttached(view: View) {}

    override fun onViewAttachedToWindow(view: View) {
        when (caseId) {
            0 -> {
                val targetView = viewRef as HostView
                val lifecycle = targetView.findViewTreeLifecycleOwner()?.lifecycle
                    ?: Checks.fail("View tree for $targetView has no ViewTreeLifecycleOwner")
                @Suppress("UNCHECKED_CAST")
                (listenerRef as Ref.ObjectRef<Any?>).element = ViewLifecycleBinding.install(targetView, lifecycle)
                // Removing itself here makes the install run only on the first attach.
                targetView.removeOnAttachStateChangeListener(this)
            }

            1 -> {}
            2 -> {
                // The !! throws if the attached view has no lifecycle owner.
                val lifecycle = view.findViewTreeLifecycleOwner()?.lifecycle!!
                lifecycle.addObserver(listenerRef as i_2)
                viewRef = lifecycle
            }

            else -> (viewRef as AttachHandler?)?.invoke(view, this)
        }
        return
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (caseId) {
            0 -> return
            1 -> {
                (viewRef as View).removeOnAttachStateChangeListener(this)
                (listenerRef as CompositionHandle).release()
            }

            2 -> {
                val observer = listenerRef as i_2
                (viewRef as Lifecycle?)?.removeObserver(observer)
                // Cleared so that a later detach without an attach finds no lifecycle to remove
                // from.
                viewRef = null
                // Passes CREATED to the observer only when its c value ranks above CREATED, for
                // example STARTED or RESUMED.
                if ((observer.c as Lifecycle.State).compareTo(Lifecycle.State.CREATED) > 0) {
                    observer.b(Lifecycle.State.CREATED)
                }
            }

            else -> (listenerRef as ViewCallback?)?.invoke(view, this)
        }
        return
    }
}
