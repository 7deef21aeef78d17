package com.quarera.android.feed;

import com.quarera.pixel.tools.SharedPreferencesManager;

import i.q;
import i.v.c.l_2;
import i.v.d.i_2;
import i.v.d.j_2;

import k.b.a.a;

// Tracks a survey as seen only once per survey id.
final class SurveySeenTask extends j_2 implements l_2 {
    final String surveyId;

    SurveySeenTask(String surveyId) {
        super(1);
        this.surveyId = surveyId;
    }

    @Override
    public Object invoke(Object o) {
        invoke((a) o);
        return q.a;
    }

    public final void invoke(a<PostTrackingManager> receiver) {
        i_2.b(receiver, "receiver$0");
        // Uses a key prefix separate from posts, so a post and a survey with the same id do not
        // block each other.
        if (!SharedPreferencesManager.getBooleanProperty("surveySeenTracked_" + this.surveyId)) {
            // The survey id is reported as the pollId attribute.
            FeedAnalytics.trackFeedPollSeen(this.surveyId);
            SharedPreferencesManager.setBooleanProperty("surveySeenTracked_" + this.surveyId, true);
        }
    }
}
