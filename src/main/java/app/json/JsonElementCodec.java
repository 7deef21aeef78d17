/*
 * Decoder contract joining value and structure decoding, plus accessors returning a JsonElement
 * and a JsonValueBase.
 */
package app.json;

import codec.StructureDecoder;
import codec.ValueDecoder;

public interface JsonElementCodec extends ValueDecoder, StructureDecoder {
    JsonElement toElement();

    JsonValueBase toObject();
}
