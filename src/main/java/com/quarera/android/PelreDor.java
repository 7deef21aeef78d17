package com.quarera.android;

import android.content.Context;

/**
 * The app as the legacy code names it: its package name and whether the start has set the
 * holders and the pixel tools' config provider up ({@link #onAppCreate(Context)}, called once from Application.onCreate).
 */
public class PelreDor extends Quarera {

    private static volatile boolean applicationReady;

    public static void onAppCreate(Context context) {
        Quarera.setUp(context);
        com.quarera.pixel.tools.Config.provider = new QuareraConfigProvider(context);
        applicationReady = true;
    }

    public static boolean isApplicationReady() {
        return applicationReady;
    }

    public static String getAppPackageName() {
        return getAppContext().getPackageName();
    }
}
