// Stand-in for play-services-wallet's com.google.android.gms.wallet.LineItem (the old Android Pay
// API, not served by the registry): one line of a wallet cart.
package com.google.android.gms.wallet;

public final class LineItem {
    String currencyCode;
    String description;
    String totalPrice;

    private LineItem() {
    }

    public static Builder newBuilder() {
        return new LineItem().new Builder();
    }

    public final class Builder {
        public Builder setCurrencyCode(String currencyCode) {
            LineItem.this.currencyCode = currencyCode;
            return this;
        }

        public Builder setDescription(String description) {
            LineItem.this.description = description;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            LineItem.this.totalPrice = totalPrice;
            return this;
        }

        public LineItem build() {
            return LineItem.this;
        }
    }
}
