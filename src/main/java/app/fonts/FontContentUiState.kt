/*
 * Holds what one font entry needs for display: name, typeface, selected and recommended flags, and
 * a label. The secondary constructor derives the label and starts unselected. equals, hashCode and
 * toString are written out over all five fields in the form a data class would generate.
 */
package app.fonts

import android.graphics.Typeface

class FontContentUiState(
    val name: String,
    val typeface: Typeface,
    val isSelected: Boolean,
    val isRecommended: Boolean,
    val displayName: String,
) {
    /**
     * Example: "Lobster-Regular" that is not recommended gets the label "Lobster"; if recommended,
     * it keeps the full name. A name without "-" stays whole, because substringBefore returns the
     * whole string when the delimiter is missing.
     */
    constructor(
        name: String,
        typeface: Typeface,
        isRecommended: Boolean,
    ) : this(
        name,
        typeface,
        isSelected = false,
        isRecommended = isRecommended,
        displayName = if (isRecommended) name else name.substringBefore("-"),
    )

    /**
     * Typeface is compared through its own equals, so two entries match only if that check agrees.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FontContentUiState) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        if (this.typeface != other.typeface) {
            return false
        }
        if (this.isSelected != other.isSelected) {
            return false
        }
        if (this.isRecommended != other.isRecommended) {
            return false
        }
        if (this.displayName != other.displayName) {
            return false
        }
        return true
    }

    /**
     * Computes ((((name*31 + typeface)*31 + isSelected)*31 + isRecommended)*31) + displayName, so
     * objects that are equal under equals always hash equal.
     */
    override fun hashCode(): Int {
        var result = this.name.hashCode() * 31
        result = ((((this.typeface.hashCode() + result) * 31 + this.isSelected.hashCode()) * 31) + this.isRecommended.hashCode()) * 31
        return this.displayName.hashCode() + result
    }

    override fun toString(): String {
        val builder = StringBuilder(
            "FontContentUiState(name="
        )
        builder.append(this.name)
        builder.append(", typeface=")
        builder.append(this.typeface)
        builder.append(", isSelected=")
        builder.append(this.isSelected)
        builder.append(", isRecommended=")
        builder.append(this.isRecommended)
        builder.append(", displayName=")
        return builder.append(this.displayName).append(")").toString()
    }
}
