/*
 * Gson model of a fulfillment: a speech string plus a list of Message_ entries, each holding
 * speech and a numeric type. messages starts null and stays null when the key is absent, so the
 * explicit initialiser changes nothing.
 */
package com.quarera.android.steve.api.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Fulfillment_ {

    @SerializedName("speech")
    @Expose
    private String speech;
    @SerializedName("messages")
    @Expose
    private List<Message_> messages = null;

    public List<Message_> getMessages() {
        return messages;
    }

    public String getSpeech() {
        return speech;
    }

    public void setMessages(List<Message_> messages) {
        this.messages = messages;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

}
