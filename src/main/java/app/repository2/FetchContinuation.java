/*
 * Continuation that saves the resumed result, sets the sign bit of label, and calls
 * ItemListSource.fetchItems again with itself.
 */
package app.repository2;

public final class FetchContinuation extends hu.c_2 {
    public Object result;
    public int label;
    public final ItemListSource this$0;

    public FetchContinuation(final ItemListSource this$0, final hu.c_2 continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchItems(this);
    }
}
