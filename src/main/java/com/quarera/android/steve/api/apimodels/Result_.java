package com.quarera.android.steve.api.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the assistant's result: the matched action, its score and metadata, the
 * fulfillment and parameters. The boxed Double stays null when absent.
 */
public class Result_ {
    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("fulfillment")
    @Expose
    private Fulfillment_ fulfillment;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    @SerializedName("parameters")
    @Expose
    private Parameters_ parameters;
    @SerializedName("resolvedQuery")
    @Expose
    private String resolvedQuery;
    @SerializedName("score")
    @Expose
    private Double score;

    public String getAction() {
        return action;
    }

    public Fulfillment_ getFulfillment() {
        return fulfillment;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public Parameters_ getParameters() {
        return parameters;
    }

    public String getResolvedQuery() {
        return resolvedQuery;
    }

    public Double getScore() {
        return score;
    }
}
