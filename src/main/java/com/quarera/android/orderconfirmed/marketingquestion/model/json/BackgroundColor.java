/*
 * Gson model for a color given as separate r, g and b numbers under single-letter keys. The boxed
 * Double fields let an absent key be told apart from a zero value.
 */
package com.quarera.android.orderconfirmed.marketingquestion.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BackgroundColor {

    @SerializedName("b")
    @Expose
    private Double b;
    @SerializedName("g")
    @Expose
    private Double g;
    /**
     * Missing keys leave null.
     */
    @SerializedName("r")
    @Expose
    private Double r;

    public Double getB() {
        return b;
    }

    public void setB(Double b) {
        this.b = b;
    }

    public Double getG() {
        return g;
    }

    public void setG(Double g) {
        this.g = g;
    }

    public Double getR() {
        return r;
    }

    public void setR(Double r) {
        this.r = r;
    }
}
