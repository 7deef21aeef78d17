/*
 * Holds the working locals of CartDesignLoader.loadCartItems, including its item id, two
 * iterators, an accumulator and item and page counters, so the call can pick up after a
 * suspension. invokeSuspend stores the resumed value and calls loadCartItems again with this
 * object as its continuation.
 */
package app.cart.store;

import java.util.Iterator;

import app.cart3.CartItemWithDesignAndCropAndLayersEntity;

import kotlin.coroutines.Continuation;

public final class ItemSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object accumulator;
   public CartItemWithDesignAndCropAndLayersEntity cartItem;
   public String cartItemId;
   public int itemCount;
   public int itemIndex;
   public Iterator iterator;
   public Iterator innerIterator;
   public int label;
   public CartDesignLoader owner;
   public int pageCount;
   public int pageIndex;
   public Object result;
   public final CartDesignLoader loader;

   public ItemSyncContinuation(CartDesignLoader loader, Continuation completion) {
      super(completion);
      this.loader = loader;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // OR-ing Integer.MIN_VALUE sets only the sign bit and leaves the state number in the low
      // bits, which by Kotlin's coroutine convention marks a resume.
      this.label |= Integer.MIN_VALUE;
      return CartDesignLoader.loadCartItems(this.loader, null, this);
   }
}
