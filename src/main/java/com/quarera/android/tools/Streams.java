package com.quarera.android.tools;

import android.util.Base64;

import com.quarera.common.datamodel.AndroidNotification;
import com.quarera.common.enums.APP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Java-serialized objects carried as text (preferences, intent extras, push payloads): encode
 * writes the object with ObjectOutputStream and Base64-encodes the bytes; decode reverses it, reading
 * only the classes that these texts hold (a push's notification, the unavailable features' map).
 */
public final class Streams {

    private static final Set<String> DECODED_CLASSES = new HashSet<>(Arrays.asList(
            AndroidNotification.class.getName(), APP.class.getName(), Enum.class.getName(), Date.class.getName(),
            ArrayList.class.getName(), HashMap.class.getName(), LinkedHashMap.class.getName(), EnumMap.class.getName()));

    private Streams() {
    }

    public static String encode(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Object decode(String text) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!DECODED_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a class of the app's texts");
                    }
                    return super.resolveClass(desc);
                }
            };
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
