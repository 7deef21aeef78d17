/*
 * Gson model for one question entry: its id, type string, header, question text, option strings,
 * and three boolean flags for skipping, shuffling and an other option.
 */
package com.quarera.android.orderconfirmed.marketingquestion.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {

    /**
     * The flags are boxed so that missing keys stay null.
     */
    @SerializedName("option_skipable")
    @Expose
    private Boolean optionSkipable;
    @SerializedName("option_shuffle")
    @Expose
    private Boolean optionShuffle;
    @SerializedName("option_other")
    @Expose
    private Boolean optionOther;
    @SerializedName("question_type")
    @Expose
    private String questionType;
    /**
     * Null when the options key is absent.
     */
    @SerializedName("options")
    @Expose
    private List<String> options = null;
    @SerializedName("header")
    @Expose
    private String header;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("question")
    @Expose
    private String question;

    /**
     * Treats an absent flag as false instead of unboxing null; for example, JSON without
     * option_skipable gives false.
     */
    public boolean getOptionSkipable() {
        return optionSkipable != null && optionSkipable;
    }

    public boolean getOptionShuffle() {
        return optionShuffle != null && optionShuffle;
    }

    public boolean getOptionOther() {
        return optionOther != null && optionOther;
    }

    public String getQuestionType() {
        return questionType;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getHeader() {
        return header;
    }

    public String getId() {
        return id;
    }

    /**
     * Id is the only field with a setter, so it can be replaced after parsing.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

}
