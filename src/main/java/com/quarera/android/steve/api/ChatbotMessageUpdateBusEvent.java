/*
 * Holds one int, the index of a chat entry, which a holder can read or replace through the getter
 * and setter.
 */
package com.quarera.android.steve.api;

public class ChatbotMessageUpdateBusEvent {

    private int mMessageIndex;

    public ChatbotMessageUpdateBusEvent(int messageIndex) {
        mMessageIndex = messageIndex;
    }

    public int getMessageIndex() {
        return mMessageIndex;
    }

    public void setMessageIndex(int messageIndex) {
        mMessageIndex = messageIndex;
    }
}
