// Stands in for Firebase Performance Monitoring's FirebasePerfOkHttpClient (com.google.firebase:firebase-perf,
// not served by the registry): runs the call without recording a network trace.
package com.google.firebase.perf.network;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
