/*
 * Wraps one boolean as a value: equal to any IsPortrait holding the same flag and hashed by
 * Boolean.hashCode.
 */
package crop;

public final class IsPortrait {
   public final boolean value;

   public IsPortrait(boolean value) {
      this.value = value;
   }

   public final boolean equals(Object other) {
      // null and other types fail instanceof and fall through to false.
      if (other instanceof IsPortrait) {
         boolean otherValue = ((IsPortrait)other).value;
         if (this.value == otherValue) {
            return true;
         }
      }
      return false;
   }

   public final int hashCode() {
      return Boolean.hashCode(this.value);
   }

   public final String toString() {
      return "IsPortrait(value=" + this.value + ")";
   }
}
