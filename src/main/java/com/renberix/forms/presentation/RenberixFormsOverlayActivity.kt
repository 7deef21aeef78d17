package com.renberix.forms.presentation

import com.renberix.core.Registry
import com.renberix.forms.bridge.JsBridge
import l.l_2
import overlay.FormItem
import overlay.FormsOverlay
import overlay.FormsOverlayManager

/**
 * Back presses are handled here through the overlay manager, not passed to super.
 */
internal class RenberixFormsOverlayActivity : l_2() {

    companion object {
        internal const val NO_RESULT = 0
    }

    /**
     * Called when the user presses the back button. Does not call super; the overlay
     * handles its own dismissal.
     */
    override fun onBackPressed() {
        (Registry.get<FormsOverlay>() as FormsOverlayManager).apply {
            // Reading state once lets the type check and the formId read below use the same value.
            val currentState = state
            if (currentState is FormItem) {
                // Close the open form, then dismiss the overlay after a delay
                with(Registry.get<JsBridge>()) {
                    closeForm(currentState.formId)
                }
                // Dismissal waits 400 ms after closeForm, and the task is kept in dismissTask.
                dismissTask = Registry.clock.schedule(
                    400L
                ) { dismiss() }
            } else {
                // No open form: dismiss right away
                dismiss()
                Registry.log.debug("Dismissing without closing form. Current state: $state")
            }
        }
    }
}
