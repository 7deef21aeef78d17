// Stand-in for play-services-wallet's com.google.android.gms.wallet.fragment.WalletFragmentInitParams
// (the old Android Pay API, not served by the registry).
package com.google.android.gms.wallet.fragment;

import com.google.android.gms.wallet.MaskedWalletRequest;

public final class WalletFragmentInitParams {
    MaskedWalletRequest maskedWalletRequest;
    int maskedWalletRequestCode = -1;

    private WalletFragmentInitParams() {
    }

    public static Builder newBuilder() {
        return new WalletFragmentInitParams().new Builder();
    }

    public final class Builder {
        public Builder setMaskedWalletRequest(MaskedWalletRequest request) {
            maskedWalletRequest = request;
            return this;
        }

        public Builder setMaskedWalletRequestCode(int requestCode) {
            maskedWalletRequestCode = requestCode;
            return this;
        }

        public WalletFragmentInitParams build() {
            return WalletFragmentInitParams.this;
        }
    }
}
