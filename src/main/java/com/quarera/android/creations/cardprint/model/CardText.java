/*
 * Describes where and how text sits on a card: a color string plus float width, height and x, y
 * position, read by Gson from JSON.
 */
package com.quarera.android.creations.cardprint.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class CardText implements Serializable {
    @SerializedName("color")
    private final String color;
    @SerializedName("height")
    private final float height;
    @SerializedName("width")
    private final float width;
    @SerializedName("x")
    private final float x;
    @SerializedName("y")
    private final float y;

    public CardText(String color, float height, float width, float x, float y) {
        Intrinsics.checkNotNullParameter(color, "color");
        this.color = color;
        this.height = height;
        this.width = width;
        this.x = x;
        this.y = y;
    }

    public final String getColor() {
        return this.color;
    }

    public final float getHeight() {
        return this.height;
    }

    /**
     * Not backed by a field: returns a fixed 5 whenever width is non-zero, else 0; width 120 gives
     * 5, width 0 or -0 gives 0, and NaN gives 5.
     */
    public final float getSize() {
        return this.width != 0.0f ? 5.0f : 0.0f;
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
