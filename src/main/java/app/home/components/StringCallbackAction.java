/*
 * A no-argument callback that calls the stored one-argument callback with the stored string and
 * returns Unit. Every kind, including values not listed, runs the same call, so kind has no effect
 * on the outcome.
 */
package app.home.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackAction implements Function0 {
    public final int kind;

    public final Function1 callback;

    public final String argument;

    public StringCallbackAction(Function1 callback, String argument, int kind) {
        super();
        this.kind = kind;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                // The callback's own return value is dropped, and Unit is returned instead.
                callback.invoke(argument);
                return Unit.INSTANCE;
            case 1:
                callback.invoke(argument);
                return Unit.INSTANCE;
            case 2:
                callback.invoke(argument);
                return Unit.INSTANCE;
            default:
                callback.invoke(argument);
                return Unit.INSTANCE;
        }
    }
}
