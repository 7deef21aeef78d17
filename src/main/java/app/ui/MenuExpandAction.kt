/*
 * Adds expansion-related accessibility actions to a semantics node, based on a MenuState's model
 * and current expansion. Each registered action, when performed, runs an ExpandAction built with
 * the same scope and state and an index of 0, 1 or 2.
 */
package app.ui

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlinx.coroutines.CoroutineScope

class MenuExpandAction(

    val state:           MenuState,

    val multiItem: Boolean,

    val expandedLabel:   String,

    val partialLabel:    String,

    val collapsedLabel: String,

    val scope:        CoroutineScope,

) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        val model = state.model
        val items = model.items
        val onExp = model.onExpansionChange
        // With a single entry or multiItem false, no actions are added at all.
        if (items.entries.size > 1 && multiItem) {
            if (state.expansion == ExpansionState.PartiallyExpanded) {
                // Only one of the expand or partial actions is offered, chosen by the current
                // expansion, and only if onExpansionChange returns true for the target; that check
                // runs while semantics are built, not when the action fires.
                if (onExp(ExpansionState.Expanded)) semantics[SemanticsActions.s] = AccessibilityAction(expandedLabel) { ExpandAction(scope, state, 0).invoke() }
            } else if (onExp(ExpansionState.PartiallyExpanded)) semantics[SemanticsActions.t] = AccessibilityAction(partialLabel) { ExpandAction(scope, state, 1).invoke() }

            // Independent of the branch above, this action is added whenever hasPartial is false.
            if (!state.hasPartial) semantics[SemanticsActions.u] = AccessibilityAction(collapsedLabel) { ExpandAction(scope, state, 2).invoke() }
        }
    }
}
