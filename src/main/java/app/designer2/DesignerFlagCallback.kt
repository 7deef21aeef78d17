/*
 * Applies a boolean flag to a target chosen by the action code, running as a one-argument function
 * whose argument is normally the fragment's binding. Code 0 refreshes the fragment's text, font
 * and action controls and disables selection when the flag is false. Code 1 shows or hides the
 * options list. Other codes forward to LinkControllerInteractor with a string target and a state.
 * The secondary constructor builds the code 1 form from a flag and a fragment.
 */
package app.designer2

import adapters.OptionsAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import com.stripe.android.link.LinkControllerInteractor
import databinding.FragmentDesignerBinding
import listitems.ListItemDelegate
import uiactions.BindingAction

// Handlers taking a flag, selected by [action]
class DesignerFlagCallback(
    val target: Any?,
    val flag: Boolean,
    val action: Int
) : Function1<Any?, Any?> {
    constructor(flag: Boolean, fragment: DesignerFragment) : this(fragment, flag, 1)

    override fun invoke(param: Any?): Any? {
        when (action) {
            0 -> {
                val fragment = target as DesignerFragment
                // The binding is only cast, and the cast throws ClassCastException for any other
                // value; all updates go through the fragment.
                param as FragmentDesignerBinding
                fragment.updateBinding(BindingAction(7))
                fragment.updateTextControls()
                fragment.updateFontControls()
                fragment.updateTextControls()
                fragment.updateFontControls()
                fragment.updateActions()
                fragment.updateBinding(DesignerAction(fragment, 11))
                fragment.updateBinding(BindingAction(8))
                // Selection is disabled only after the binding updates, and it is left untouched
                // when the flag is true.
                if (!flag) {
                    fragment.multipleDesignHelper.setSelectionEnabled(false)
                }
                return Unit
            }
            1 -> {
                val fragment = target as DesignerFragment
                val binding = param as FragmentDesignerBinding
                val recyclerView = binding.optionsRecyclerView
                // Hiding leaves the existing layout manager and adapter in place. Showing builds a
                // new horizontal layout and a new adapter each time.
                if (!flag) {
                    recyclerView.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
                    val adapter = OptionsAdapter(1)
                    val onItemClick = kotlin.jvm.internal.g0_2(binding, 24)
                    // The adapter gets a single item, and the same adapter is stored on the
                    // fragment as well as set on the list.
                    adapter.submitItems(listOf(ListItemDelegate(onItemClick, 7)))
                    fragment.listAdapter = adapter
                    recyclerView.adapter = adapter
                }
                return Unit
            }
            else -> return LinkControllerInteractor.j(target as String, flag, param as LinkControllerInteractor.State)
        }
    }
}
