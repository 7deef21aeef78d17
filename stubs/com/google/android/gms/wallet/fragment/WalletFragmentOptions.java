// Stand-in for play-services-wallet's com.google.android.gms.wallet.fragment.WalletFragmentOptions
// (the old Android Pay API, not served by the registry).
package com.google.android.gms.wallet.fragment;

public final class WalletFragmentOptions {
    int environment;
    int theme;
    int mode;

    private WalletFragmentOptions() {
    }

    public static Builder newBuilder() {
        return new WalletFragmentOptions().new Builder();
    }

    public final class Builder {
        public Builder setEnvironment(int environment) {
            WalletFragmentOptions.this.environment = environment;
            return this;
        }

        public Builder setTheme(int theme) {
            WalletFragmentOptions.this.theme = theme;
            return this;
        }

        public Builder setMode(int mode) {
            WalletFragmentOptions.this.mode = mode;
            return this;
        }

        public WalletFragmentOptions build() {
            return WalletFragmentOptions.this;
        }
    }
}
