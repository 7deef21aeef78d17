/*
 * Serializable, immutable pair of an enhanced photo and an original photo. Java serialization
 * writes both Photo fields, so it succeeds only if Photo is serializable too.
 */
package com.quarera.android.googlephotos.autoenhance;

import com.quarera.common.datamodel.Photo;

import java.io.Serializable;

public final class AutoEnhanceSave implements Serializable {
   private final Photo enhancedPhoto;
   private final Photo originalPhoto;

   public final Photo getEnhancedPhoto() {
      return this.enhancedPhoto;
   }

   public final Photo getOriginalPhoto() {
      return this.originalPhoto;
   }

   /**
    * The enhanced photo comes first in the argument order.
    */
   public AutoEnhanceSave(Photo enhancedPhoto, Photo originalPhoto) {
      super();
      this.enhancedPhoto = enhancedPhoto;
      this.originalPhoto = originalPhoto;
   }
}
