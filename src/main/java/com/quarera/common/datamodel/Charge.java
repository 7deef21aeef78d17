/*
 * Records one payment attempt for an order: amount, creation time, success and capture flags, and
 * optional error details, token and extra data. Long strings are kept as App Engine datastore Text
 * values and unwrapped to plain strings by the getters; the success and capture flags together
 * decide the status label.
 */
package com.quarera.common.datamodel;

import com.google.appengine.api.datastore.Text;

import java.io.Serializable;
import java.util.Date;

public class Charge implements Serializable {

    private static final long serialVersionUID = -507899999993930739L;

    /**
     * Leaves captured null, so the status reads "wait" or "fail" until setCaptured is called.
     */
    public Charge(String chargeId, String orderId, Date dateCreated, Double amount, boolean success) {
        this.id = chargeId;
        this.orderId = orderId;
        this.amount = amount;
        this.dateCreation = dateCreated;
        this.successful = success;
    }

    private Double amount;

    private Boolean captured;

    private Date dateCreation;

    private String errorCode;

    private Text errorMessage;

    private String id;

    private String orderId;

    private Text other;

    private Boolean successful;

    private String token;

    public Double getAmount() {
        return amount;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage == null ? null : errorMessage.getValue();
    }

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOther() {
        return other == null ? null : other.getValue();
    }

    /**
     * Successful and captured gives "success", successful but not captured gives "wait", and
     * anything unsuccessful gives "fail", whatever the capture flag.
     */
    public String getStatus() {
        return isSuccessful() ? isCaptured() ? "success" : "wait" : "fail";
    }

    public String getToken() {
        return token;
    }

    /**
     * A null flag counts as false here, as it does in isSuccessful.
     */
    public boolean isCaptured() {
        return captured == Boolean.TRUE;
    }

    public boolean isSuccessful() {
        return successful == null ? false : successful;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCaptured(boolean captured) {
        this.captured = captured;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Null clears the stored value instead of wrapping it; setOther follows the same rule.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage == null ? null : new Text(errorMessage);
    }

    public void setOther(String other) {
        this.other = other == null ? null : new Text(other);
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return id + ":" + orderId + ":" + getStatus() + ":" + dateCreation;
    }

}
