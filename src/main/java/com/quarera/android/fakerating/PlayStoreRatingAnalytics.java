/*
 * Builds analytics events for the rating flows and passes each one to the inherited push method.
 * Every event carries the caller's origin string under the Gson key origin. Subclasses add fields
 * whose @SerializedName keys set their names in the serialized output. Each static track method
 * builds one event with a fixed event name. RatingSubmittedEvent and QuestionAnsweredEvent have no
 * track method here; a QuestionAnsweredEvent copies a question's log label and current state when
 * it is constructed.
 */
package com.quarera.android.fakerating;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import java.util.List;

public class PlayStoreRatingAnalytics extends AnalyticsManager {

    /**
     * time is passed through unchanged; the tutorial activity supplies it as elapsed milliseconds,
     * with isRealPlayStore set to true.
     */
    public static void trackPlayStoreTime(String origin, boolean isRealPlayStore, long time) {
        push(new TimeOnStoreEvent(origin, isRealPlayStore, time));
    }

    /**
     * localizedMessage may be null, and it is stored as the event value.
     */
    public static void trackInAppRatingFlowFailure(String origin, String localizedMessage) {
        push(new PlayStoreAnalyticEvent("InAppRatingFlowFailure", origin, localizedMessage));
    }

    public static void trackInAppRatingError(String origin) {
        push(new PlayStoreAnalyticEvent("InAppRatingError", origin));
    }

    public static void trackInAppRatingFlowComplete(String origin) {
        push(new PlayStoreAnalyticEvent("InAppRatingFlowComplete", origin));
    }

    public static void trackInAppRatingOpened(String origin) {
        push(new PlayStoreAnalyticEvent("InAppRatingOpened", origin));
    }

    public static void trackInAppRatingRequested(String origin) {
        push(new PlayStoreAnalyticEvent("InAppRatingRequested", origin));
    }

    /**
     * The star number travels as the generic event value rather than as a named field.
     */
    public static void trackDeeplinkOpened(int starNumber, String origin) {
        push(new PlayStoreAnalyticEvent("PlayStoreRatingOpenedWithDeeplink", origin, starNumber));
    }

    public static void trackRealPlayStoreOpened(String origin) {
        push(new PlayStoreAnalyticEvent("RealPlayStoreOpened", origin));
    }



    // Utils & events
    static class TimeOnStoreEvent extends PlayStoreAnalyticEvent {

        public TimeOnStoreEvent(String origin, boolean isRealPlayStore, long time) {
            super("timeSpentOnPlayStore", origin);
            mIsRealPlayStore = isRealPlayStore;
            mTime = time;
        }

        @SerializedName("isRealPlayStore")
        private boolean mIsRealPlayStore;

        @SerializedName("time")
        private long mTime;

    }

    /**
     * Base class for every event in this file; its two constructors differ only in whether a value
     * is forwarded to AnalyticEvent.
     */
    static class PlayStoreAnalyticEvent extends AnalyticEvent {

        public PlayStoreAnalyticEvent(String event, String origin) {
            super(event);
            mOrigin = origin;
        }

        public PlayStoreAnalyticEvent(String event, String origin, Object value) {
            super(event, value);
            mOrigin = origin;
        }

        @SerializedName("origin")
        private String mOrigin;

    }

    /**
     * Bundles the star count under the key note, the typed comment and the per-question answer
     * events into one event, so the list of question events is nested inside it when serialized.
     */
    static class RatingSubmittedEvent extends PlayStoreAnalyticEvent {

        public RatingSubmittedEvent(String event, String origin, int starNumber, String ratingComment, List<QuestionAnsweredEvent> questionAnsweredEvents) {
            super(event, origin);
            mNote = starNumber;
            mComment = ratingComment;
            mQuestions = questionAnsweredEvents;
        }

        @SerializedName("note")
        private int mNote;

        @SerializedName("comment")
        private String mComment;

        @SerializedName("questions")
        private List<QuestionAnsweredEvent> mQuestions;
    }

    static class QuestionAnsweredEvent extends PlayStoreAnalyticEvent {

        /**
         * The answer is the enum constant's name, so a question the user never answered is logged
         * as undefined.
         */
        public QuestionAnsweredEvent(PlayStoreQuestion question, String origin) {
            super("PlayStoreRatingQuestionAnswered", origin);
            mQuestion = question.getQuestionLog();
            mAnswer = question.getState().toString();
        }

        @SerializedName("question")
        private String mQuestion;

        @SerializedName("answer")
        private String mAnswer;
    }

}
