/*
 * Stateless singleton help destination: INSTANCE is the one object built here, any two Faq objects
 * are equal by type alone, and the hash is a constant. Its serializer is made on the first
 * serializer() call through a lazy holder built from CrossingState(9).
 */
package help;

import app.theme.CrossingState;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlin.LazyKt;

@Serializable
public final class Faq extends HelpItem {
   public static final Faq INSTANCE;
   public static final Object lazySerializer$delegate;

   static {
      Faq instance = new Faq();
      INSTANCE = instance;
      // In PUBLICATION mode the initializer may run more than once under contention, but every
      // caller gets the first value stored.
      lazySerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new CrossingState(9));
   }

   public final boolean equals(Object other) {
      if (this == other) return true;
      return other instanceof Faq;
   }

   public final int hashCode() {
      return -1097198835;
   }

   public final KSerializer serializer() {
      return (KSerializer)((Lazy)lazySerializer$delegate).getValue();
   }

   public final String toString() {
      return "Faq";
   }
}
