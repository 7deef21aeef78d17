/*
 * Carries the state of CartDesignLoader.loadDesignLayers between suspensions: design and crop
 * info, the page, layer, asset, image and text lists, and the current page index. On resume,
 * invokeSuspend records the value and re-enters loadDesignLayers with nine null arguments and this
 * object.
 */
package app.cart.store;

import java.util.List;

import app.cart3.CartItemCropInfoEntity;
import app.cart3.CartItemDesignInfoEntity;

import kotlin.coroutines.Continuation;

public final class ListSyncAltContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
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

   public ListSyncAltContinuation(CartDesignLoader loader, Continuation completion) {
      super(completion);
      this.loader = loader;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the sign bit is set, so the state number in the low bits survives and the resume is
      // flagged.
      this.label |= Integer.MIN_VALUE;
      return CartDesignLoader.loadDesignLayers(this.loader, null, null, null, null, null, null, null, null, null, this);
   }
}
