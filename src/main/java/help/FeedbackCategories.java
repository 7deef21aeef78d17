/*
 * Singleton help destination with no fields, created once as INSTANCE; equality checks only the
 * type, so every FeedbackCategories matches any other, and hashCode returns a fixed number.
 * serializer() returns a value computed lazily on first use from CrossingState(10).
 */
package help;

import app.theme.CrossingState;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlin.LazyKt;

@Serializable
public final class FeedbackCategories extends HelpItem {
   public static final FeedbackCategories INSTANCE;
   public static final Object lazySerializer$delegate;

   static {
      FeedbackCategories instance = new FeedbackCategories();
      INSTANCE = instance;
      // PUBLICATION lets concurrent first calls each compute a value, yet all of them read the one
      // that is published first.
      lazySerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new CrossingState(10));
   }

   public final boolean equals(Object other) {
      if (this == other) return true;
      return other instanceof FeedbackCategories;
   }

   public final int hashCode() {
      return -612641110;
   }

   public final KSerializer serializer() {
      return (KSerializer)((Lazy)lazySerializer$delegate).getValue();
   }

   public final String toString() {
      return "FeedbackCategories";
   }
}
