/*
 * Keeps the grid position of the last picked photo for the whole process, created on the first
 * get, so each new picker can scroll back there.
 */
package com.quarera.android.creations.collagio.photopicker;

public class PhotoPickerManager {

    private static PhotoPickerManager instance;
    private int lastPosition = 0;

    private PhotoPickerManager() {
    }

    public static PhotoPickerManager get() {
        if (instance == null) {
            instance = new PhotoPickerManager();
        }
        return instance;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }


}
