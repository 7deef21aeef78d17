/*
 * Continuation for ImageCacheHelper.removeCachedImage that keeps a key field across suspensions.
 * On resume it stores the value, flags label's sign bit and calls removeCachedImage again with
 * null and this object.
 */
package upload;

import app.imagecache.ImageCacheHelper;

import coroutines.Continuation2;

public final class UploadKeyContinuation extends Continuation2 {
   public Object result;
   public int label;
   public String key;
   public final ImageCacheHelper repository;

   public UploadKeyContinuation(ImageCacheHelper repository, Continuation2 completion) {
      super(completion);
      this.repository = repository;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.removeCachedImage(null, this);
   }
}
