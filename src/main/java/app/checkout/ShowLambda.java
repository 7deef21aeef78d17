/*
 * Zero-argument callback that clears the focus held by a Compose FocusManager and returns Unit.
 */
package app.checkout;

import androidx.compose.ui.focus.FocusManager;

import kotlin.Unit;

public final class ShowLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public final FocusManager owner;
    public ShowLambda(FocusManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;

    }

    @Override
    public final Object invoke() {
        // Every kind clears the focus held by owner, so kind has no effect on behavior.
        switch (kind) {
            case 0:
                // Passing false clears focus without forcing it, so a component that has captured
                // focus keeps it.
                this.owner.clearFocus(false);
                break;
            case 1:
                this.owner.clearFocus(false);
                break;
            case 2:
                this.owner.clearFocus(false);
                break;
            case 3:
                this.owner.clearFocus(false);
                break;
            default:
                this.owner.clearFocus(false);
        }
        return Unit.INSTANCE;
    }
}
