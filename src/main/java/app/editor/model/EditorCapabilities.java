/*
 * Value holder for three lists of editor options (fonts, image filters and text colors), compared
 * and hashed by list contents.
 */
package app.editor.model;

import java.util.ArrayList;

public final class EditorCapabilities {
    public final ArrayList fontFamilies;
    public final ArrayList imageFilters;
    public final ArrayList textColors;

    /**
     * The lists are kept by reference, so a caller that later mutates one also changes this
     * object's equality and hash.
     */
    public EditorCapabilities(ArrayList fontFamilies, ArrayList imageFilters, ArrayList textColors) {
        this.fontFamilies = fontFamilies;
        this.imageFilters = imageFilters;
        this.textColors = textColors;
    }

    @Override
    public boolean equals(Object other) {
        // ArrayList.equals compares element by element in order; a null list here throws
        // NullPointerException.
        return this == other ? true : other instanceof EditorCapabilities && this.fontFamilies.equals(((EditorCapabilities)other).fontFamilies) && this.imageFilters.equals(((EditorCapabilities)other).imageFilters) && this.textColors.equals(((EditorCapabilities)other).textColors);
    }

    @Override
    public int hashCode() {
        // Hash = (fontFamilies * 31 + imageFilters) * 31 + textColors, using each list's own hash.
        return this.textColors.hashCode() + (this.imageFilters.hashCode() + this.fontFamilies.hashCode() * 0x1F) * 0x1F;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EditorCapabilitiesDomainModel(fontFamilies=");
        builder.append(this.fontFamilies);
        builder.append(", imageFilters=");
        builder.append(this.imageFilters);
        builder.append(", textColors=");
        builder.append(this.textColors);
        builder.append(')');
        return builder.toString();
    }
}
