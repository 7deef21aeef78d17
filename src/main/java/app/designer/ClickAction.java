/*
 * Callback that sends ShareEvent.INSTANCE to its ShareHandler on each call and returns Unit; both
 * branches of the kind switch send the same event, so kind never changes the outcome.
 */
package app.designer;

import lang.Unit;

import functions.ActionCallback;

public final class ClickAction implements ActionCallback {
    public final int kind;
    public final ShareHandler target;

    public ClickAction(ShareHandler target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.target.onEvent(ShareEvent.INSTANCE);
                break;
            default:
                this.target.onEvent(ShareEvent.INSTANCE);
                break;
        }
        return Unit.INSTANCE;
    }
}
