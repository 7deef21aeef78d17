package com.quarera.android.creations.cardprint.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where the photo sits on a card template, kept as floats exactly as received (like CardText).
 */
public final class CardImage implements Serializable {
    @SerializedName("height")
    private final float height;
    @SerializedName("width")
    private final float width;
    @SerializedName("x")
    private final float x;
    @SerializedName("y")
    private final float y;

    public CardImage(float height, float width, float x, float y) {
        this.height = height;
        this.width = width;
        this.x = x;
        this.y = y;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }
}
