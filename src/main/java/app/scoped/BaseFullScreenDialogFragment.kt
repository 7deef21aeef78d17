/*
 * Base for full-screen dialog fragments. When the view is created, it calls setUpViews and then
 * setUpListeners. On every onStart it calls refreshData and pads the dialog window's content by
 * the system bar insets. showDialogOnce shows the dialog only when no fragment with that tag
 * exists and the manager's state is not yet saved. fillDialogWindow stretches a dialog's window to
 * its parent and does nothing while the dialog or its window is null.
 */
package app.scoped

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import logging.Logger

abstract class BaseFullScreenDialogFragment : ManagedFragment() {

    abstract fun setUpViews()

    abstract fun setUpListeners()

    abstract fun refreshData()

    fun showDialogOnce(manager: FragmentManager, tag: String) {
        if (manager.findFragmentByTag(tag) != null) {
            Logger.debug("fragment already in the stack")
            return
        }

        // Showing after the state is saved would make the fragment commit throw
        // IllegalStateException, so the request is only logged.
        if (!manager.isStateSaved) {
            show(manager, tag)
        } else {
            Logger.debug("manager isStateSaved is true")
        }
    }

    override fun onStart() {
        super.onStart()
        refreshData()
        dialog?.window?.decorView?.let { decorView ->
            // Keep the content clear of the system bars
            ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpViews()
        setUpListeners()
    }

    companion object {
        fun fillDialogWindow(baseFullScreenDialogFragment: BaseFullScreenDialogFragment) {
            baseFullScreenDialogFragment.dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }
}
