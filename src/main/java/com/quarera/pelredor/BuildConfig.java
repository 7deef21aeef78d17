package com.quarera.pelredor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
