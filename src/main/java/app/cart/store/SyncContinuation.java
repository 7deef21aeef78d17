/*
 * Lets CartDesignLoader.clearAndRefresh suspend and continue later: invokeSuspend stores the
 * resumed value, sets the sign bit of label to flag the resume and calls clearAndRefresh again
 * with this continuation.
 */
package app.cart.store;

import kotlin.coroutines.Continuation;

public final class SyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public CartDesignLoader owner;
   public Object result;
   public final CartDesignLoader loader;

   public SyncContinuation(CartDesignLoader loader, Continuation completion) {
      super(completion);
      this.loader = loader;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return CartDesignLoader.clearAndRefresh(this.loader, this);
   }
}
