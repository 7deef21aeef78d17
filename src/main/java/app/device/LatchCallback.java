/*
 * Error callback that releases a LocationLatch with no location. Both mode branches run the same
 * steps. If the latch is still open, the callback clears the location and counts down, waking any
 * waiter. If the latch was already released, it only calls getClass() on the listener and leaves
 * the state alone.
 */
package app.device;

import app.listeners.ErrorCallback;

public final class LatchCallback implements ErrorCallback {
    public final LocationLatch target;
    public final int mode;

    public LatchCallback(LocationLatch target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onError(Exception error) {
        switch(this.mode) {
            case 0: {
                LocationLatch state = this.target;
                if (state.latch.getCount() == 0L) {
                    state.listener.getClass();
                } else {
                    // Location is cleared before countDown, so a thread woken from await reads
                    // null rather than an older value.
                    state.location = null;
                    state.latch.countDown();
                }

                return;
            }
            default: {
                LocationLatch state = this.target;
                if (state.latch.getCount() == 0L) {
                    state.listener.getClass();
                } else {
                    state.location = null;
                    state.latch.countDown();
                }

                return;
            }
        }
    }
}
