/*
 * Holds a single FeedViewModel reference in an immutable field.
 */
package app.core;

public final class StateDelegateHolder {
    public final FeedViewModel delegate;

    public StateDelegateHolder(FeedViewModel delegate) {
        this.delegate = delegate;
    }
}
