package com.quarera.android.steve.api.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the result's metadata: the name of the intent the answer matched.
 */
public class Metadata {

    @SerializedName("intentName")
    @Expose
    private String intentName;

    public String getIntentName() {
        return intentName;
    }
}
