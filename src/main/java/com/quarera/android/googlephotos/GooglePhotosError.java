/*
 * Holds an error's numeric code, message and status. SerializedName maps each field to the JSON
 * keys code, message and status for Gson, and the constructor requires message and status to be
 * non-null.
 */
package com.quarera.android.googlephotos;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class GooglePhotosError {
	private final @SerializedName ("code") int code;
	private final @SerializedName ("message") String message;
	private final @SerializedName ("status") String status;

	public GooglePhotosError(int code, String message, String status) {
		Intrinsics.checkNotNullParameter(message, "message");
		Intrinsics.checkNotNullParameter(status, "status");
		this.code = code;
		this.message = message;
		this.status = status;
	}

	public final int getCode() {
	    return code;
	}

	public final String getMessage() {
	    return message;
	}

	public final String getStatus() {
	    return status;
	}


}
