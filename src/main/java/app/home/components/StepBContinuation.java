/*
 * Holds the suspend state for HomeViewModel.loadProductFeed; invokeSuspend stores the resumed
 * value and re-enters that method with this object and a null first argument.
 */
package app.home.components;

// =========================================================
// Continuation state for HomeViewModel.loadProductFeed().
// =========================================================

public final class StepBContinuation
       extends        hu.c_2
{

    public final HomeViewModel owner;

    /**
     * name is not assigned in this class; only code outside it can fill it.
     */
    public String name;
    public Object result;
    public int    label;

    public StepBContinuation(HomeViewModel owner, hu.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower bits, so a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return owner.loadProductFeed(null, this);
    }
}
