/*
 * Lets ImageCacheHelper.loadCachedFile resume after suspending: invokeSuspend records the value,
 * sets the sign bit of label and re-enters loadCachedFile with null and this continuation.
 */
package upload;

import app.imagecache.ImageCacheHelper;

import coroutines.Continuation2;

public final class UploadStepAltContinuation extends Continuation2 {
   public Object result;
   public int label;
   public final ImageCacheHelper repository;

   public UploadStepAltContinuation(ImageCacheHelper repository, Continuation2 completion) {
      super(completion);
      this.repository = repository;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.loadCachedFile(null, this);
   }
}
