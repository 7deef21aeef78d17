package com.quarera.pixel.analytics.referrer;

import android.content.Context;
import android.os.RemoteException;

import com.quarera.pixel.tools.SharedPreferencesManager;

import e.b.a.a.a;
import e.b.a.a.c_2;
import e.b.a.a.d_2;

public class InstallReferrer implements c_2 {
    private a mReferrerClient;
    public static final String INSTALL_REFERRER_KEY = "install_referrer";

    /**
     * Counts the request before the client is built, so every attempt is tracked even if setup
     * never calls back. The client is given this instance, which receives the callbacks below.
     */
    public InstallReferrer(Context context) {
        ReferrerAnalytics.Companion.trackReferrerRequested();
        mReferrerClient = a.a(context).a();
        mReferrerClient.a(this);
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case 1: // service unavailable
                ReferrerAnalytics.Companion.trackReferrerState("SERVICE_UNAVAILABLE");
                l.a.a.e("Unable to connect to the service");
                break;
            case 2: // feature not supported
                ReferrerAnalytics.Companion.trackReferrerState("FEATURE_NOT_SUPPORTED");
                l.a.a.e("InstallReferrer not supported");
                break;
            case 0: // ok
                ReferrerAnalytics.Companion.trackReferrerState("OK");
                try {
                    l.a.a.d("InstallReferrer conneceted");
                    // A RemoteException from reading or handling the details, or from the client
                    // call after it, skips the rest of this case and is counted as a referrer
                    // error.
                    handleReferrer(mReferrerClient.b());
                    mReferrerClient.a();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    com.google.firebase.crashlytics.c_2.a().a(e);
                    ReferrerAnalytics.Companion.trackReferrerError();
                }
                break;
            default:
                ReferrerAnalytics.Companion.trackReferrerState("RESPONSE_CODE_NOT_FOUND");
                l.a.a.e("responseCode not found.");
        }

    }


    /**
     * A null result still goes to the Adjust fallback, with a null referrer. A non-null value is
     * stored under install_referrer before attribution runs.
     */
    private void handleReferrer(d_2 referrerDetails) {
        if (referrerDetails != null) {
            SharedPreferencesManager.setStringProperty(INSTALL_REFERRER_KEY, referrerDetails.b());
            ReferrerAnalytics.Companion.trackReferrer(referrerDetails);
            ReferrerAnalysisManager.attributeInstall(referrerDetails.b());
        } else {
            ReferrerAnalytics.Companion.trackNullResponse();
            ReferrerAnalysisManager.reportAttributionViaAdjust(null);
        }
    }

    /**
     * Left empty: nothing here reconnects or retries.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

}
