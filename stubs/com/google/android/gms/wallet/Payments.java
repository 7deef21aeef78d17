// Stand-in for play-services-wallet's com.google.android.gms.wallet.Payments (the old Android Pay
// API, not served by the registry); Wallet.Payments answers that no wallet is ready.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Payments {
    PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client);

    void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode);

    void changeMaskedWallet(GoogleApiClient client, String googleTransactionId, String merchantTransactionId, int requestCode);
}
