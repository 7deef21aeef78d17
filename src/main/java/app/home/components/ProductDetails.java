/*
 * A FeedBase value for one product: id, preview URL, name, description, a size selector list and a
 * seller list. equals, hashCode and toString each cover all six fields, so two instances built
 * from equal data compare equal and hash alike.
 */
package app.home.components;

import java.util.ArrayList;

public final class ProductDetails extends FeedBase {
    public final String productId;

    public final String previewUrl;

    public final String productName;

    public final String productDescription;

    public final ArrayList productSizeSelector;

    public final ArrayList shortSellers;

    /**
     * No field is null-checked here. equals and hashCode call methods on all six, so all must be
     * non-null for those to work. The lists are kept by reference, so changing them later changes
     * both equality and the hash.
     */
    public ProductDetails(String productId, String previewUrl, String productName, String productDescription, ArrayList productSizeSelector, ArrayList shortSellers) {
        super();
        this.productId = productId;
        this.previewUrl = previewUrl;
        this.productName = productName;
        this.productDescription = productDescription;
        this.productSizeSelector = productSizeSelector;
        this.shortSellers = shortSellers;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ProductDetails) {
            ProductDetails that = (ProductDetails) other;
            // Equal only when all six fields are equal. The lists compare element by element in
            // order through ArrayList.equals.
            if (productId.equals(that.productId) && previewUrl.equals(that.previewUrl)
                    && productName.equals(that.productName) && productDescription.equals(that.productDescription)
                    && productSizeSelector.equals(that.productSizeSelector) && shortSellers.equals(that.shortSellers)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from productId's hash times 31, then folds in previewUrl, productName and
        // productDescription one after another through HashCombiner.addStringHash with factor 31.
        int hash = hashing.HashCombiner.addStringHash(productId.hashCode() * 31, previewUrl, 31);
        int withName = hashing.HashCombiner.addStringHash(hash, productName, 31);
        int withDescription = hashing.HashCombiner.addStringHash(withName, productDescription, 31);
        // The size selector hash is added without a further multiply. The sum is then multiplied
        // by 31 before the seller list hash is added.
        int withSizeSelector = productSizeSelector.hashCode() + withDescription;
        return withSizeSelector * 31 + shortSellers.hashCode();
    }

    @Override
    public String toString() {
        // Output takes the form ProductDetails(productId=p1, previewUrl=u, productName=n,
        // productDescription=d, productSizeSelector=[...], shortSellers=[...]).
        StringBuilder stringBuilder = new StringBuilder("ProductDetails(productId=").append(productId).append(", previewUrl=").append(previewUrl).append(", productName=");
        stringBuilder.append(productName).append(", productDescription=").append(productDescription).append(", productSizeSelector=");
        stringBuilder.append(productSizeSelector);
        stringBuilder.append(", shortSellers=");
        stringBuilder.append(shortSellers);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
