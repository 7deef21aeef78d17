package com.quarera.android.steve.api.apimodels;

/**
 * The metadata of the AI result: the name of the intent the message matched.
 */
public class Metadata {

    private String intentName;

    public String getIntentName() {
        return intentName;
    }

}
