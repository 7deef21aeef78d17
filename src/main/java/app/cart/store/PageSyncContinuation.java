/*
 * Stores the locals of CartDesignLoader.loadCartItem across suspensions: the current cart item and
 * its id, one iterator, an accumulator, and item and page counters. invokeSuspend saves the
 * resumed value and re-enters loadCartItem with a null argument and this continuation.
 */
package app.cart.store;

import java.util.Iterator;

import app.cart3.CartItemWithDesignAndCropAndLayersEntity;

import kotlin.coroutines.Continuation;

public final class PageSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object accumulator;
   public CartItemWithDesignAndCropAndLayersEntity cartItem;
   public String cartItemId;
   public int itemCount;
   public int itemIndex;
   public Iterator iterator;
   public int label;
   public CartDesignLoader owner;
   public int pageCount;
   public int pageIndex;
   public Object result;
   public final CartDesignLoader loader;

   public PageSyncContinuation(CartDesignLoader loader, Continuation completion) {
      super(completion);
      this.loader = loader;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resume without disturbing the state number kept below it.
      this.label |= Integer.MIN_VALUE;
      return CartDesignLoader.loadCartItem(this.loader, null, this);
   }
}
