package com.quarera.pixel;

/**
 * Shared string constants of the pixel scope (preference keys).
 */
public final class PixelSTR {
    private PixelSTR() {}
    public static final PixelSTR INSTANCE = new PixelSTR();

    // Shared preferences keys
    public static final String lastABFeaturesUpdate = "lastABFeaturesUpdate";
    public static final String advertisingIdUpdated = "advertisingIdUpdated";

}
