package com.quarera.android.tools.keyboard;

/**
 * Classes implementing this interface want to be notified of changes in the soft keyboard height.
 */
public interface KeyboardHeightObserver {

    /**
     * Called when the keyboard height has changed
     *
     * @param height size of the keyboard
     * @param orientation the current device orientation
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
