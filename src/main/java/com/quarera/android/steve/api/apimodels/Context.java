/*
 * Gson model of a named context with an Integer lifespan; each field is null when its key is
 * absent, and ChatbotApiManager does not use it.
 */
package com.quarera.android.steve.api.apimodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Context {

    @SerializedName("lifespan")
    @Expose
    private Integer lifespan;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getLifespan() {
        return lifespan;
    }

    public String getName() {
        return name;
    }

    public void setLifespan(Integer lifespan) {
        this.lifespan = lifespan;
    }

    public void setName(String name) {
        this.name = name;
    }

}
