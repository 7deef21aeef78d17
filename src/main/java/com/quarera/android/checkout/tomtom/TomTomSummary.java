/*
 * Holds the metadata of one TomTom search reply: the query and its type, the query time, result
 * counts, offset and fuzzy level. Only query and queryType are checked for null, and the
 * constructor throws if either is null. The int fields are stored as given with no range checks,
 * and numResults and totalResults are not compared with each other or with any results list.
 */
package com.quarera.android.checkout.tomtom;

import kotlin.jvm.internal.Intrinsics;

final public class TomTomSummary {
    private final int fuzzyLevel;
    private final int numResults;
    private final int offset;
    private final String query;
    private final int queryTime;
    private final String queryType;
    private final int totalResults;

    public TomTomSummary(String query, String queryType, int queryTime, int numResults, int offset, int totalResults, int fuzzyLevel) {
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(queryType, "queryType");
        this.query = query;
        this.queryType = queryType;
        this.queryTime = queryTime;
        this.numResults = numResults;
        this.offset = offset;
        this.totalResults = totalResults;
        this.fuzzyLevel = fuzzyLevel;
    }

    public final int getFuzzyLevel() {
        return this.fuzzyLevel;
    }

    public final int getNumResults() {
        return this.numResults;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final String getQuery() {
        return this.query;
    }

    public final int getQueryTime() {
        return this.queryTime;
    }

    public final String getQueryType() {
        return this.queryType;
    }

    public final int getTotalResults() {
        return this.totalResults;
    }
}
