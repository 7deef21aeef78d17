/*
 * Listens for broadcasts and, when NetworkManager reports internet access, asks
 * GooglePhotosConnectManager to refresh the Google Photos data. The intent's content is not read.
 * One shared instance is kept in a static field and handed out by the companion's getInstance or
 * the static getInstance.
 */
package com.quarera.android.googlephotos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarera.pixel.tools.NetworkManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GooglePhotoNetworkReceiver extends BroadcastReceiver {
	/** The Singleton of the class */
	private static GooglePhotoNetworkReceiver INSTANCE = null;

	/** Holds the Singleton of the {@link GooglePhotoNetworkReceiver} class */
	public static final class Companion {
		/** The Singleton */
		public final GooglePhotoNetworkReceiver getINSTANCE() {
		    return INSTANCE;
		}

		public final GooglePhotoNetworkReceiver getInstance() {
			// Creates a receiver only when none is stored, then stores it, so later calls return
			// the same object until setINSTANCE replaces it.
			GooglePhotoNetworkReceiver instance = getINSTANCE();
			if (instance == null) {
				instance = new GooglePhotoNetworkReceiver();
			}
			setINSTANCE(instance);
			return instance;
		}

		public final void setINSTANCE(GooglePhotoNetworkReceiver receiver) {
			GooglePhotoNetworkReceiver.INSTANCE = receiver;
		}

		private Companion() {}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public final static Companion Companion = new Companion(null);

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast leads to this check; without an internet connection the broadcast has no
		// effect.
		if (NetworkManager.isInternetAvailable()) {
			GooglePhotosConnectManager.updateGooglePhotoData();
		}
	}

	public static final GooglePhotoNetworkReceiver getInstance() {
		return Companion.getInstance();
	}
}
