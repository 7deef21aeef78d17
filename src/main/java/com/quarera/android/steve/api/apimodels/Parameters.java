/*
 * Gson model of extracted parameters. Keys containing dots or dashes, such as given-name.original,
 * cannot be Java names, so @SerializedName maps each one to a camel-case field. Each base key has
 * a matching .original key kept as its own string. given-name and number are lists of untyped
 * Object, so Gson fills them with Strings, Doubles, maps or lists as the JSON holds, while number1
 * and ordinal are single strings. Absent keys leave their fields null, so the null initialisers on
 * the lists add nothing.
 */
package com.quarera.android.steve.api.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Parameters {

    @SerializedName("ordinal")
    @Expose
    private String ordinal;
    /**
     * Typed as a List, so if the JSON holds a bare string here instead of an array, Gson throws a
     * JsonSyntaxException rather than wrapping the string.
     */
    @SerializedName("given-name")
    @Expose
    private List<Object> givenName = null;
    @SerializedName("given-name.original")
    @Expose
    private String givenNameOriginal;
    @SerializedName("number")
    @Expose
    private List<Object> number = null;
    @SerializedName("number.original")
    @Expose
    private String numberOriginal;
    @SerializedName("number1")
    @Expose
    private String number1;
    @SerializedName("number1.original")
    @Expose
    private String number1Original;
    @SerializedName("ordinal.original")
    @Expose
    private String ordinalOriginal;

    public List<Object> getGivenName() {
        return givenName;
    }

    public String getGivenNameOriginal() {
        return givenNameOriginal;
    }

    public List<Object> getNumber() {
        return number;
    }

    public String getNumber1() {
        return number1;
    }

    public String getNumber1Original() {
        return number1Original;
    }

    public String getNumberOriginal() {
        return numberOriginal;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public String getOrdinalOriginal() {
        return ordinalOriginal;
    }

    public void setGivenName(List<Object> givenName) {
        this.givenName = givenName;
    }

    public void setGivenNameOriginal(String givenNameOriginal) {
        this.givenNameOriginal = givenNameOriginal;
    }

    public void setNumber(List<Object> number) {
        this.number = number;
    }

    public void setNumber1(String number1) {
        this.number1 = number1;
    }

    public void setNumber1Original(String number1Original) {
        this.number1Original = number1Original;
    }

    public void setNumberOriginal(String numberOriginal) {
        this.numberOriginal = numberOriginal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setOrdinalOriginal(String ordinalOriginal) {
        this.ordinalOriginal = ordinalOriginal;
    }

}
