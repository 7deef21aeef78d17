// Stand-in for play-services-wallet's com.google.android.gms.wallet.contract.TaskResultContracts
// (the library is not served by the registry): GetPaymentDataResult, the activity-result contract
// that shows a wallet task's resolution and hands back the task's result. No wallet task can be
// made here (no payments client), so nothing is ever launched through it; a finished activity
// answers CANCELED when the customer backed out, else an internal error (no PaymentData comes back).
package com.google.android.gms.wallet.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;

public final class TaskResultContracts {
    private TaskResultContracts() {
    }

    public static final class GetPaymentDataResult extends ActivityResultContract<Task<PaymentData>, ApiTaskResult<PaymentData>> {
        @Override
        public Intent createIntent(Context context, Task<PaymentData> input) {
            throw new IllegalStateException("no wallet task has a resolution to show");
        }

        @Override
        public ApiTaskResult<PaymentData> parseResult(int resultCode, Intent intent) {
            return new ApiTaskResult<>(null, resultCode == Activity.RESULT_CANCELED ? Status.RESULT_CANCELED : Status.RESULT_INTERNAL_ERROR);
        }
    }
}
