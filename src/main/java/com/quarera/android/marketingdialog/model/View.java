package com.quarera.android.marketingdialog.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Card of a marketing dialog: its background colour.
 */
public class View implements Serializable
{

    @SerializedName("backgroundColor")
    @Expose
    private String backgroundColor;

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }
}
