/*
 * Immutable value describing a crop view: the view size, the drawable size and four int margins
 * named leftM, topM, rightM and bottomM. Two instances are equal only when all eight fields match,
 * hashCode folds those same eight fields in declaration order, and toString lists them for logs.
 */
package crop;

import hashing.HashCombiner;

public final class CropViewInfo {
   public final int viewWidth;
   public final int viewHeight;
   public final int drawableWidth;
   public final int drawableHeight;
   public final int leftM;
   public final int topM;
   public final int rightM;
   public final int bottomM;

   public CropViewInfo(int viewWidth, int viewHeight, int drawableWidth, int drawableHeight, int leftM, int topM, int rightM, int bottomM) {
      this.viewWidth = viewWidth;
      this.viewHeight = viewHeight;
      this.drawableWidth = drawableWidth;
      this.drawableHeight = drawableHeight;
      this.leftM = leftM;
      this.topM = topM;
      this.rightM = rightM;
      this.bottomM = bottomM;
   }

   /**
    * The reference check is a shortcut; null or any non-CropViewInfo fails the instanceof test and
    * returns false.
    */
   public final boolean equals(Object other) {
      if (this == other) return true;
      if (other instanceof CropViewInfo cropViewInfo) {
         if (this.viewWidth != cropViewInfo.viewWidth) return false;
         if (this.viewHeight != cropViewInfo.viewHeight) return false;
         if (this.drawableWidth != cropViewInfo.drawableWidth) return false;
         if (this.drawableHeight != cropViewInfo.drawableHeight) return false;
         if (this.leftM != cropViewInfo.leftM) return false;
         if (this.topM != cropViewInfo.topM) return false;
         if (this.rightM != cropViewInfo.rightM) return false;
         return this.bottomM == cropViewInfo.bottomM;
      }
      return false;
   }

   /**
    * Integer.hashCode returns the int itself, so the chain starts from viewWidth: with viewWidth 2
    * the accumulator passed alongside viewHeight is 62. Each later call takes the previous
    * accumulator, and the hash of bottomM is added at the end with no further factor.
    */
   public final int hashCode() {
      int result = Integer.hashCode(this.viewWidth);
      int next = HashCombiner.combineInt(this.viewHeight, result * 31, 31);
      int mixed = HashCombiner.combineInt(this.drawableWidth, next, 31);
      result = HashCombiner.combineInt(this.drawableHeight, mixed, 31);
      next = HashCombiner.combineInt(this.leftM, result, 31);
      result = HashCombiner.combineInt(this.topM, next, 31);
      next = HashCombiner.combineInt(this.rightM, result, 31);
      return next + Integer.hashCode(this.bottomM);
   }

   public final String toString() {
      // The printed prefix is CropImageViewInfo rather than the class name, so log searches must
      // use that spelling.
      StringBuilder builder = new StringBuilder().append("CropImageViewInfo(viewWidth=").append(this.viewWidth).append(", viewHeight=").append(this.viewHeight).append(", drawableWidth=").append(this.drawableWidth).append(", drawableHeight=").append(this.drawableHeight).append(", leftM=").append(this.leftM).append(", topM=").append(this.topM).append(", rightM=");
      int value = this.rightM;
      builder = builder.append(value).append(", bottomM=");
      value = this.bottomM;
      return builder.append(value).append(")").toString();
   }
}
