/*
 * Holds the suspend state for HomeViewModel.loadLatestOrder; invokeSuspend stores the resumed
 * value and re-enters that method with this object as its only argument.
 */
package app.home.components;

// =========================================================
// Continuation state for HomeViewModel.loadLatestOrder().
// =========================================================

public final class StepDContinuation
       extends        hu.c_2
{

    public final HomeViewModel owner;

    public Object result;
    public int    label;

    public StepDContinuation(HomeViewModel owner, hu.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower bits, so a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return owner.loadLatestOrder(this);
    }
}
