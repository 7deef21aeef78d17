package com.quarera.android.ui.interfaces;

/**
 * All that implements this will get the {@link #onPause()} method
 * called when the corresponding <code>Activity</code> is paused.
 */
public interface PauseView {
    /**
     * Anything stopped here should be restarted in the ResumeView counterpart.
     */
    public void onPause();
}
