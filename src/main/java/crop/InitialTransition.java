/*
 * Immutable triple of floats, tw, th and scale, that is compared, hashed and printed as a value.
 */
package crop;

import hashing.HashCombiner;

public final class InitialTransition {
   public final float tw;
   public final float th;
   public final float scale;

   public InitialTransition(float tw, float th, float scale) {
      this.tw = tw;
      this.th = th;
      this.scale = scale;
   }

   public final boolean equals(Object other) {
      if (this == other) return true;
      if (other instanceof InitialTransition initialTransition) {
         // Float.compare is used instead of ==, so two NaN values count as equal and 0.0f differs
         // from -0.0f, matching what Float.hashCode gives.
         if (Float.compare(this.tw, initialTransition.tw) != 0) return false;
         if (Float.compare(this.th, initialTransition.th) != 0) return false;
         return Float.compare(this.scale, initialTransition.scale) == 0;
      }
      return false;
   }

   public final int hashCode() {
      // The bits of tw are multiplied by 31 before th is folded in, and the hash of scale is added
      // last with no factor.
      int hash = Float.hashCode(this.tw);
      int combined = HashCombiner.combineFloat(hash * 31, this.th, 31);
      return combined + Float.hashCode(this.scale);
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder().append("InitialTransition(tw=").append(this.tw).append(", th=").append(this.th).append(", scale=");
      float value = this.scale;
      return builder.append(value).append(")").toString();
   }
}
