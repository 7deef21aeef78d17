/*
 * Multi-select question: each tap on a choice toggles it in a selection list, and the other option
 * toggles its own flag, so choices and other can be selected together. Answers go to
 * MarketingQuestionsAnalytics along with the full option list, the other flag and its text.
 */
package com.quarera.android.orderconfirmed.marketingquestion.model;

import com.quarera.android.orderconfirmed.marketingquestion.MarketingQuestionsAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultipleChoiceQuestion extends ChoiceQuestion {
    private String mId;
    private boolean mOtherSelected;
    private String mOtherText = "";

    private boolean mIsSkippable;
    private boolean mShouldRandomize;
    private boolean mHasOptionOther;
    private List<UserChoice> mUserChoices;

    /**
     * Starts empty. Membership tests use UserChoice.equals, so two choices with the same text
     * count as one.
     */
    private List<UserChoice> mSelectedUserChoices = new ArrayList<>();

    public MultipleChoiceQuestion(String id, String mainText, String secondaryText, boolean isSkippable, boolean shouldRandomize, boolean hasOptionOther, List<UserChoice> userChoices) {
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
        log(mSelectedUserChoices);
    }

    @Override
    public void logEmpty() {
        // Reports an empty selection, yet still sends the current other flag and other text.
        log(new ArrayList<UserChoice>());
    }

    @Override
    public void randomizeAnswers() {
        // Shuffles in place the same list that was passed to the constructor and is returned by
        // getUserChoices, so callers see the new order; the list must support element replacement.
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
        // Toggle: tapping A, then B, then A leaves the selection as [B].
        if (mSelectedUserChoices.contains(userChoice)) {
            mSelectedUserChoices.remove(userChoice);
        } else {
            mSelectedUserChoices.add(userChoice);
        }
    }

    @Override
    public boolean isSelected(UserChoice userChoice) {
        return mSelectedUserChoices != null && mSelectedUserChoices.contains(userChoice);
    }

    @Override
    public boolean hasSelection() {
        // && binds tighter than ||, so this is true when at least one choice is selected or other
        // is on; for example, no choice selected but other on gives true.
        return mSelectedUserChoices != null && mSelectedUserChoices.size() > 0 || mOtherSelected;
    }

    @Override
    public void choiceTappedOther() {
        mOtherSelected = !mOtherSelected;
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

    public void log(List<UserChoice> selectedUserChoices) {
        MarketingQuestionsAnalytics.trackMultipleChoiceQuestion(getLogKey(), selectedUserChoices, mUserChoices, mOtherSelected, mOtherText);
    }
}
