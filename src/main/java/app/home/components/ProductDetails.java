package app.home.components;

import java.util.ArrayList;

/**
 * Value holder for one product's details. equals, hashCode and toString all cover the same six
 * fields.
 */
public final class ProductDetails extends FeedBase {
    public final String productId;

    public final String previewUrl;

    public final String productName;

    public final String productDescription;

    public final ArrayList productSizeSelector;

    public final ArrayList shortSellers;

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
            // Every field is dereferenced, so a null field throws NullPointerException. The two
            // lists compare element by element in order.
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
        // Fields are combined in declaration order with the factor 31. A field added to equals
        // must be added here too, so that equal instances keep hashing alike.
        int hash = hashing.HashCombiner.addStringHash(productId.hashCode() * 31, previewUrl, 31);
        int i3 = hashing.HashCombiner.addStringHash(hash, productName, 31);
        int hashCode2 = hashing.HashCombiner.addStringHash(i3, productDescription, 31);
        int i4 = productSizeSelector.hashCode() + hashCode2;
        int i5 = i4 * 31;
        int hashCode4 = i5 + shortSellers.hashCode();
        return hashCode4;
    }

    @Override
    public String toString() {
        final String str2 = ", previewUrl=";
        final String str5 = ", productSizeSelector=";
        final String str6 = ", shortSellers=";
        final String str7 = ")";
        StringBuilder stringBuilder = new StringBuilder("ProductDetails(productId=").append(productId).append(str2).append(previewUrl).append(", productName=");
        stringBuilder.append(productName).append(", productDescription=").append(productDescription).append(str5);
        stringBuilder.append(productSizeSelector);
        stringBuilder.append(str6);
        stringBuilder.append(shortSellers);
        stringBuilder.append(str7);
        return stringBuilder.toString();
    }
}
