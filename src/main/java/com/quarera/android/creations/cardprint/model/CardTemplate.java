/*
 * Holds one card design as Gson reads it: id, image, text box, sort index, thumbnail URL and full
 * URL, all final and exposed only through getters.
 */
package com.quarera.android.creations.cardprint.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class CardTemplate implements Serializable {
    @SerializedName("id")
    private final String id;
    /**
     * The JSON key is plural but maps to a single CardImage, so the payload must hold an object
     * here, not an array.
     */
    @SerializedName("images")
    private final CardImage image;
    @SerializedName("index")
    private final int index;
    /**
     * Same as images: the texts key must carry one object, which becomes the single CardText.
     */
    @SerializedName("texts")
    private final CardText text;
    @SerializedName("thumb_url")
    private final String thumb_url;
    @SerializedName("url")
    private final String url;

    /**
     * Throws at once if id, image, thumb_url or url is null; index is a primitive and needs no
     * check.
     */
    public CardTemplate(String id, CardImage image, int index, CardText text, String thumb_url, String url) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(thumb_url, "thumb_url");
        Intrinsics.checkNotNullParameter(url, "url");
        this.id = id;
        this.image = image;
        this.index = index;
        // text is the only reference not null-checked above, so getText() may return null.
        this.text = text;
        this.thumb_url = thumb_url;
        this.url = url;
    }

    public final String getId() {
        return this.id;
    }

    public final CardImage getImage() {
        return this.image;
    }

    public final int getIndex() {
        return this.index;
    }

    public final CardText getText() {
        return this.text;
    }

    public final String getThumb_url() {
        return this.thumb_url;
    }

    public final String getUrl() {
        return this.url;
    }
}
