package help;

import app.theme.CrossingState;

import kotlin.LazyThreadSafetyMode;

import kotlin.LazyKt;

/**
 * Serializable base of the help destinations. Its companion reads the lazy serializer set up here
 * (a Java class, so not marked for the serialization plugin: Feedback, its Kotlin subclass, gets
 * its generated serializer and this base's comes from CrossingState(8)).
 */
public abstract class HelpItem {
   public static final HelpItemCompanion Companion;
   public static final Object lazySerializer$delegate;

   static {
      Companion = new HelpItemCompanion();
      lazySerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new CrossingState(8));
   }
}
