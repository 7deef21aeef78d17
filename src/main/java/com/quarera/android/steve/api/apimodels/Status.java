/*
 * Gson model of a reply status: a boxed Integer code and an errorType string, both null when
 * absent, so reading code into an int needs a null check first.
 */
package com.quarera.android.steve.api.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Status {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("errorType")
    @Expose
    private String errorType;

    public Integer getCode() {
        return code;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

}
