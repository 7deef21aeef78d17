/*
 * Abstract root element, bound to JsonElementSerializer by annotation, with a shared Companion.
 */
package app.json;

import serial.SerializedWith;

@SerializedWith(with = JsonElementSerializer.class)
public abstract class JsonElement {
    public static final JsonElementCompanion Companion = new JsonElementCompanion();
}
