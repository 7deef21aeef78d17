/*
 * Renders either an onboarding step (kind 0) or a results screen (any other kind) from a captured
 * list and reporter. Each callback it passes down is kept in the composer's remembered slots and
 * rebuilt only when a captured instance it uses changes. Which public constructor is called fixes
 * the kind: reporter first gives 0, list first gives 1.
 */
package ui.compose

import app.install.AttributionReporter
import callbacks.ActionCallback
import callbacks.FourArgFunction
import app.common.CommonUtils
import handlers.ReporterNavigatorAction
import navigation.ItemList
import results.Results
import routes.NavigatorCallback
import runtime.ComposerConstants
import runtime.ComposerImpl
import screens.ReporterCallback

/**
 * Private, so kind can only be set through the two public constructors, which differ only in
 * argument order.
 */
class ComposableContentLambda private constructor(
    private val kind: Int,
    private val navigator: ItemList,
    private val state: AttributionReporter
) : FourArgFunction {

    // Kind 0: renders the onboarding step
    constructor(
        state: AttributionReporter,
        navigator: ItemList
    ) : this(0, navigator, state)

    // Kind 1: renders the results screen
    constructor(
        navigator: ItemList,
        state: AttributionReporter
    ) : this(1, navigator, state)

    /**
     * Only p3 is read; it must be a ComposerImpl or the cast throws, and the result is always
     * Unit.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any {
        val composer = p3 as ComposerImpl
        when (kind) {
            0 -> {
                // The navigate callback captures both values, so a change in either rebuilds it;
                // the back callback below captures only state and is rebuilt only when state
                // changes or its slot is Empty.
                val changed = composer.changedInstance(state) or composer.changedInstance(navigator)
                var onNavigate = composer.rememberedValue()
                if (changed || onNavigate == ComposerConstants.Empty) {
                    onNavigate = ReporterNavigatorAction(1, state, navigator)
                    composer.updateRememberedValue(onNavigate)
                }
                val stateChanged = composer.changedInstance(state)
                var onBack = composer.rememberedValue()
                if (stateChanged || onBack == ComposerConstants.Empty) {
                    onBack = ReporterCallback(state, 2)
                    composer.updateRememberedValue(onBack)
                }
                CommonUtils.OnboardingStepOne(
                    null,
                    onNavigate as Function1<*, *>,
                    onBack as ActionCallback,
                    composer,
                    0
                )
            }

            else -> {
                // Same pattern as kind 0: the NavigatorCallback depends only on navigator and the
                // ReporterCallback only on state, each also built when its slot still holds Empty.
                val navigatorChanged = composer.changedInstance(navigator)
                var onNavigate = composer.rememberedValue()
                if (navigatorChanged || onNavigate == ComposerConstants.Empty) {
                    onNavigate = NavigatorCallback(navigator, 8)
                    composer.updateRememberedValue(onNavigate)
                }
                val navigateCallback = onNavigate as ActionCallback
                val stateChanged = composer.changedInstance(state)
                var onReport = composer.rememberedValue()
                if (stateChanged || onReport == ComposerConstants.Empty) {
                    onReport = ReporterCallback(state, 9)
                    composer.updateRememberedValue(onReport)
                }
                Results.ResultsScreen(
                    null,
                    null,
                    navigateCallback,
                    onReport as ActionCallback,
                    composer,
                    0
                )
            }
        }
        return Unit
    }
}
