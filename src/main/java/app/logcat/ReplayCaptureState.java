/*
 * Holds the options given at construction along with three flags and a wireframe; the flags start
 * false and the wireframe starts null, and other code changes them.
 */
package app.logcat;

import com.brimelio.internal.replay.RRWireframe;

/** Mutable state for replay capture. */
public final class ReplayCaptureState {
  public final qg.a_2 options;
  public boolean isCapturing;
  public boolean isPaused;
  public boolean isDirty;
  public RRWireframe wireframe;

  public ReplayCaptureState(qg.a_2 options) {
    this.options = options;
    this.isCapturing = false;
    this.isPaused = false;
    this.isDirty = false;
    this.wireframe = null;
  }
}
