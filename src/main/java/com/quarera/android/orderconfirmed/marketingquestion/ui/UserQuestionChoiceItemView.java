/*
 * Base row view for choice questions: it holds the UserChoice bound to the row and leaves the
 * check state, the Other text field, the label text and text-change callbacks to subclasses.
 * setUserChoice and setChoiceOther both route the label through setText.
 */
package com.quarera.android.orderconfirmed.marketingquestion.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quarera.android.orderconfirmed.marketingquestion.model.UserChoice;

public abstract class UserQuestionChoiceItemView extends FrameLayout {

    /**
     * Null while the row shows the Other option.
     */
    private UserChoice userChoice;

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    public UserQuestionChoiceItemView(Context context) {
        super(context);
    }

    public UserQuestionChoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserQuestionChoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setChecked(boolean checked, boolean animate);

    public abstract void showOtherEditText(boolean isSelected, boolean animate);
    public abstract void hideOtherEditText();

    public UserChoice getUserChoice() {
        return userChoice;
    }

    /**
     * Clears the bound choice, so getUserChoice returns null for the Other row.
     */
    public void setChoiceOther(String text) {
        this.userChoice = null;
        setText(text);
    }

    public void setUserChoice(UserChoice userChoice) {
        this.userChoice = userChoice;
        setText(userChoice.getText());
    }

    protected abstract void setText(String text);

    public abstract void setTextChangedListener(OnTextChangedListener listener);
}
