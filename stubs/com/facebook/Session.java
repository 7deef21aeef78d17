// Stand-in for the old Facebook SDK's com.facebook.Session (not served by the registry). Only the
// members the app calls. A session holds its state and access token; without the SDK no login
// flow exists, so a session never reaches OPENED by itself.
package com.facebook;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public boolean isOpened() {
        return state.isOpened();
    }

    public SessionState getState() {
        return state;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        state = SessionState.CLOSED;
    }

    void setState(SessionState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "{Session state:" + state + "}";
    }
}
