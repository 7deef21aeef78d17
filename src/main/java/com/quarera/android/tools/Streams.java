package com.quarera.android.tools;

import com.quarera.common.tool.Base64UrlSafe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A serializable object as text and back: Java serialization, then the URL-safe Base64 that the
 * server uses (the "SERIALIZED" extra of the push messages, the stored feature map). Text that
 * does not decode, or an object that does not serialize, throws IllegalArgumentException.
 */
public final class Streams {

    private Streams() {
    }

    public static String encode(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return Base64UrlSafe.encodeServer(bytes.toByteArray());
    }

    public static Object decode(String text) {
        byte[] bytes = Base64UrlSafe.decodeBase64(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
