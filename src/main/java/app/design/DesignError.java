/*
 * Value holder wrapping a list of errors. Its equality, hash code and text form are all derived
 * from that single list.
 */
package app.design;

import java.util.ArrayList;

public final class DesignError {
   public final ArrayList errors;

   public DesignError(ArrayList arrayList) {
      this.errors = arrayList;
   }

   /**
    * Two instances are equal when they are the same object, or when the other is a DesignError
    * whose list equals this one. A null list throws NullPointerException unless the object is
    * compared with itself.
    */
   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof DesignError) {
            DesignError that = (DesignError)other;
            if (this.errors.equals(that.errors)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return this.errors.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("DesignError(errors=");
      builder.append(this.errors);
      builder.append(')');
      return builder.toString();
   }
}
