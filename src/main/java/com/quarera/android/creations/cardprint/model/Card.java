/*
 * Pairs a photo with the card template it is printed on, and holds fixed size constants. Being
 * Serializable lets a Card be put into an Intent extra and read back with getSerializableExtra,
 * which is how GenerateCardService receives it.
 */
package com.quarera.android.creations.cardprint.model;

import com.quarera.common.datamodel.CardTemplate;
import com.quarera.common.datamodel.Photo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Card implements Serializable {
    public static final Card.Companion Companion = new Card.Companion((DefaultConstructorMarker)null);
    /**
     * Numerically equal to 1110/1554, the height-to-width ratio of the bitmap GenerateCardService
     * renders.
     */
    public static final float CARD_RATIO = 0.71428573F;
    public static final int MIN_WIDTH = 700;
    public static final int MIN_HEIGHT = 500;
    private final Photo photo;
    private final CardTemplate template;

    public Card(Photo photo, CardTemplate template) {
        // Both arguments are checked before they are assigned, so a Card never holds a null photo
        // or template; a null argument throws at construction.
        Intrinsics.checkNotNullParameter(photo, "photo");
        Intrinsics.checkNotNullParameter(template, "template");
        this.photo = photo;
        this.template = template;
    }

    public final Photo getPhoto() {
        return this.photo;
    }

    public final CardTemplate getTemplate() {
        return this.template;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
