/*
 * Holds one photo's camera make and model, focal length, aperture, ISO value and print metadata in
 * final fields. The constructor sets each field once, and each getter returns its field unchanged,
 * so an instance never changes after it is built.
 */
package com.quarera.android.googlephotos;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable photo metadata. Only cameraMake and cameraModel are null-checked. The three doubles
 * and printMetadata are stored exactly as given, so printMetadata comes back as whatever the
 * caller passed.
 */
public final class GPhoto {
	private final String cameraMake;
	private final String cameraModel;

	private final double focalLength;
	private final double apertureFNumber;
	private final double isoEquivalent;

	/**
	 * Callers of getPrintMetadata must be ready for null here.
	 */
	private final GPrintMetadata printMetadata;

	public GPhoto(String cameraMake
	              , String cameraModel
	              , double focalLength
	              , double apertureFNumber
	              , double isoEquivalent
	              , GPrintMetadata printMetadata) {
		// A null make or model throws here, so the constructor never completes with a missing
		// camera name.
		Intrinsics.checkNotNullParameter(cameraMake, "cameraMake");
		Intrinsics.checkNotNullParameter(cameraModel, "cameraModel");
		this.cameraMake = cameraMake;
		this.cameraModel = cameraModel;
		this.focalLength = focalLength;
		this.apertureFNumber = apertureFNumber;
		this.isoEquivalent = isoEquivalent;
		this.printMetadata = printMetadata;
	}

	public final double getApertureFNumber() {
	    return apertureFNumber;
	}

	public final String getCameraMake() {
	    return cameraMake;
	}

	public final String getCameraModel() {
	    return cameraModel;
	}

	public final double getFocalLength() {
	    return focalLength;
	}

	public final double getIsoEquivalent() {
	    return isoEquivalent;
	}

	public final GPrintMetadata getPrintMetadata() {
	    return printMetadata;
	}


}
