package com.quarera.android.googlephotos;

import com.google.gson.annotations.SerializedName;

import i.v.d.i_2;

/**
 * If Gson builds this from JSON, the constructor is skipped, so a missing key leaves its field
 * null or 0.
 */
public final class GooglePhotosError {
	private final @SerializedName ("code") int code;
	private final @SerializedName ("message") String message;
	private final @SerializedName ("status") String status;

	public GooglePhotosError(int code, String message, String status) {
		i_2.b(message, "message");
		i_2.b(status, "status");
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
