/*
 * Holds, for the whole process, the list position of the last picked photo. It is created on the
 * first get and not persisted.
 */
package com.quarera.android.creations.photobook.photopicker;

public class PhotoPickerManager {
	private static PhotoPickerManager instance;

	public static PhotoPickerManager get() {
		if (instance == null) {
			instance = new PhotoPickerManager();
		}

		return instance;
	}

	private PhotoPickerManager() {

	}

	private int lastPosition = 0;

	public int getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}
}
