/*
 * Holds the suspend state for HomeViewModel.fetchFeedItems; invokeSuspend stores the resumed value
 * and re-enters that method with this object and a null first argument.
 */
package app.home.components;

// =========================================================
// Continuation state for HomeViewModel.fetchFeedItems().
// =========================================================

public final class StepCContinuation
       extends        hu.c_2
{

    public final HomeViewModel owner;

    public Object result;
    public int    label;

    public StepCContinuation(HomeViewModel owner, hu.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower bits, so a label of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return owner.fetchFeedItems(null, this);
    }
}
