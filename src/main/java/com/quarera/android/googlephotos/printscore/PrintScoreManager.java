/*
 * Keeps an in-memory, process-wide map from Google Photos id to print-score string. addPrintScore
 * records a score and replaces any earlier one for the same id. Lookups by Photo first resolve its
 * Google Photos id through MediaMergeManager.
 */
package com.quarera.android.googlephotos.printscore;

import com.quarera.android.googlephotos.merge.MediaMergeManager;
import com.quarera.common.datamodel.Photo;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PrintScoreManager {
    private static final HashMap<String, String> printScores;

    public static final PrintScoreManager INSTANCE = new PrintScoreManager();

    static {
        printScores = new HashMap<>();
    }

    private PrintScoreManager() {}

    private final String getPrintScore(String gPhotosId) {
        return printScores.get(gPhotosId);
    }

    public static final void addPrintScore(String id, String printScore) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(printScore, "printScore");
        printScores.put(id, printScore);
    }

    public static final String getPrintScore(Photo photo) {
        Intrinsics.checkParameterIsNotNull(photo, "photo");
        String gPhotosId = MediaMergeManager.INSTANCE.getGooglePhotosId(photo);
        // A photo without a Google Photos id has no score, and an id that was never added also
        // yields null from the map.
        if (gPhotosId != null) {
            return INSTANCE.getPrintScore(gPhotosId);
        }  else {
            return null;
        }
    }

    public static final boolean isHighPrintScore(Photo photo) {
        Intrinsics.checkParameterIsNotNull(photo, "photo");
        // areEqual accepts null, so a missing score reads as not high instead of throwing.
        return Intrinsics.areEqual(getPrintScore(photo), "HIGH");
    }
}
