/*
 * Abstract scalar element: subclasses supply asString(), and toString() returns that same text
 * unless a subclass overrides it.
 */
package app.json;

import serial.SerializedWith;

@SerializedWith(with = JsonPrimitiveSerializer.class)
public abstract class JsonPrimitive extends JsonElement {
    public static final JsonPrimitiveCompanion Companion = new JsonPrimitiveCompanion();

    public abstract String asString();

    @Override
    public String toString() {
        return asString();
    }
}
