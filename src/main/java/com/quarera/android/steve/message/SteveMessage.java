package com.quarera.android.steve.message;

import com.quarera.common.datamodel.PrintOrderMulti;

public class SteveMessage extends Message {
    private String message;
    private Message nextMessage;
    private String action;
    private PrintOrderMulti order = null;
    private String detectedIntent;

    /**
     * Defaults to false. Only the one-argument and three-string constructors set it to true, and
     * the four-argument constructor takes it as a parameter.
     */
    public boolean shouldAnimate() {
        return shouldAnimate;
    }

    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }

    private boolean shouldAnimate;

    /**
     * This constructor leaves shouldAnimate false and order null.
     */
    public SteveMessage(String message, Message nextMessage, String action, String detectedIntent) {
        this.message = message;
        this.nextMessage = nextMessage;
        this.action = action;
        this.detectedIntent = detectedIntent;
    }

    @Override
    public String getAction() {
        return action;
    }

    public String getDetectedIntent() {
        return detectedIntent;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Message getNextMessage() {
        return nextMessage;
    }

    @Override
    public PrintOrderMulti getOrder() {
        return order;
    }

    /**
     * Plain text message: it animates and has no action, order or intent.
     */
    public SteveMessage(String message) {
        this.message = message;
        this.nextMessage = null;
        this.action = null;
        this.shouldAnimate = true;
        detectedIntent = null;
    }

    /**
     * This is the only constructor that attaches an order. shouldAnimate stays false here.
     */
    public SteveMessage(String message, String action, PrintOrderMulti order) {
        this.message = message;
        this.nextMessage = null;
        this.action = action;
        this.order = order;
        detectedIntent = null;
    }

    public SteveMessage(String message, String action, boolean shouldAnimate, String detectedIntent) {
        this.message = message;
        this.nextMessage = null;
        this.action = action;
        this.shouldAnimate = shouldAnimate;
        this.detectedIntent = detectedIntent;
    }

    /**
     * Same as the four-argument form, with shouldAnimate fixed to true.
     */
    public SteveMessage(String message, String action, String detectedIntent) {
        this.message = message;
        this.nextMessage = null;
        this.action = action;
        this.shouldAnimate = true;
        this.detectedIntent = detectedIntent;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }
}
