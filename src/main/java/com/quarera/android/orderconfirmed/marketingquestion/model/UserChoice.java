/*
 * Serializable answer option identified only by its text: equality compares text, so separate
 * instances with equal text are treated as the same choice.
 */
package com.quarera.android.orderconfirmed.marketingquestion.model;

import java.io.Serializable;

public class UserChoice implements Serializable {

    private String mText;

    public UserChoice(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UserChoice && mText != null && mText.equals(((UserChoice) obj).getText());
    }
}
