// Stand-in for play-services-wallet's com.google.android.gms.wallet.PaymentData (the library is not
// served by the registry). Google Pay is unavailable here, so no PaymentData is ever handed out.
package com.google.android.gms.wallet;

public final class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }
}
