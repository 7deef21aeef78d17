package app.catalog.events;

import bu.a0_2;

import qu.a_2;

public final class ResetAction implements a_2 {
    public final int kind;
    public final StateViewModel viewModel;

    public ResetAction(StateViewModel viewModel, int i) {
        this.kind = i;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Every kind value resets the view model the same way.
        switch (this.kind) {
            case 0:
                this.viewModel.resetState();
                return a0_2.a;
            default:
                this.viewModel.resetState();
                return a0_2.a;
        }
    }
}
