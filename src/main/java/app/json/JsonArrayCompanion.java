/*
 * Companion whose serializer() returns the shared JsonArraySerializer.INSTANCE singleton.
 */
package app.json;

import serial.Serializer;

public final class JsonArrayCompanion {
    public final Serializer serializer() {
        return JsonArraySerializer.INSTANCE;
    }
}
