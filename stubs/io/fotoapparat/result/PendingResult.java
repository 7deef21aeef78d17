// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// a result that arrives later, handed to its callback on the main thread.
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<T> {

    public interface Callback<T> {
        void onResult(T result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean done;
    private T result;
    private Callback<T> callback;

    public void whenAvailable(Callback<T> callback) {
        synchronized (this) {
            this.callback = callback;
            if (!done) {
                return;
            }
        }
        deliver();
    }

    public void complete(T value) {
        synchronized (this) {
            result = value;
            done = true;
            if (callback == null) {
                return;
            }
        }
        deliver();
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
