/*
 * Returns the serializer held in the lazy delegate of HelpItem, creating it on the first call.
 */
package help;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;

public final class HelpItemCompanion {
   public final KSerializer serializer() {
      return (KSerializer)((Lazy)HelpItem.lazySerializer$delegate).getValue();
   }
}
