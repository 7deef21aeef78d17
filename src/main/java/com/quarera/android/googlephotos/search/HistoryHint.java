/*
 * Hint subtype that HintsAdapter labels History and shows with a history icon.
 */
package com.quarera.android.googlephotos.search;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryHint extends Hint {
    public HistoryHint(String text) {
        super(text);
        Intrinsics.checkParameterIsNotNull(text, "text");
    }
}
