package com.quarera.android.steve.message;

import com.quarera.common.datamodel.PrintOrderMulti;

public class WaitingMessage extends Message {
    private Message finalMessage;
    private String message;

    /**
     * The text cycles through three strings of equal length, so the displayed width stays fixed.
     */
    public WaitingMessage(Message finalMessage) {
        this.finalMessage = finalMessage;
        this.message = "...";
    }

    public Message getFinalMessage() {
        return finalMessage;
    }

    /**
     * Each call advances the cycle "..." to ".  " to ".. " and back to "...". The first call
     * therefore returns ".  ".
     */
    @Override
    public String getMessage() {
        if (message.equals("..."))
            message = ".  ";
        else if (message.equals(".  "))
            message = ".. ";
        else if (message.equals(".. "))
            message = "...";

        return message;
    }

    /**
     * Ignored, so callers cannot break the cycle.
     */
    @Override
    public void setMessage(String message) {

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
