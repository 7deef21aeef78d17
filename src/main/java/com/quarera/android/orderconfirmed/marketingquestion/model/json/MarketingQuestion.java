/*
 * Gson model for the root marketing-question payload: display colors, optional HTML, a title, a
 * text, an identifier and a list of Question entries, each reached through plain getters and
 * setters with no validation.
 */
package com.quarera.android.orderconfirmed.marketingquestion.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class MarketingQuestion {

    /**
     * These JSON keys contain hyphens, which Java names cannot, so SerializedName maps them onto
     * camel-case fields.
     */
    @SerializedName("background-color")
    @Expose
    private BackgroundColor backgroundColor;
    @SerializedName("button-color")
    @Expose
    private ButtonColor buttonColor;
    /**
     * Gson leaves null any field whose key is absent; nothing here supplies defaults.
     */
    @SerializedName("html")
    @Expose
    private String html;
    /**
     * Stays null, not empty, when the payload has no questions key, so callers must check before
     * iterating.
     */
    @SerializedName("questions")
    @Expose
    private List<Question> questions = null;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("identifier")
    @Expose
    private String identifier;

    public BackgroundColor getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(BackgroundColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public ButtonColor getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(ButtonColor buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
