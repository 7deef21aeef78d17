package com.quarera.chroma;

/**
 * Shared string constants.
 */
public final class ChromaSTR {
    /**
     * Constants only; the private constructor leaves INSTANCE as the sole instance.
     */
    private ChromaSTR() {}
    public static final ChromaSTR INSTANCE = new ChromaSTR();

    // Event Bus Strings
    public static final String devicePhotosLoaded = "devicePhotosLoaded";

}
