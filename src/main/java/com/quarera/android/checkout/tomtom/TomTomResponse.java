package com.quarera.android.checkout.tomtom;

import i.v.d.i_2;

import java.util.List;

/**
 * The top level of a TomTom search reply: a summary plus the list of matched results.
 */
final public class TomTomResponse {
    private final List<TomTomResult> results;
    private final TomTomSummary summary;

    public TomTomResponse(TomTomSummary summary, List<TomTomResult> results) {
        i_2.b(summary, "summary");
        i_2.b(results, "results");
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
