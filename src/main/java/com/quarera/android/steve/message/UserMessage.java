package com.quarera.android.steve.message;

import com.quarera.common.datamodel.PrintOrderMulti;

/**
 * A text the user sent. It carries no action, follow-up or order.
 */
public class UserMessage extends Message {
    private String message;

    public UserMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getAction() {
        return null;
    }

    @Override
    public Message getNextMessage() {
        return null;
    }

    @Override
    public PrintOrderMulti getOrder() {
        return null;
    }
}
