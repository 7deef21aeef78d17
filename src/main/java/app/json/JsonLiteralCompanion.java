/*
 * Companion whose serializer() returns the shared JsonLiteralSerializer.INSTANCE singleton.
 */
package app.json;

import serial.Serializer;

public final class JsonLiteralCompanion {
    public final Serializer serializer() {
        return JsonLiteralSerializer.INSTANCE;
    }
}
