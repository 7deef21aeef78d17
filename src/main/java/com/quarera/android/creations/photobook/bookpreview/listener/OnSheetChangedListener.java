package com.quarera.android.creations.photobook.bookpreview.listener;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface OnSheetChangedListener {

    /**
     * Called when the sheet changes.
     */
    void onSheetChanged(int direction);
}
