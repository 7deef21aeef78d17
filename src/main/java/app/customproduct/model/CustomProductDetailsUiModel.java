/*
 * Immutable top-level details model: an id, a name, a description and a list of types. Its equals,
 * hashCode and toString cover all four fields and reach into the list's elements through the
 * list's own methods.
 */
package app.customproduct.model;

import java.util.ArrayList;

import hashing.HashCombiner;

public final class CustomProductDetailsUiModel {
    public final ArrayList customProductDetailsTypes;
    public final String description;
    public final String id;
    public final String name;

    public CustomProductDetailsUiModel(String id, String name, String description, ArrayList customProductDetailsTypes) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.customProductDetailsTypes = customProductDetailsTypes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomProductDetailsUiModel)) {
            return false;
        }
        CustomProductDetailsUiModel customProductDetailsUiModel = (CustomProductDetailsUiModel) obj;
        // String fields are compared first and the list last. All four fields must be non-null,
        // and the list matches only when its elements are equal in the same order.
        return this.id.equals(customProductDetailsUiModel.id) && this.name.equals(customProductDetailsUiModel.name) && this.description.equals(customProductDetailsUiModel.description) && this.customProductDetailsTypes.equals(customProductDetailsUiModel.customProductDetailsTypes);
    }

    public final int hashCode() {
        // id*31 is folded with name and then description through addStringHash at multiplier 31,
        // and the list hash is added last. As a result, reordering the types changes the hash.
        return this.customProductDetailsTypes.hashCode() + HashCombiner.addStringHash(HashCombiner.addStringHash(this.id.hashCode() * 31, this.name, 31), this.description, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CustomProductDetailsUiModel(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", customProductDetailsTypes=");
        sb.append(this.customProductDetailsTypes);
        sb.append(")");
        return sb.toString();
    }
}
