/*
 * Immutable product row with text identifiers, a nested price and specs model, a selection flag, a
 * list of simulations and a related product id. Equality and hashing cover all ten fields, and
 * they recurse into the nested models' own equals and hashCode. The string form prints every
 * field, nested models included.
 */
package app.customproduct.model;

import java.util.ArrayList;

import hashing.HashCombiner;

public final class CustomProductDetailsProductUiModel {
    public final String designId;
    public final String id;
    public final boolean isSelected;
    public final String name;
    public final String relatedSquareProductId;
    public final CustomProductDetailsSpecsUiModel specs;
    public final String shortName;
    public final ArrayList simulations;
    public final String size;
    public final CustomProductDetailsPriceUiModel price;

    public CustomProductDetailsProductUiModel(String id, String name, String shortName, String size, String designId, CustomProductDetailsPriceUiModel price, CustomProductDetailsSpecsUiModel specs, boolean isSelected, ArrayList simulations, String relatedSquareProductId) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.size = size;
        this.designId = designId;
        this.price = price;
        this.specs = specs;
        this.isSelected = isSelected;
        this.simulations = simulations;
        this.relatedSquareProductId = relatedSquareProductId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomProductDetailsProductUiModel)) {
            return false;
        }
        CustomProductDetailsProductUiModel customProductDetailsProductUiModel = (CustomProductDetailsProductUiModel) obj;
        // Checks fields in constructor order and stops at the first mismatch. Every reference
        // field is dereferenced, so none of them may be null. Simulations are compared with the
        // list's equals, which is element by element and sensitive to order.
        return this.id.equals(customProductDetailsProductUiModel.id) && this.name.equals(customProductDetailsProductUiModel.name) && this.shortName.equals(customProductDetailsProductUiModel.shortName) && this.size.equals(customProductDetailsProductUiModel.size) && this.designId.equals(customProductDetailsProductUiModel.designId) && this.price.equals(customProductDetailsProductUiModel.price) && this.specs.equals(customProductDetailsProductUiModel.specs) && this.isSelected == customProductDetailsProductUiModel.isSelected && this.simulations.equals(customProductDetailsProductUiModel.simulations) && this.relatedSquareProductId.equals(customProductDetailsProductUiModel.relatedSquareProductId);
    }

    public final int hashCode() {
        // Read from the inside out: id*31, then name, shortName, size and designId are added
        // through addStringHash. Next come price, specs, isSelected through combineBoolean,
        // simulations and finally relatedSquareProductId. Each step multiplies the running value
        // by 31, so changing the order changes every hash. The fields are the same as in equals,
        // which keeps equal objects hashing equally.
        return this.relatedSquareProductId.hashCode() + ((this.simulations.hashCode() + HashCombiner.combineBoolean((this.specs.hashCode() + ((this.price.hashCode() + HashCombiner.addStringHash(HashCombiner.addStringHash(HashCombiner.addStringHash(HashCombiner.addStringHash(this.id.hashCode() * 31, this.name, 31), this.shortName, 31), this.size, 31), this.designId, 31)) * 31)) * 31, 31, this.isSelected)) * 31);
    }

    public final String toString() {
        // Nested price, specs and simulations are appended through their own toString, so the
        // output nests their text.
        StringBuilder sb = new StringBuilder("CustomProductDetailsProductUiModel(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", shortName=");
        sb.append(this.shortName);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", designId=");
        sb.append(this.designId);
        sb.append(", price=");
        sb.append(this.price);
        sb.append(", specs=");
        sb.append(this.specs);
        sb.append(", isSelected=");
        sb.append(this.isSelected);
        sb.append(", simulations=");
        sb.append(this.simulations);
        sb.append(", relatedSquareProductId=");
        sb.append(this.relatedSquareProductId);
        sb.append(")");
        return sb.toString();
    }
}
