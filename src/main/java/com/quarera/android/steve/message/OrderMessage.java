package com.quarera.android.steve.message;

import com.quarera.common.datamodel.PrintOrderMulti;

/**
 * Carries only an order. Text, action and next message are always null, and setMessage discards
 * its argument.
 */
public class OrderMessage extends Message {
    private PrintOrderMulti order;

    public OrderMessage(PrintOrderMulti order) {
        this.order = order;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public void setMessage(String message) {

    }

    @Override
    public String getAction() {
        return null;
    }

    @Override
    public Message getNextMessage() {
        return null;
    }

    @Override
    public PrintOrderMulti getOrder() {
        return order;
    }
}
