/*
 * Adapts StateViewModel to a Kotlin Function0 so that a reset can be passed as a no-argument
 * callback.
 */
package app.catalog.events;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {
    public final int kind;
    public final StateViewModel viewModel;

    public ResetAction(StateViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Both branches call resetState and return Unit, so kind never changes what happens.
        switch (this.kind) {
            case 0:
                this.viewModel.resetState();
                return Unit.INSTANCE;
            default:
                this.viewModel.resetState();
                return Unit.INSTANCE;
        }
    }
}
