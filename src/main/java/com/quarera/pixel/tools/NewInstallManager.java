package com.quarera.pixel.tools;

/**
 * Allow to know if during this session, the app just installed.
 *
 * With this information, we can differenciate an existing user from a new user.
 */
public class NewInstallManager {


    /**
     * Lives only in memory, so it resets to false when the process restarts. Nothing ever sets it
     * back to false.
     */
    private static boolean isNewInstall = false;

    /**
     * Return true when onNewInstall was called during this session.
     */
    public static boolean isNewInstall() {
        return isNewInstall;
    }

    public static void onNewInstall() {
        isNewInstall = true;
    }
}
