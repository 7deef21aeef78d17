/*
 * Companion whose serializer() returns the shared JsonPrimitiveSerializer.INSTANCE singleton.
 */
package app.json;

import serial.Serializer;

public final class JsonPrimitiveCompanion {
    public final Serializer serializer() {
        return JsonPrimitiveSerializer.INSTANCE;
    }
}
