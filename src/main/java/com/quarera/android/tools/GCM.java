/*
 * Registers the device for Google Cloud Messaging on a background thread and reports the id to the
 * server when the user or local storage does not already have it. init checks that Play services
 * are available, obtains a registration id for SENDER_ID and decides whether register must run.
 * register sends the device record over RPC and stores the id locally only after that call
 * returns.
 */
package com.quarera.android.tools;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quarera.Config;
import com.quarera.android.Quarera;
import com.quarera.common.datamodel.AndroidDevice;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;

import org.androidannotations.api.BackgroundExecutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GCM {
	
	private final static Logger LOG = LoggerFactory.getLogger(GCM.class);
	
	/**
	 * Sender id read from the configuration key gcm.id and passed to
	 * GoogleCloudMessaging.register.
	 */
	protected static final String SENDER_ID = Config.getProperty("gcm.id");
	
	public static void init() {
		BackgroundExecutor.execute(new Runnable() { public void run() {
			try {
				Context context = Quarera.getAppContext();

				int googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
				if (googlePlayServicesAvailable != ConnectionResult.SUCCESS) {
					LOG.warn("googlePlayServicesAvailable : " + googlePlayServicesAvailable);
					return;
				}

				GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
				
				String regId = gcm.register(SENDER_ID);
				LOG.debug("regId : "+regId);
				if (ToolString.isBlank(regId)) {
					LOG.warn("regId is empty");
					return;
				}
				
				// Registration is skipped only when both checks agree: the id appears on one of a
				// non-guest user's devices, and it equals the locally stored id. A guest user
				// therefore always re-registers.
				boolean alreadyRegistered = false;
				if (Users.getUser().isNotGuest()) {
					for (AndroidDevice androidDevice : Users.getUser().getAndroidDevices().values()) {
						if (regId.equals(androidDevice.getGcmId())) {
							alreadyRegistered = true;
						}
					}
				}
				// the locally stored id must match too, otherwise register again
				if (!regId.equals(Utils.getGcmId())) {
					alreadyRegistered = false;
				}
				if (alreadyRegistered) {
					LOG.debug("already registered");
				} else {
					register(regId);
				}
				
			} catch (Throwable e) {
				LOG.error(ToolException.stack2string(e));
			}
		}});
		
	}
	
	private static void register(final String gcmId) {
		BackgroundExecutor.execute(new Runnable() { public void run() {
			try {
				LOG.debug("registering on server :" +gcmId);
				AndroidDevice androidDevice = Utils.createAndroidDevice();
				androidDevice.setGcmId(gcmId);
				RPC.getRpcService().registerDevice(Utils.getUserId(), androidDevice);
				// Stored only after the RPC succeeds; if it throws, the local id stays unchanged,
				// so the next init sees a mismatch and tries again.
				Utils.setGcmId(gcmId);
			} catch (Throwable e) {
				LOG.error(ToolException.stack2string(e));
			}
		}});
	}
	
}
