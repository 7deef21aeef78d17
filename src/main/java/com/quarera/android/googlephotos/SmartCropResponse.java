/*
 * Immutable holder for four crop edges, given to the constructor as top, right, bottom, left.
 * getCropInfo repackages them as left, top, right, bottom.
 */
package com.quarera.android.googlephotos;

public final class SmartCropResponse {
   private final float top;
   private final float right;
   private final float bottom;
   private final float left;

   /**
    * Each call builds a new array, so a caller can change it without changing this object.
    */
   public final float[] getCropInfo() {
      return new float[]{this.left, this.top, this.right, this.bottom};
   }

   public final float getLeft() {
      return this.left;
   }

   public final float getRight() {
      return this.right;
   }

   public final float getTop() {
      return this.top;
   }

   public final float getBottom() {
      return this.bottom;
   }

   public SmartCropResponse(float top, float right, float bottom, float left) {
      this.top = top;
      this.right = right;
      this.bottom = bottom;
      this.left = left;
   }
}
