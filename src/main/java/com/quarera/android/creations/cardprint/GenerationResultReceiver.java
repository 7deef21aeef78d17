/*
 * Forwards each result delivered to this ResultReceiver, on the supplied Handler's thread, to the
 * Receiver set through setReceiver; results that arrive while no Receiver is set are dropped.
 */
package com.quarera.android.creations.cardprint;

import android.os.Bundle;
import android.os.Handler;

import android.support.v4.os.ResultReceiver;

public class GenerationResultReceiver extends ResultReceiver {
    private Receiver mReceiver;

    public GenerationResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }
}
