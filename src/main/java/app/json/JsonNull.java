/*
 * Null primitive with a shared INSTANCE whose text form is the literal null and whose serializer
 * is JsonNullSerializer.INSTANCE.
 */
package app.json;

import serial.SerializedWith;
import serial.Serializer;

@SerializedWith(with = JsonNullSerializer.class)
public final class JsonNull extends JsonPrimitive {
    public static final JsonNull INSTANCE = new JsonNull();

    public JsonNull() {
    }

    @Override
    public final String asString() {
        // JsonPrimitive.toString delegates here, so printing this element also gives null.
        return "null";
    }

    public final Serializer serializer() {
        return JsonNullSerializer.INSTANCE;
    }
}
