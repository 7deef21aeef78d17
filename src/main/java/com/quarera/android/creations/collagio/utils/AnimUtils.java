package com.quarera.android.creations.collagio.utils;

import android.util.Property;

/**
 * Utility class for animation.
 */
public class AnimUtils {

    /**
     * Property int to extend the use of {@link android.util.Property}.
     */
    public static abstract class IntProperty<T> extends Property<T, Integer> {
        public IntProperty(String name) {
            super(Integer.class, name);
        }

        public abstract void setValue(T object, int value);

        /**
         * Final so the boxed setter always unboxes into setValue. A null Integer throws on
         * unboxing before setValue runs.
         */
        @Override
        final public void set(T object, Integer value) {
            setValue(object, value);
        }
    }

    /**
     * Property float to extend the use of {@link android.util.Property}.
     */
    public static abstract class FloatProperty<T> extends Property<T, Float> {
        public FloatProperty(String name) {
            super(Float.class, name);
        }

        public abstract void setValue(T object, float value);

        /**
         * Same rule as the int variant: a null Float throws on unboxing instead of reaching
         * setValue.
         */
        @Override
        final public void set(T object, Float value) {
            setValue(object, value);
        }

    }
}
