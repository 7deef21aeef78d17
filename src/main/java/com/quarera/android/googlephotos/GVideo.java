/*
 * Holds a video's camera make and model, its frame rate and a status string in final fields, set
 * once by the constructor.
 */
package com.quarera.android.googlephotos;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable video metadata. The three strings are null-checked, and fps is stored as given.
 */
public final class GVideo {
	private final String cameraMake;
	private final String cameraModel;

	private final double fps;
	private final String status;

	public GVideo(String cameraMake, String cameraModel, double fps, String status) {
		// A null make, model or status throws here before any field is assigned; fps is a
		// primitive, so zero or negative rates are kept as they are.
		Intrinsics.checkNotNullParameter(cameraMake, "cameraMake");
		Intrinsics.checkNotNullParameter(cameraModel, "cameraModel");
		Intrinsics.checkNotNullParameter(status, "status");
		this.cameraMake = cameraMake;
		this.cameraModel = cameraModel;
		this.fps = fps;
		this.status = status;
	}

	public final String getCameraMake() {
	    return cameraMake;
	}

	public final String getCameraModel() {
	    return cameraModel;
	}

	public final double getFps() {
	    return fps;
	}

	public final String getStatus() {
	    return status;
	}


}
