/*
 * Continuation whose resumption re-enters CatalogHandler.handle: invokeSuspend keeps the resumed
 * value in result, sets label's sign bit, then calls handle with null and itself as the
 * continuation.
 */
package app.cart;

import kotlin.coroutines.Continuation;

import catalog.CatalogHandler;

public final class CatalogLoader extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final CatalogHandler owner;

    public CatalogLoader(CatalogHandler owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handle(null, this);
    }
}
