package com.quarera.android.ui.interfaces;

/**
 * All that implements this will get the {@link #onResume()} method
 * called when the corresponding <code>Activity</code> is resumed.
 */
public interface ResumeView {
    /**
     * Counterpart of PauseView; may run again after each pause.
     */
    public void onResume();
}
