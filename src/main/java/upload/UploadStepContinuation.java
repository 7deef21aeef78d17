/*
 * Resumption state for ImageCacheHelper.loadCachedImage: invokeSuspend saves the result, marks the
 * resume in the sign bit of label and calls loadCachedImage again with null and itself.
 */
package upload;

import app.imagecache.ImageCacheHelper;

import coroutines.Continuation2;

public final class UploadStepContinuation extends Continuation2 {
   public Object result;
   public int label;
   public final ImageCacheHelper repository;

   public UploadStepContinuation(ImageCacheHelper repository, Continuation2 completion) {
      super(completion);
      this.repository = repository;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.loadCachedImage(null, this);
   }
}
