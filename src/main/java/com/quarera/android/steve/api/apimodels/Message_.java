/*
 * Gson model of one fulfillment message entry: a speech string and a boxed Integer type, each null
 * when its key is absent. Fulfillment_ holds a list of these.
 */
package com.quarera.android.steve.api.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message_ {

    @SerializedName("speech")
    @Expose
    private String speech;
    @SerializedName("type")
    @Expose
    private Integer type;

    public String getSpeech() {
        return speech;
    }

    public Integer getType() {
        return type;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
