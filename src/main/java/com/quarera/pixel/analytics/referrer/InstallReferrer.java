/*
 * Requests the Play install referrer and passes the result on for attribution. The constructor
 * logs the request and starts the client connection with this object as the listener. The library
 * later calls onInstallReferrerSetupFinished with a response code, and each code is logged as a
 * referrerState event. Only OK reads the referrer details and hands them to handleReferrer, which
 * stores the referrer string, logs it and asks ReferrerAnalysisManager to attribute the install.
 * The connection is ended after the switch, whatever the code.
 */
package com.quarera.pixel.analytics.referrer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

import android.content.Context;
import android.os.RemoteException;

import com.quarera.pixel.tools.SharedPreferencesManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class InstallReferrer implements InstallReferrerStateListener {
    /**
     * Kept as a field because the setup callback arrives later and needs this same client to read
     * the referrer and to end the connection.
     */
    private InstallReferrerClient mReferrerClient;
    public static final String INSTALL_REFERRER_KEY = "install_referrer";

    public InstallReferrer(Context context) {
        ReferrerAnalytics.Companion.trackReferrerRequested();
        mReferrerClient = InstallReferrerClient.newBuilder(context).build();
        // The connection is asynchronous, so the constructor returns before any referrer is known
        // and results arrive only through the listener methods.
        mReferrerClient.startConnection(this);
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                ReferrerAnalytics.Companion.trackReferrerState("SERVICE_UNAVAILABLE");
                Timber.w("Unable to connect to the service");
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                ReferrerAnalytics.Companion.trackReferrerState("FEATURE_NOT_SUPPORTED");
                Timber.w("InstallReferrer not supported");
                break;
            case InstallReferrerClient.InstallReferrerResponse.OK:
                ReferrerAnalytics.Companion.trackReferrerState("OK");
                try {
                    Timber.v("InstallReferrer conneceted");
                    // getInstallReferrer can throw RemoteException. It is caught below, sent to
                    // Crashlytics and counted as a referrerError event, and handleReferrer is then
                    // skipped.
                    handleReferrer(mReferrerClient.getInstallReferrer());
                    mReferrerClient.endConnection();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    ReferrerAnalytics.Companion.trackReferrerError();
                }
                break;
            default:
                ReferrerAnalytics.Companion.trackReferrerState("RESPONSE_CODE_NOT_FOUND");
                Timber.w("responseCode not found.");
        }
        mReferrerClient.endConnection();

    }


    /**
     * A null details object still leads to attribution: the fallback is called with a null
     * referrer instead of going through attributeInstall.
     */
    private void handleReferrer(ReferrerDetails referrerDetails) {
        if (referrerDetails != null) {
            // Stored under install_referrer first, so the raw string is kept even when
            // attributeInstall later skips the install as already reported.
            SharedPreferencesManager.setStringProperty(INSTALL_REFERRER_KEY, referrerDetails.getInstallReferrer());
            ReferrerAnalytics.Companion.trackReferrer(referrerDetails);
            ReferrerAnalysisManager.attributeInstall(referrerDetails.getInstallReferrer());
        } else {
            ReferrerAnalytics.Companion.trackNullResponse();
            ReferrerAnalysisManager.reportAttributionViaAdjust(null);
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

}
