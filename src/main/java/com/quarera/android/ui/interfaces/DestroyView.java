package com.quarera.android.ui.interfaces;

/**
 * All that implements this is called to release resources
 *
 */
public interface DestroyView {
    /**
     * Implementations release what they hold here; the interface sets no rule on how often this is
     * called.
     */
    public void onDestroy();
}
