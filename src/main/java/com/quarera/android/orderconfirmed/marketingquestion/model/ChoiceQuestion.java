/*
 * Abstract base for questions answered by tapping entries from a list of UserChoice options, plus
 * an optional free-text "other" entry; each subclass decides whether a tap selects one choice or
 * toggles several.
 */
package com.quarera.android.orderconfirmed.marketingquestion.model;

import java.util.List;

public abstract class ChoiceQuestion extends UserQuestion {

    public ChoiceQuestion(String mainText, String secondaryText) {
        super(mainText, secondaryText);
    }

    public abstract void setOtherText(String otherText);

    public abstract void choiceTapped(UserChoice userChoice);

    public abstract boolean isSelected(UserChoice userChoice);

    public abstract boolean hasSelection();

    public abstract void choiceTappedOther();

    public abstract boolean isSelectedOther();

    public abstract List<UserChoice> getUserChoices();

}
