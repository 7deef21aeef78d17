/*
 * Holds one TomTom search reply: a summary of the query and the list of matched results. The
 * constructor throws on a null summary or a null results list before it sets any field.
 */
package com.quarera.android.checkout.tomtom;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

final public class TomTomResponse {
    private final List<TomTomResult> results;
    private final TomTomSummary summary;

    public TomTomResponse(TomTomSummary summary, List<TomTomResult> results) {
        Intrinsics.checkNotNullParameter(summary, "summary");
        Intrinsics.checkNotNullParameter(results, "results");
        this.summary = summary;
        this.results = results;
    }

    public final List<TomTomResult> getResults() {
        return this.results;
    }

    public final TomTomSummary getSummary() {
        return this.summary;
    }
}
