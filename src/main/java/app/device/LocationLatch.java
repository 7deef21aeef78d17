/*
 * One-shot shared state: a latch of count 1, a volatile location meant to be written before the
 * latch is released, and a helper built with 27.
 */
package app.device;

import android.location.Location;
import app.runtime.CompositeHelper;
import java.util.concurrent.CountDownLatch;

public final class LocationLatch {
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile Location location;
    public final CompositeHelper listener = new CompositeHelper(27);
}
