/*
 * Value holder for a named font family and its list of styles, equal when both the name and the
 * styles match.
 */
package app.editor.model;

import java.util.ArrayList;

public final class FontFamily {
    public final String name;
    public final ArrayList styles;

    /**
     * The parameters come styles first and name second, the reverse of the field order.
     */
    public FontFamily(ArrayList styles, String name) {
        this.name = name;
        this.styles = styles;
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof FontFamily && this.name.equals(((FontFamily)other).name) && this.styles.equals(((FontFamily)other).styles);
    }

    @Override
    public int hashCode() {
        // The name hash times 31 plus the styles list hash; a null name or a null list throws
        // here.
        return this.styles.hashCode() + this.name.hashCode() * 0x1F;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FontFamilyDomainModel(name=");
        builder.append(this.name);
        builder.append(", styles=");
        builder.append(this.styles);
        builder.append(')');
        return builder.toString();
    }
}
