/*
 * Encoder contract joining value and structure encoding, with a JsonElement setter and a
 * JsonValueBase accessor.
 */
package app.json;

import codec.StructureEncoder;
import codec.ValueEncoder;

public interface JsonElementWriter extends ValueEncoder, StructureEncoder {
    void setElement(JsonElement el);

    JsonValueBase toObject();
}
