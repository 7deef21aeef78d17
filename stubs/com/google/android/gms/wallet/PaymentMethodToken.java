// Stand-in for play-services-wallet's com.google.android.gms.wallet.PaymentMethodToken (the old
// Android Pay API, not served by the registry): the gateway token of a full wallet.
package com.google.android.gms.wallet;

public final class PaymentMethodToken {
    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
