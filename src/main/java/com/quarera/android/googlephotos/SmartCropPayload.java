/*
 * Carries a single float aspect ratio, stored as given without any range check.
 */
package com.quarera.android.googlephotos;

public final class SmartCropPayload {
	private final float aspect_ratio;

	public SmartCropPayload(float aspect_ratio) {
		this.aspect_ratio = aspect_ratio;
	}

	public final float getAspect_ratio() {
	    return aspect_ratio;
	}


}
