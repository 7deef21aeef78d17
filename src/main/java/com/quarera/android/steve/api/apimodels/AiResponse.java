/*
 * Gson model of the ai_response object inside a chat message. Each field is bound to the JSON key
 * in its @SerializedName, and @Expose marks it for Gson setups that only take exposed fields. The
 * getters and setters only pass references, so any key missing from the reply leaves its field
 * null.
 */
package com.quarera.android.steve.api.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiResponse {

    @SerializedName("alternateResult")
    @Expose
    private AlternateResult alternateResult;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("lang")
    @Expose
    private String lang;
    /**
     * Typed as Result_, separate from alternateResult's type; ChatbotApiManager reads the action,
     * the score and the metadata's intent name from this object, each behind a null check or a
     * caught NullPointerException.
     */
    @SerializedName("result")
    @Expose
    private Result_ result;
    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    @SerializedName("status")
    @Expose
    private Status status;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public AlternateResult getAlternateResult() {
        return alternateResult;
    }

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public Result_ getResult() {
        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Status getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAlternateResult(AlternateResult alternateResult) {
        this.alternateResult = alternateResult;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setResult(Result_ result) {
        this.result = result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
