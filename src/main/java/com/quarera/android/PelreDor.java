package com.quarera.android;

import android.app.Application;
import android.content.Context;

import com.quarera.android.helpcenter.zendesk.ZendeskManager;
import com.quarera.android.tools.AcraHttpSender;

import org.acra.ACRA;

/**
 * The app as the legacy code names it: its package name and whether the start has set the
 * holders, the pixel tools' config provider, the crash reports (ACRA, sent by AcraHttpSender) and the
 * help centre (Zendesk, {@link ZendeskManager}) up
 * ({@link #onAppCreate(Context)}, called once from Application.onCreate).
 */
public class PelreDor extends Quarera {

    private static volatile boolean applicationReady;

    public static void onAppCreate(Context context) {
        Quarera.setUp(context);
        com.quarera.pixel.tools.Config.provider = new QuareraConfigProvider(context);
        ACRA.init((Application) context.getApplicationContext());
        ACRA.getErrorReporter().setReportSender(new AcraHttpSender(null));
        ZendeskManager.init(context);
        applicationReady = true;
    }

    public static boolean isApplicationReady() {
        return applicationReady;
    }

    public static String getAppPackageName() {
        return getAppContext().getPackageName();
    }
}
