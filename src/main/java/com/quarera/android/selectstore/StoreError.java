/*
 * Wraps a StoreErrorType and turns it into a user-facing message and a reason key. Both getters
 * switch over the same two cases. An enum constant without a matching case makes them throw
 * NoWhenBranchMatchedException.
 */
package com.quarera.android.selectstore;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class StoreError {
   private final StoreErrorType type;

   public StoreError(StoreErrorType type) {
      // Rejects a null type at construction, so neither switch ever runs on null.
      Intrinsics.checkParameterIsNotNull(type, "type");
      this.type = type;
   }

   public final String getErrorMessage() {
      StoreErrorType type = this.type;
      String message;
      switch(type) {
      case UnavailableProducts:
         message = "Products unavailable";
         break;
      case Unavailable:
         message = "No photo service";
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      return message;
   }

   /**
    * Returns a snake-case key rather than display text; for example, Unavailable gives
    * "store_unavailable".
    */
   public final String getReason() {
      StoreErrorType type = this.type;
      String reason;
      switch(type) {
      case UnavailableProducts:
         reason = "products_unavailable";
         break;
      case Unavailable:
         reason = "store_unavailable";
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      return reason;
   }

   public final StoreErrorType getType() {
      return this.type;
   }
}
