/*
 * Keeps ImageCacheHelper.createImageFile resumable across suspensions, with a field for the File
 * it works on. invokeSuspend saves the resumed value, sets the sign bit of label and re-enters
 * createImageFile with four nulls, two zeros and itself.
 */
package upload;

import java.io.File;

import app.imagecache.ImageCacheHelper;

import coroutines.Continuation2;

public final class UploadFileContinuation extends Continuation2 {
   public Object result;
   public int label;
   public File file;
   public final ImageCacheHelper repository;

   public UploadFileContinuation(ImageCacheHelper repository, Continuation2 completion) {
      super(completion);
      this.repository = repository;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.createImageFile(null, null, null, null, 0, 0, this);
   }
}
