/*
 * Keeps CartDesignLoader.loadDesignPages resumable by holding its design and crop info, its page
 * and layer lists and its page index across suspensions. invokeSuspend saves the incoming value
 * and calls loadDesignPages again, passing nulls for the nine leading parameters and itself as the
 * continuation.
 */
package app.cart.store;

import java.util.List;

import app.cart3.CartItemCropInfoEntity;
import app.cart3.CartItemDesignInfoEntity;

import kotlin.coroutines.Continuation;

public final class ListSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public List assetLayers;
   public CartItemCropInfoEntity cropInfo;
   public List cropInfos;
   public CartItemDesignInfoEntity designInfo;
   public List imageLayers;
   public int label;
   public List layers;
   public CartDesignLoader owner;
   public List pages;
   public int pageIndex;
   public Object result;
   public List textLayers;
   public final CartDesignLoader loader;

   public ListSyncContinuation(CartDesignLoader loader, Continuation completion) {
      super(completion);
      this.loader = loader;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit flags the resume while the low bits still hold the state to continue from.
      this.label |= Integer.MIN_VALUE;
      return CartDesignLoader.loadDesignPages(this.loader, null, null, null, null, null, null, null, null, null, this);
   }
}
