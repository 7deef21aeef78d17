/*
 * Immutable option-type entry: a selection flag, a format string, a button icon model and two
 * separate product lists, plain and premium. Equality compares all five fields, including the icon
 * through its own equals and both lists element by element in order.
 */
package app.customproduct.model;

import java.util.ArrayList;

import hashing.HashCombiner;

public final class CustomProductDetailsTypeUiModel {
    public final CustomProductDetailsTypeButtonIconUiModel buttonIcon;
    public final String format;
    public final boolean isSelected;
    public final ArrayList products;
    public final ArrayList productsPremium;

    public CustomProductDetailsTypeUiModel(boolean isSelected, String format, CustomProductDetailsTypeButtonIconUiModel buttonIcon, ArrayList products, ArrayList productsPremium) {
        this.isSelected = isSelected;
        this.format = format;
        this.buttonIcon = buttonIcon;
        this.products = products;
        this.productsPremium = productsPremium;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomProductDetailsTypeUiModel)) {
            return false;
        }
        CustomProductDetailsTypeUiModel customProductDetailsTypeUiModel = (CustomProductDetailsTypeUiModel) obj;
        // The flag is compared first as a cheap primitive check. Every reference field, buttonIcon
        // included, must be non-null.
        return this.isSelected == customProductDetailsTypeUiModel.isSelected && this.format.equals(customProductDetailsTypeUiModel.format) && this.buttonIcon.equals(customProductDetailsTypeUiModel.buttonIcon) && this.products.equals(customProductDetailsTypeUiModel.products) && this.productsPremium.equals(customProductDetailsTypeUiModel.productsPremium);
    }

    public final int hashCode() {
        CustomProductDetailsTypeButtonIconUiModel customProductDetailsTypeButtonIconUiModel = this.buttonIcon;
        // The running value starts from isSelected*31 and folds in format. From buttonIcon it
        // takes only getImageUrl(), not the whole icon. Then come products and productsPremium,
        // each behind a 31 multiplier. The icon must therefore be non-null and its image URL must
        // be hashable.
        return this.productsPremium.hashCode() + ((this.products.hashCode() + HashCombiner.addStringHash(HashCombiner.addStringHash(Boolean.hashCode(this.isSelected) * 31, this.format, 31), customProductDetailsTypeButtonIconUiModel.getImageUrl(), 31)) * 31);
    }

    public final String toString() {
        return "CustomProductDetailsTypeUiModel(isSelected=" + this.isSelected + ", format=" + this.format + ", buttonIcon=" + this.buttonIcon + ", products=" + this.products + ", productsPremium=" + this.productsPremium + ")";
    }
}
