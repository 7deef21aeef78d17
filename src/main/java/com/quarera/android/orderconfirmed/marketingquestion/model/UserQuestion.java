/*
 * Serializable base for questions. It stores the main and secondary texts and declares hooks for
 * skipping, shuffling and the other option, plus analytics: logAsked for when the question is
 * shown, and log or logEmpty for the answer.
 */
package com.quarera.android.orderconfirmed.marketingquestion.model;

import java.io.Serializable;

public abstract class UserQuestion implements Serializable {
    protected String mMainText;
    protected String mSecondaryText;

    public UserQuestion(String mainText, String secondaryText) {
        mMainText = mainText;
        mSecondaryText = secondaryText;
    }

    public abstract boolean isSkippable();

    public abstract void logAsked();

    public abstract void log();

    public abstract void logEmpty();

    public abstract void randomizeAnswers();

    public abstract boolean shouldRandomize();

    public abstract boolean hasOptionOther();

    public abstract String getLogKey();

    public String getMainText() {
        return mMainText;
    }

    public String getSecondaryText() {
        return mSecondaryText;
    }

}
