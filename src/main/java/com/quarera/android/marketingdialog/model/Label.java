package com.quarera.android.marketingdialog.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body text of a marketing dialog and its colour.
 */
public class Label implements Serializable
{

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("textColor")
    @Expose
    private String textColor;

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getTextColor()
    {
        return textColor;
    }

    public void setTextColor(String textColor)
    {
        this.textColor = textColor;
    }
}
