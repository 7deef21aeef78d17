package help;

import kotlinx.serialization.KSerializer;

/**
 * Every call returns the same FeedbackSerializer.INSTANCE.
 */
public final class FaqSerializerHolder {
   public final KSerializer serializer() {
      return FeedbackSerializer.INSTANCE;
   }
}
