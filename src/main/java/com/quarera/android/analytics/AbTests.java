/*
 * Holds the app's A/B test definitions and reports which ones are live and what variant each has.
 * The arrays currentABTests and currentABCTests are the registry read by isCurrentAB and both
 * get...Values methods, so a constant left out of them, such as AB_TEMOIN, is never reported.
 * Variant lookups go to AbTestManager, and tests without a result are left out of the returned
 * maps.
 */
package com.quarera.android.analytics;

import com.quarera.pixel.abtesting.ABCTest;
import com.quarera.pixel.abtesting.ABTest;
import com.quarera.pixel.abtesting.AbTestManager;
import com.quarera.pixel.tools.Config;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class AbTests {

    public static final AbTests INSTANCE = new AbTests();
    /**
     * The key ends with whatever Config.getVersion returns at class load, so the key changes with
     * that value.
     */
    public static final ABTest AB_TEMOIN = new ABTest("android_temoin_" + Config.getVersion(), 0.5);
    public static final ABTest AB_GOOGLE_PHOTOS_WAVE_1 = new ABTest("android_google_photos_wave_1", 0.5);
    public static final ABTest AB_NO_GOOGLE_PHOTOS = new ABTest("android_no_google_photos", 0.0);

    public static final ABTest[] currentABTests = { AB_GOOGLE_PHOTOS_WAVE_1, AB_NO_GOOGLE_PHOTOS };
    public static final ABCTest[] currentABCTests = {  };

    private AbTests() {}

    public final ABTest getAB_TEMOIN() { return AB_TEMOIN; }

    public final ABTest getAB_GOOGLE_PHOTOS_WAVE_1() { return AB_GOOGLE_PHOTOS_WAVE_1; }

    public final ABTest getAB_NO_GOOGLE_PHOTOS() { return AB_NO_GOOGLE_PHOTOS; }

    public static final boolean isCurrentAB(String key) {
        Intrinsics.checkNotNullExpressionValue(key, "key");
        ABTest[] tests = currentABTests;
        // Rebuilds the key list on every call and compares with equals; a null key is rejected by
        // the Intrinsics check first.
        Collection keyCollection = new ArrayList(tests.length);
        for (ABTest it : tests) {
            keyCollection.add(it.getKey());
        }
        List keys = (List) keyCollection;
        return keys.contains(key);
    }

    public static final HashMap<ABCTest, ABCTest.Value> getCurrentABCValues() {
        HashMap result = new HashMap();
        for (ABCTest test : currentABCTests) {
            ABCTest.Value variant = AbTestManager.getABCValueWithoutCompute(test);
            if (variant != null) result.put(test, variant);
        }
        return result;
    }

    public static final HashMap<ABTest, String> getCurrentABValues() {
        HashMap result = new HashMap();
        for (ABTest it : currentABTests) {
            Boolean available = AbTestManager.isAWithoutCompute(it);
            // true maps to A and false to B; a null result leaves the test out of the map.
            if (available != null) result.put(it, (available) ? "A" : "B");
        }
        return result;
    }
}
