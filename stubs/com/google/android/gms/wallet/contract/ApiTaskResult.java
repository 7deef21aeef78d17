// Stand-in for play-services-wallet's com.google.android.gms.wallet.contract.ApiTaskResult (the
// library is not served by the registry): the result of a wallet task with its status.
package com.google.android.gms.wallet.contract;

import com.google.android.gms.common.api.Status;

public class ApiTaskResult<T> {
    private final T result;
    private final Status status;

    public ApiTaskResult(T result, Status status) {
        this.result = result;
        this.status = status;
    }

    public T getResult() {
        return result;
    }

    public Status getStatus() {
        return status;
    }
}
