/*
 * Carries a Uri field for ImageCacheHelper.saveStreamToCache across suspensions. invokeSuspend
 * stores the resumed value, sets label's sign bit and re-enters saveStreamToCache with four nulls
 * and this continuation.
 */
package upload;

import android.net.Uri;

import app.imagecache.ImageCacheHelper;

import coroutines.Continuation2;

public final class UploadUriContinuation extends Continuation2 {
   public Object result;
   public int label;
   public Uri uri;
   public final ImageCacheHelper repository;

   public UploadUriContinuation(ImageCacheHelper repository, Continuation2 completion) {
      super(completion);
      this.repository = repository;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.saveStreamToCache(null, null, null, null, this);
   }
}
