package com.quarera.android.marketingdialog.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Button of a marketing dialog.
 */
public class Button implements Serializable
{

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("textColor")
    @Expose
    private String textColor;

    @SerializedName("backgroundColor")
    @Expose
    private String backgroundColor;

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

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }
}
