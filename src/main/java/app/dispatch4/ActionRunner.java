/*
 * Defers a single handler call as a Runnable: run passes the stored argument to handler.onAction.
 */
package app.dispatch4;

import xg.ActionArgument;

import ze.ActionHandler;

public final class ActionRunner implements Runnable {
    public final int kind;
    public final ActionHandler handler;
    public final ActionArgument argument;

    public ActionRunner(ActionHandler handler, ActionArgument argument, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Kind 0 and every other kind take the same path, so kind changes nothing about what run
        // does.
        switch (this.kind) {
            case 0:
                this.handler.onAction(this.argument);
                return;
            default:
                this.handler.onAction(this.argument);
                return;
        }
    }
}
