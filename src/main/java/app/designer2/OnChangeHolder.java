package app.designer2;

import kotlin.jvm.functions.Function1;

/**
 * Simple container which holds a function.
 */
public final class OnChangeHolder {
    /**
     * Fixed at construction and never replaced.
     */
    public final Function1 callback;

    public OnChangeHolder(Function1 callback) {
        this.callback = callback;
    }
}
