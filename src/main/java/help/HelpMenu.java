/*
 * Field-less singleton help destination exposed as INSTANCE; equality is decided by type alone and
 * the hash is constant. serializer() reads a lazy holder filled from CrossingState(11) the first
 * time it is asked.
 */
package help;

import app.theme.CrossingState;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlin.LazyKt;

@Serializable
public final class HelpMenu extends HelpItem {
   public static final HelpMenu INSTANCE;
   public static final Object lazySerializer$delegate;

   static {
      HelpMenu instance = new HelpMenu();
      INSTANCE = instance;
      // With PUBLICATION, several threads may run the initializer at once, but only the first
      // result is kept and returned to all.
      lazySerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new CrossingState(11));
   }

   public final boolean equals(Object other) {
      if (this == other) return true;
      return other instanceof HelpMenu;
   }

   public final int hashCode() {
      return 1963633321;
   }

   public final KSerializer serializer() {
      return (KSerializer)((Lazy)lazySerializer$delegate).getValue();
   }

   public final String toString() {
      return "HelpMenu";
   }
}
