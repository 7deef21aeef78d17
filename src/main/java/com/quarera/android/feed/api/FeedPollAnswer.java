/*
 * Holds one poll option: a required id and text, plus the number of answers it has received, kept
 * as a plain int with no range check.
 */
package com.quarera.android.feed.api;

import kotlin.jvm.internal.Intrinsics;

public final class FeedPollAnswer {
    private final String id;
    private final int nbAnswers;
    private final String text;

    public FeedPollAnswer(String id, int nbAnswers, String text) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(text, "text");
        this.id = id;
        this.nbAnswers = nbAnswers;
        this.text = text;
    }

    public final String getId() {
        return this.id;
    }

    public final int getNbAnswers() {
        return this.nbAnswers;
    }

    public final String getText() {
        return this.text;
    }
}
