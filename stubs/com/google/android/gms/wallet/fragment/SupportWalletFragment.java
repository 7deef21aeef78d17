// Stand-in for play-services-wallet's com.google.android.gms.wallet.fragment.SupportWalletFragment
// (the old Android Pay API, not served by the registry): the wallet's buy button; with no wallet
// service it shows nothing and never returns a masked wallet.
package com.google.android.gms.wallet.fragment;

import androidx.fragment.app.Fragment;

public final class SupportWalletFragment extends Fragment {
    private WalletFragmentOptions options;
    private WalletFragmentInitParams initParams;

    public static SupportWalletFragment newInstance(WalletFragmentOptions options) {
        SupportWalletFragment fragment = new SupportWalletFragment();
        fragment.options = options;
        return fragment;
    }

    public void initialize(WalletFragmentInitParams initParams) {
        this.initParams = initParams;
    }
}
