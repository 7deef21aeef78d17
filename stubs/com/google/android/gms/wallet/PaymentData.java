// Stand-in for play-services-wallet's com.google.android.gms.wallet.PaymentData (the library is not
// served by the registry). Google Pay is unavailable here, so the app is never handed a PaymentData;
// fromJson (the library's own factory) is called by tests only.
package com.google.android.gms.wallet;

public final class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData fromJson(String json) {
        return new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
