/*
 * Base search suggestion holding non-null display text; HintsAdapter reports plain instances as
 * hardcoded hints.
 */
package com.quarera.android.googlephotos.search;

import kotlin.jvm.internal.Intrinsics;

public class Hint {
    private final String text;


    public Hint(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.text = text;
    }


    public final String getText() {
        return text;
    }
}
