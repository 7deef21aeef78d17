package app.actions

import com.quarera.pelredor.ui.welcome.WelcomeActivity

/**
 * A callback on an activity, picked by kind. 12: the welcome screen's next step.
 */
class ActivityAction(private val activity: Any, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            12 -> (activity as WelcomeActivity).completeOnboarding()
        }
    }
}
