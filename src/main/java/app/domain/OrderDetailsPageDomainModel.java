/*
 * Value object for a page with a name, a layer list and a preview URL, with equality over all
 * three.
 */
package app.domain;

import java.util.ArrayList;

public final class OrderDetailsPageDomainModel {
    public final String name;
    public final ArrayList layers;
    public final String previewUrl;

    /**
     * Parameters come in the order name, previewUrl, layers, unlike the field order, so callers
     * must pass the URL second.
     */
    public OrderDetailsPageDomainModel(final String name, final String previewUrl, final ArrayList layers) {
        this.name = name;
        this.layers = layers;
        this.previewUrl = previewUrl;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || (o instanceof OrderDetailsPageDomainModel && this.name.equals(((OrderDetailsPageDomainModel)o).name) && this.layers.equals(((OrderDetailsPageDomainModel)o).layers) && this.previewUrl.equals(((OrderDetailsPageDomainModel)o).previewUrl));
    }

    @Override
    public int hashCode() {
        // Folds name, then layers, then previewUrl with factor 31. Every field must be non-null,
        // or equals and hashCode throw NullPointerException.
        return this.previewUrl.hashCode() + (this.layers.hashCode() + this.name.hashCode() * 31) * 31;
    }

    @Override
    public String toString() {
        final StringBuilder append = new StringBuilder("OrderDetailsPageDomainModel(name=");
        append.append(this.name);
        append.append(", layers=");
        append.append(this.layers);
        append.append(", previewUrl=");
        append.append(this.previewUrl);
        append.append(")");
        return append.toString();
    }
}
