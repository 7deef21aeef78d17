/*
 * Saves the chosen answer id for each poll as a string preference keyed by the prefixed poll id;
 * each answer is reported to analytics and then overwrites any earlier answer for that poll.
 */
package com.quarera.android.feed.model;

import com.quarera.android.feed.FeedAnalytics;
import com.quarera.pixel.tools.SharedPreferencesManager;

public final class PollManager {

    public static final PollManager INSTANCE = new PollManager();

    private static final String PREFIX_KEY = "pollAnswer_";

    private PollManager() {
    }

    public final String getPollAnswer(String pollId) {
        return SharedPreferencesManager.getStringProperty(PREFIX_KEY + pollId);
    }

    public final void setPollAnswer(String pollId, String answerId) {
        FeedAnalytics.trackFeedPollAnswered(pollId, answerId);
        SharedPreferencesManager.setStringProperty(PREFIX_KEY + pollId, answerId);
    }
}
