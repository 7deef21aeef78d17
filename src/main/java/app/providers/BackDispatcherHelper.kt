/*
 * Resolves the back-press owner for the current composition, trying its sources in a fixed order
 * and stopping at the first non-null result. It reads backDispatcherLocal first, then the owner
 * tagged on the composition's view or one of its ancestors, then the first BackPressedOwner found
 * along the ContextWrapper chain. Null comes back only when all three fail. Every branch opens and
 * closes its own group on the composer, so the group structure stays balanced on each path.
 */
package app.providers

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import backpress.BackPressedOwner
import com.quarera.pelredor.R
import runtime.ComposeContext
import runtime.ComposeContextImpl
import runtime.ProvidableLocal
import viewutil.ViewTrees

object BackDispatcherHelper {
    @JvmField
    val backDispatcherLocal: ProvidableLocal =
        ProvidableLocal(ProviderFactory(2))

    // Looks in the local first, then up the view tree, then along the context chain.
    @JvmStatic
    fun currentBackDispatcher(composer: ComposeContext): BackPressedOwner? {
        val context = composer as ComposeContextImpl
        var owner = context.consume(backDispatcherLocal) as BackPressedOwner?
        var found: Context? = null
        if (owner == null) {
            context.startGroup(1208426157)
            var view: View? = context.consume(AndroidCompositionLocals_androidKt.f) as View
            // Climbs one parent per pass. The loop exits with an owner once a view's tag is a
            // BackPressedOwner, or with null once a parent is not a View.
            while (true) {
                if (view != null) {
                    val tag = view.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner)
                    owner = if (tag is BackPressedOwner) tag else null
                    if (owner == null) {
                        val parent = ViewTrees.parentOf(view)
                        if (parent is View) {
                            view = parent
                            continue
                        }
                        view = null
                        continue
                    }
                } else {
                    owner = null
                }
                context.endGroup(false)
                break
            }
        } else {
            context.startGroup(1208423708)
            context.endGroup(false)
        }
        if (owner == null) {
            context.startGroup(1208428160)
            var currentContext = context.consume(AndroidCompositionLocals_androidKt.b) as Context?
            while (currentContext is ContextWrapper) {
                if (currentContext is BackPressedOwner) {
                    found = currentContext
                    break
                }
                currentContext = currentContext.baseContext
            }
            val fallback = found as BackPressedOwner?
            context.endGroup(false)
            return fallback
        }
        context.startGroup(1208423789)
        context.endGroup(false)
        return owner
    }
}
