/*
 * Background task started by PostTrackingManager.trackSurveySeen; sends FeedPollSeen with the
 * survey id as pollId and stores a boolean preference keyed by that id so each survey is reported
 * once.
 */
package com.quarera.android.feed;

import com.quarera.pixel.tools.SharedPreferencesManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;

// Tracks a survey as seen only once per survey id.
final class SurveySeenTask extends Lambda implements Function1 {
    final String surveyId;

    SurveySeenTask(String surveyId) {
        super(1);
        this.surveyId = surveyId;
    }

    @Override
    public Object invoke(Object o) {
        invoke((AnkoAsyncContext) o);
        return Unit.INSTANCE;
    }

    public final void invoke(AnkoAsyncContext<PostTrackingManager> receiver) {
        Intrinsics.checkNotNullParameter(receiver, "receiver$0");
        // Locks its own class, not PostSeenTask's, so survey and post checks do not wait on each
        // other.
        synchronized (SurveySeenTask.class) {
            if (!SharedPreferencesManager.getBooleanProperty("surveySeenTracked_" + this.surveyId)) {
                FeedAnalytics.trackFeedPollSeen(this.surveyId);
                // Set only after the event is sent, so a throwing send leaves the survey eligible
                // again.
                SharedPreferencesManager.setBooleanProperty("surveySeenTracked_" + this.surveyId, true);
            }
        }
    }
}
