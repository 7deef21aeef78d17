/*
 * Gson model of the alternateResult object held by AiResponse: an incomplete-action flag, a
 * fulfillment, metadata, the resolved query, a score and a source. Every field is a boxed or
 * reference type, so a key missing from the reply leaves it null rather than false or zero.
 */
package com.quarera.android.steve.api.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlternateResult {

    @SerializedName("actionIncomplete")
    @Expose
    private Boolean actionIncomplete;
    @SerializedName("fulfillment")
    @Expose
    private Fulfillment fulfillment;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    @SerializedName("resolvedQuery")
    @Expose
    private String resolvedQuery;
    /**
     * Boxed Double: a missing score stays null, and unboxing it for a comparison would throw a
     * NullPointerException.
     */
    @SerializedName("score")
    @Expose
    private Double score;
    @SerializedName("source")
    @Expose
    private String source;

    public Boolean getActionIncomplete() {
        return actionIncomplete;
    }

    public Fulfillment getFulfillment() {
        return fulfillment;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public String getResolvedQuery() {
        return resolvedQuery;
    }

    public Double getScore() {
        return score;
    }

    public String getSource() {
        return source;
    }

    public void setActionIncomplete(Boolean actionIncomplete) {
        this.actionIncomplete = actionIncomplete;
    }

    public void setFulfillment(Fulfillment fulfillment) {
        this.fulfillment = fulfillment;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public void setResolvedQuery(String resolvedQuery) {
        this.resolvedQuery = resolvedQuery;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
