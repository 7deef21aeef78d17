/*
 * Companion whose serializer() returns the shared JsonElementSerializer.INSTANCE singleton.
 */
package app.json;

import serial.Serializer;

public final class JsonElementCompanion {
    public final Serializer serializer() {
        return JsonElementSerializer.INSTANCE;
    }
}
