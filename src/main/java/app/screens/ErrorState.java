/*
 * Stateless error variant of OrderViewState, shared through INSTANCE. Any ErrorState equals any
 * other, hashCode is a fixed constant, and toString gives "Error".
 */
package app.screens;

public final class ErrorState extends OrderViewState {
   public static final ErrorState INSTANCE = new ErrorState();

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else {
         result = other instanceof ErrorState;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return 1224001625;
   }

   @Override
   public final String toString() {
      return "Error";
   }
}
