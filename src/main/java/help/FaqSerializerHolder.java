package help;

import kotlinx.serialization.KSerializer;

/**
 * Every call returns the same serializer, the one the plugin generates for Feedback.
 */
public final class FaqSerializerHolder {
   public final KSerializer serializer() {
      return Feedback.Companion.serializer();
   }
}
