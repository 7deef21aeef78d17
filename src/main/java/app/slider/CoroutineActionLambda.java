/*
 * Callback that starts a coroutine in the stored scope, running a ScrollToItem on the stored list
 * state for the stored index.
 */
package app.slider;

import core.Unit;

import coroutines.CoroutineScope;
import coroutines.CoroutineUtils;

import lazy.ListState;
import lazy.ScrollToItem;

import function.ActionCallback;

public final class CoroutineActionLambda implements ActionCallback {
    public final int switchIndex;
    public final CoroutineScope scope;
    public final ListState state;
    public final int index;

    public CoroutineActionLambda(CoroutineScope scope, ListState state, int index, int switchIndex) {
        this.switchIndex = switchIndex;
        this.scope = scope;
        this.state = state;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // The two variants build the same ScrollToItem except for its last constructor argument: 1
        // for index 0, and 2 for any other switchIndex.
        switch (switchIndex) {
            case 0:
                CoroutineUtils.launch$default(this.scope, null, null, new ScrollToItem(this.state, this.index, null, 1), 3);
                break;
            default:
                CoroutineUtils.launch$default(this.scope, null, null, new ScrollToItem(this.state, this.index, null, 2), 3);
                break;
        }
        // Returns Unit whatever launch$default returns.
        return Unit.INSTANCE;
    }
}
