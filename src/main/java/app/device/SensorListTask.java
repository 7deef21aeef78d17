/*
 * Wraps a ProgressUpdate owner, a sensor and a mode as a Callable, so the work can be submitted to
 * an executor. When it runs, it reads the owner's snapshot, checks the flag for the group the mode
 * selects, and either delegates to ProgressUpdate.buildList with that group's values or returns
 * cu.x_2.a.
 */
package app.device;

import android.hardware.Sensor;

import app.dispatch3.ProgressUpdate;

import java.util.List;
import java.util.concurrent.Callable;

public final class SensorListTask implements Callable {
    public final int mode;
    public final ProgressUpdate owner;
    public final Sensor sensor;

    public SensorListTask(ProgressUpdate owner, Sensor sensor, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.sensor = sensor;
    }

    // Mode 0 uses the first group of snapshot settings, any other mode the second.
    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                ProgressUpdate owner = this.owner;
                // The snapshot is read when call runs, not when the task is built, so it reflects
                // the owner's state at run time.
                ProbeSnapshot snap = (ProbeSnapshot) owner.snapshot;
                if (snap.flagA) {
                    return ProgressUpdate.buildList(owner, sensor, snap.intC, snap.longB, snap.intD);
                }
                return cu.x_2.a;
            default:
                owner = this.owner;
                snap = (ProbeSnapshot) owner.snapshot;
                if (snap.flagE) {
                    return ProgressUpdate.buildList(owner, sensor, snap.intG, snap.longF, snap.intH);
                }
                return cu.x_2.a;
        }
    }
}
