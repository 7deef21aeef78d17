// Stand-in for play-services-wallet's com.google.android.gms.wallet.MaskedWalletRequest (the old
// Android Pay API, not served by the registry).
package com.google.android.gms.wallet;

public final class MaskedWalletRequest {
    PaymentMethodTokenizationParameters tokenizationParameters;
    String estimatedTotalPrice;
    String currencyCode;

    private MaskedWalletRequest() {
    }

    public static Builder newBuilder() {
        return new MaskedWalletRequest().new Builder();
    }

    public final class Builder {
        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            tokenizationParameters = parameters;
            return this;
        }

        public Builder setEstimatedTotalPrice(String estimatedTotalPrice) {
            MaskedWalletRequest.this.estimatedTotalPrice = estimatedTotalPrice;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            MaskedWalletRequest.this.currencyCode = currencyCode;
            return this;
        }

        public MaskedWalletRequest build() {
            return MaskedWalletRequest.this;
        }
    }
}
