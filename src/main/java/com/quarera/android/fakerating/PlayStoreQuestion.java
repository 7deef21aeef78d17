/*
 * Holds one rating-screen question: the styled text shown to the user, a log label sent to
 * analytics, and the user's answer, which starts as undefined until setState records a choice.
 */
package com.quarera.android.fakerating;

import android.text.SpannableStringBuilder;

public class PlayStoreQuestion {

    public enum STATE {
        undefined, down, neutral, up
    }

    private SpannableStringBuilder mQuestionText;
    private String mQuestionLog;
    private STATE mState;

    public PlayStoreQuestion(SpannableStringBuilder questionText, String questionLog) {
        mQuestionText = questionText;
        mQuestionLog = questionLog;
        mState = STATE.undefined;
    }

    public String getQuestionLog() {
        return mQuestionLog;
    }

    public SpannableStringBuilder getQuestionText() {
        return mQuestionText;
    }

    public STATE getState() {
        return mState;
    }

    public void setState(STATE state) {
        mState = state;
    }

}
