// Stand-in for com.facebook.FacebookSession, the old Facebook SDK helper that opens the active
// read session (not served by the registry). Without the SDK there is no login dialog: opening
// fails and the callback gets the closed session with the reason.
package com.facebook;

import android.app.Activity;

public final class FacebookSession {

    private static Session activeSession;

    private FacebookSession() {
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    public static void openReadActiveSession(Activity activity, Session.StatusCallback callback) {
        Session session;
        synchronized (FacebookSession.class) {
            if (activeSession == null) {
                activeSession = new Session();
            }
            session = activeSession;
        }
        if (!session.isOpened()) {
            session.setState(SessionState.CLOSED_LOGIN_FAILED);
            callback.call(session, session.getState(), new UnsupportedOperationException("Facebook login is not available"));
        } else {
            callback.call(session, session.getState(), null);
        }
    }

    public static synchronized void signOut() {
        if (activeSession != null) {
            activeSession.closeAndClearTokenInformation();
            activeSession = null;
        }
    }
}
