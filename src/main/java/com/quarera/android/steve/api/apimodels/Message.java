/*
 * Gson model of one chat message in a server reply's result list, as read by
 * ChatbotApiManager.handleJsonResponse. The handler uses id to track the last message, from_id to
 * tell bot from user, text for what is shown, detected_intent for bot entries, and ai_response for
 * the action and score. Fields typed Object take whatever JSON the key holds, so Gson yields a
 * String, a Double, a Boolean, a map or a list depending on the reply; only null is certain when a
 * key is absent.
 */
package com.quarera.android.steve.api.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Message {

    /**
     * May be null; getMessageAction catches the resulting exception, and addSteveMessage checks
     * for null before reading the score.
     */
    @SerializedName("ai_response")
    @Expose
    private AiResponse aiResponse;
    @SerializedName("channels")
    @Expose
    private List<Channel> channels = null;
    @SerializedName("conversation_id")
    @Expose
    private String conversationId;
    /**
     * Kept as the raw string; this model does no date parsing.
     */
    @SerializedName("date_creation")
    @Expose
    private String dateCreation;
    /**
     * Passed unchanged into every SteveMessage the bot branch builds.
     */
    @SerializedName("detected_intent")
    @Expose
    private String detectedIntent;
    @SerializedName("email_from")
    @Expose
    private Object emailFrom;
    @SerializedName("email_id")
    @Expose
    private Object emailId;
    @SerializedName("email_to")
    @Expose
    private Object emailTo;
    @SerializedName("expected_intent")
    @Expose
    private Object expectedIntent;
    /**
     * Compared against a fixed literal in handleJsonResponse; any other value, null included,
     * sends the message to the user branch.
     */
    @SerializedName("from_id")
    @Expose
    private String fromId;
    @SerializedName("human")
    @Expose
    private Object human;
    /**
     * Each handled message's id is stored as the last message id, in list order.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("medium")
    @Expose
    private Object medium;
    @SerializedName("sms_from")
    @Expose
    private Object smsFrom;
    @SerializedName("sms_id")
    @Expose
    private Object smsId;
    @SerializedName("subject")
    @Expose
    private Object subject;
    /**
     * Shown as the entry's text; for user messages it is also tested for the photo URL fragment
     * and used as the lookup key for photo entries.
     */
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("type")
    @Expose
    private Object type;

    public AiResponse getAiResponse() {
        return aiResponse;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getDateCreation() {
        return dateCreation;
    }

    public String getDetectedIntent() {
        return detectedIntent;
    }

    public Object getEmailFrom() {
        return emailFrom;
    }

    public Object getEmailId() {
        return emailId;
    }

    public Object getEmailTo() {
        return emailTo;
    }

    public Object getExpectedIntent() {
        return expectedIntent;
    }

    public String getFromId() {
        return fromId;
    }

    public Object getHuman() {
        return human;
    }

    public String getId() {
        return id;
    }

    public Object getMedium() {
        return medium;
    }

    public Object getSmsFrom() {
        return smsFrom;
    }

    public Object getSmsId() {
        return smsId;
    }

    public Object getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public Object getType() {
        return type;
    }

    public void setAiResponse(AiResponse aiResponse) {
        this.aiResponse = aiResponse;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDateCreation(String dateCreation) {
        this.dateCreation = dateCreation;
    }

    public void setDetectedIntent(String detectedIntent) {
        this.detectedIntent = detectedIntent;
    }

    public void setEmailFrom(Object emailFrom) {
        this.emailFrom = emailFrom;
    }

    public void setEmailId(Object emailId) {
        this.emailId = emailId;
    }

    public void setEmailTo(Object emailTo) {
        this.emailTo = emailTo;
    }

    public void setExpectedIntent(Object expectedIntent) {
        this.expectedIntent = expectedIntent;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setHuman(Object human) {
        this.human = human;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedium(Object medium) {
        this.medium = medium;
    }

    public void setSmsFrom(Object smsFrom) {
        this.smsFrom = smsFrom;
    }

    public void setSmsId(Object smsId) {
        this.smsId = smsId;
    }

    public void setSubject(Object subject) {
        this.subject = subject;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(Object type) {
        this.type = type;
    }

}
