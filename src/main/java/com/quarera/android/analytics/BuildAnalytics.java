/*
 * Reports the device's android.os.Build constants as one analytics event. trackBuildConstants
 * creates a BuildContantsEvent through the mask constructor with every bit set, which swaps each
 * null argument for the matching Build value, then pushes it through AnalyticsManager. The main
 * constructor null-checks every reference argument, so a field left out of the mask must be given
 * a non-null value by the caller. The @SerializedName annotations set the key each field is
 * written under by Gson.
 */
package com.quarera.android.analytics;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BuildAnalytics extends AnalyticsManager {

    public static final BuildAnalytics INSTANCE = new BuildAnalytics();

    private BuildAnalytics() {
    }

    public static final void trackBuildConstants() {
        // 524287 is 2^19 − 1, so all 19 flag bits tested by the mask constructor, 1 through
        // 262144, are set and every null here, and the 0 for TIME, is replaced by the Build value;
        // the trailing null is only the marker argument.
        AnalyticsManager.push(new BuildContantsEvent(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0, null, null, 524287, null));
    }

    /**
     * Carries the build values as final fields; the event name passed to AnalyticEvent is
     * BuildContants for every instance.
     */
    public static final class BuildContantsEvent extends AnalyticEvent {

        /**
         * The Java field is named board but serializes under BOARD like the others, so the output
         * keys match the Build constant names.
         */
        @SerializedName("BOARD") private final String board;
        @SerializedName("BOOTLOADER") private final String BOOTLOADER;
        @SerializedName("BRAND") private final String BRAND;
        @SerializedName("DEVICE") private final String DEVICE;
        @SerializedName("DISPLAY") private final String DISPLAY;
        @SerializedName("FINGERPRINT") private final String FINGERPRINT;
        @SerializedName("HARDWARE") private final String HARDWARE;
        @SerializedName("HOST") private final String HOST;
        @SerializedName("ID") private final String ID;
        @SerializedName("MANUFACTURER") private final String MANUFACTURER;
        @SerializedName("MODEL") private final String MODEL;
        @SerializedName("PRODUCT") private final String PRODUCT;
        @SerializedName("SUPPORTED_32_BIT_ABIS") private final String[] SUPPORTED_32_BIT_ABIS;
        @SerializedName("SUPPORTED_64_BIT_ABIS") private final String[] SUPPORTED_64_BIT_ABIS;
        @SerializedName("SUPPORTED_ABIS") private final String[] SUPPORTED_ABIS;
        @SerializedName("TAGS") private final String TAGS;
        /**
         * A primitive long, so it is the one field with no null check, and its mask bit is tested
         * inline rather than through buildOr.
         */
        @SerializedName("TIME") private final long TIME;
        @SerializedName("TYPE") private final String TYPE;
        @SerializedName("USER") private final String USER;

        /**
         * Each reference argument goes through Intrinsics.checkNotNullExpressionValue, which
         * throws on null before any field is set; arrays may be empty but not null.
         */
        public BuildContantsEvent(String board, String BOOTLOADER, String BRAND, String DEVICE, String DISPLAY, String FINGERPRINT, String HARDWARE, String HOST, String ID, String MANUFACTURER, String MODEL, String PRODUCT, String[] SUPPORTED_32_BIT_ABIS, String[] SUPPORTED_64_BIT_ABIS, String[] SUPPORTED_ABIS, String TAGS, long TIME, String TYPE, String USER) {
            super("BuildContants");
            Intrinsics.checkNotNullExpressionValue(board, "board");
            Intrinsics.checkNotNullExpressionValue(BOOTLOADER, "BOOTLOADER");
            Intrinsics.checkNotNullExpressionValue(BRAND, "BRAND");
            Intrinsics.checkNotNullExpressionValue(DEVICE, "DEVICE");
            Intrinsics.checkNotNullExpressionValue(DISPLAY, "DISPLAY");
            Intrinsics.checkNotNullExpressionValue(FINGERPRINT, "FINGERPRINT");
            Intrinsics.checkNotNullExpressionValue(HARDWARE, "HARDWARE");
            Intrinsics.checkNotNullExpressionValue(HOST, "HOST");
            Intrinsics.checkNotNullExpressionValue(ID, "ID");
            Intrinsics.checkNotNullExpressionValue(MANUFACTURER, "MANUFACTURER");
            Intrinsics.checkNotNullExpressionValue(MODEL, "MODEL");
            Intrinsics.checkNotNullExpressionValue(PRODUCT, "PRODUCT");
            Intrinsics.checkNotNullExpressionValue(SUPPORTED_32_BIT_ABIS, "SUPPORTED_32_BIT_ABIS");
            Intrinsics.checkNotNullExpressionValue(SUPPORTED_64_BIT_ABIS, "SUPPORTED_64_BIT_ABIS");
            Intrinsics.checkNotNullExpressionValue(SUPPORTED_ABIS, "SUPPORTED_ABIS");
            Intrinsics.checkNotNullExpressionValue(TAGS, "TAGS");
            Intrinsics.checkNotNullExpressionValue(TYPE, "TYPE");
            Intrinsics.checkNotNullExpressionValue(USER, "USER");
            this.board = board;
            this.BOOTLOADER = BOOTLOADER;
            this.BRAND = BRAND;
            this.DEVICE = DEVICE;
            this.DISPLAY = DISPLAY;
            this.FINGERPRINT = FINGERPRINT;
            this.HARDWARE = HARDWARE;
            this.HOST = HOST;
            this.ID = ID;
            this.MANUFACTURER = MANUFACTURER;
            this.MODEL = MODEL;
            this.PRODUCT = PRODUCT;
            this.SUPPORTED_32_BIT_ABIS = SUPPORTED_32_BIT_ABIS;
            this.SUPPORTED_64_BIT_ABIS = SUPPORTED_64_BIT_ABIS;
            this.SUPPORTED_ABIS = SUPPORTED_ABIS;
            this.TAGS = TAGS;
            this.TIME = TIME;
            this.TYPE = TYPE;
            this.USER = USER;
        }

        // Each bit set in mask replaces the matching argument with the value from Build
        public BuildContantsEvent(String board, String BOOTLOADER, String BRAND, String DEVICE, String DISPLAY, String FINGERPRINT, String HARDWARE, String HOST, String ID, String MANUFACTURER, String MODEL, String PRODUCT, String[] SUPPORTED_32_BIT_ABIS, String[] SUPPORTED_64_BIT_ABIS, String[] SUPPORTED_ABIS, String TAGS, long TIME, String TYPE, String USER, int mask, DefaultConstructorMarker constructorMarker) {
            // Each argument picks the Build constant or the given value by one bit, from 1 for
            // BOARD up to 262144 for USER; e.g. mask 4 takes Build.BRAND and keeps every other
            // given argument, which then must be non-null to pass the main constructor. The marker
            // argument is never read.
            this(buildOr(mask, 1, Build.BOARD, "Build.BOARD", board), buildOr(mask, 2, Build.BOOTLOADER, "Build.BOOTLOADER", BOOTLOADER), buildOr(mask, 4, Build.BRAND, "Build.BRAND", BRAND), buildOr(mask, 8, Build.DEVICE, "Build.DEVICE", DEVICE), buildOr(mask, 16, Build.DISPLAY, "Build.DISPLAY", DISPLAY), buildOr(mask, 32, Build.FINGERPRINT, "Build.FINGERPRINT", FINGERPRINT), buildOr(mask, 64, Build.HARDWARE, "Build.HARDWARE", HARDWARE), buildOr(mask, 128, Build.HOST, "Build.HOST", HOST), buildOr(mask, 256, Build.ID, "Build.ID", ID), buildOr(mask, 512, Build.MANUFACTURER, "Build.MANUFACTURER", MANUFACTURER), buildOr(mask, 1024, Build.MODEL, "Build.MODEL", MODEL), buildOr(mask, 2048, Build.PRODUCT, "Build.PRODUCT", PRODUCT), buildArrayOr(mask, 4096, Build.SUPPORTED_32_BIT_ABIS, "Build.SUPPORTED_32_BIT_ABIS", SUPPORTED_32_BIT_ABIS), buildArrayOr(mask, 8192, Build.SUPPORTED_64_BIT_ABIS, "Build.SUPPORTED_64_BIT_ABIS", SUPPORTED_64_BIT_ABIS), buildArrayOr(mask, 16384, Build.SUPPORTED_ABIS, "Build.SUPPORTED_ABIS", SUPPORTED_ABIS), buildOr(mask, 32768, Build.TAGS, "Build.TAGS", TAGS), ((mask & 65536) != 0 ? Build.TIME : TIME), buildOr(mask, 131072, Build.TYPE, "Build.TYPE", TYPE), buildOr(mask, 262144, Build.USER, "Build.USER", USER));
        }

        public BuildContantsEvent() {
            // Same call as trackBuildConstants, so an instance made with no arguments holds the
            // current device's Build values.
            this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0L, null, null, 524287, null);
        }

        /**
         * With the bit set, the Build value is returned after its own null check, named after the
         * constant; e.g. mask 524287 with field 4 gives 4, so Build.BRAND wins. With the bit
         * clear, the given value passes through unchecked, leaving the check to the main
         * constructor.
         */
        private static String buildOr(int mask, int field, String buildValue, String name, String given) {
            if ((mask & field) != 0) {
                Intrinsics.checkNotNullExpressionValue(buildValue, name);
                return buildValue;
            } else {
                return given;
            }
        }

        /**
         * Same choice as buildOr for the ABI arrays; the chosen array reference is returned as is,
         * not copied.
         */
        private static String[] buildArrayOr(int mask, int field, String[] buildValue, String name, String[] given) {
            if ((mask & field) != 0) {
                Intrinsics.checkNotNullExpressionValue(buildValue, name);
                return buildValue;
            } else {
                return given;
            }
        }

    }
}
