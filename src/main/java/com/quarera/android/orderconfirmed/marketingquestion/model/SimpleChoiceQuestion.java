/*
 * Single-select question: it holds at most one answer, either one UserChoice or the other option,
 * because tapping either one clears the other. Answers go to MarketingQuestionsAnalytics as the
 * chosen choice's text, together with the option list, the other flag and its text.
 */
package com.quarera.android.orderconfirmed.marketingquestion.model;

import com.quarera.android.orderconfirmed.marketingquestion.MarketingQuestionsAnalytics;

import java.util.Collections;
import java.util.List;

public class SimpleChoiceQuestion extends ChoiceQuestion {

    private String mId;
    private String mOtherText = "";
    private boolean mIsSkippable;
    private boolean mShouldRandomize;
    private boolean mHasOptionOther;
    private List<UserChoice> mUserChoices;

    /**
     * Null while nothing is chosen or while other is selected.
     */
    private UserChoice mSelectedUserChoice;

    private boolean mOtherSelected;

    public SimpleChoiceQuestion(String id, String mainText, String secondaryText, boolean isSkippable, boolean shouldRandomize, boolean hasOptionOther, List<UserChoice> userChoices) {
        super(mainText, secondaryText);
        mId = id;
        mIsSkippable = isSkippable;
        mShouldRandomize = shouldRandomize;
        mHasOptionOther = hasOptionOther;
        mUserChoices = userChoices;
    }

    @Override
    public boolean isSkippable() {
        return mIsSkippable;
    }

    @Override
    public void logAsked() {
        MarketingQuestionsAnalytics.trackQuestionShown(getLogKey(), mUserChoices);
    }

    @Override
    public void log() {
        log(mSelectedUserChoice);
    }

    @Override
    public void logEmpty() {
        // Passing null makes the reported title an empty string, but the other flag and text set
        // earlier are still sent.
        log(null);
    }

    @Override
    public void randomizeAnswers() {
        // Reorders in place the list given to the constructor, which getUserChoices also returns.
        Collections.shuffle(mUserChoices);
    }

    @Override
    public boolean shouldRandomize() {
        return mShouldRandomize;
    }

    @Override
    public boolean hasOptionOther() {
        return mHasOptionOther;
    }

    @Override
    public void setOtherText(String otherText) {
        mOtherText = otherText;
    }

    @Override
    public void choiceTapped(UserChoice userChoice) {
        // Tapping the choice that is already selected keeps it selected; there is no toggle-off
        // here.
        mSelectedUserChoice = userChoice;
        mOtherSelected = false;
    }

    @Override
    public boolean isSelected(UserChoice userChoice) {
        // Compares by text through UserChoice.equals, so any choice with the same text counts as
        // selected.
        return mSelectedUserChoice != null && userChoice.equals(mSelectedUserChoice);
    }

    @Override
    public boolean hasSelection() {
        return mSelectedUserChoice != null || mOtherSelected;
    }

    @Override
    public void choiceTappedOther() {
        // Unlike the multi-select version, repeated taps keep other on rather than toggling it.
        mOtherSelected = true;
        mSelectedUserChoice = null;
    }

    @Override
    public boolean isSelectedOther() {
        return mOtherSelected;
    }

    @Override
    public String getLogKey() {
        return mId;
    }

    @Override
    public List<UserChoice> getUserChoices() {
        return mUserChoices;
    }

    public void log(UserChoice selectedUserChoice) {
        String selectedChoiceTitle = (selectedUserChoice == null) ? "" : selectedUserChoice.getText();
        MarketingQuestionsAnalytics.trackSingleChoiceQuestion(getLogKey(), selectedChoiceTitle, mUserChoices, mOtherSelected, mOtherText);
    }

}
