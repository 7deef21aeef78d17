package help;

import app.theme.CrossingState;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;

import lazyinit.LazyDelegates;

/**
 * Serializable base of the help destinations. Its companion reads the lazy serializer set up here.
 */
@Serializable
public abstract class HelpItem {
   public static final HelpItemCompanion Companion;
   public static final Object lazySerializer$delegate;

   static {
      Companion = new HelpItemCompanion();
      lazySerializer$delegate = LazyDelegates.create(LazyThreadSafetyMode.PUBLICATION, new CrossingState(8));
   }
}
