package com.quarera.android.steve.message;

import com.quarera.common.datamodel.PrintOrderMulti;

import java.io.Serializable;

/**
 * Base type for chat entries. Subclasses return null for the parts they do not carry.
 */
public abstract class Message implements Serializable {
    public abstract String getMessage();

    public abstract void setMessage(String message);

    public abstract String getAction();

    public abstract Message getNextMessage();

    public abstract PrintOrderMulti getOrder();

}
