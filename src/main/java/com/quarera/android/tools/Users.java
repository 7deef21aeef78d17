/*
 * Holds the process-wide current user and falls back to a guest user when no signed-in user is
 * known. loadCurrentUser restores the saved user id from the disk cache, or else asks the server
 * for the user tied to this device. setCurrentUser and clearCurrentUser switch users: they update
 * the stored id, analytics and session cookie, and post the user on the EventBus.
 * validateCurrentUser compares the user's timezone offset and this device's app version and
 * installed flag with local values, saves locally, then sends any differences as server actions.
 * Feature acknowledgements are recorded on the user, cached and sent in the background.
 */
package com.quarera.android.tools;


import com.google.common.collect.Lists;
import com.quarera.Config;
import com.quarera.android.tools.cache.DiskLruCache;
import com.quarera.common.datamodel.Action;
import com.quarera.common.datamodel.AndroidDevice;
import com.quarera.common.datamodel.User;
import com.quarera.common.enums.JCLASS;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.androidannotations.api.BackgroundExecutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Users {

    private static final Logger LOG = LoggerFactory.getLogger(Users.class);

    private static User currentUser;

    public static User getUser() {
        // Lazily falls back to a guest so callers never get null here.
        if (currentUser == null) {
            currentUser = createGuestUser();
        }
        return currentUser;
    }

    public static synchronized void loadCurrentUser() {
        // A signed-in user already in memory is kept; only a missing or guest user triggers
        // loading.
        if (currentUser == null || currentUser.isGuest()) {
            String userId = Utils.getUserId();
            LOG.info("loading user : " + userId);
            // A blank saved id skips both lookups and ends with a guest user.
            if (ToolString.isNotBlank(userId)) {
                currentUser = DiskLruCache.get().get(userId, User.class);
                if (currentUser != null) {
                    RPC.setCookieSession(currentUser, false);
                    // May send an RPC, and does so on the calling thread.
                    validateCurrentUser();
                } else { // try through android device
                    // Fallback: asks the server for the user owning this device id, then caches
                    // the result on disk.
                    currentUser = RPC.getRpcService().getUserByDevice(userId, Utils.createAndroidDevice());
                    if (currentUser != null) {
                        RPC.setCookieSession(currentUser, false);
                        persistCurrentUser();
                    }
                }
            }
            // Any lookup that found nothing ends with a guest user.
            if (currentUser == null) {
                currentUser = createGuestUser();
            }
        }
    }

    private static User createGuestUser() {
        // The true argument marks the user as a guest; its id comes from Utils.getGuestId.
        User u = new User(true);
        u.setId(Utils.getGuestId());
        u.setUserName("Guest");
        return u;
    }

    private static void validateCurrentUser() {
        if (currentUser != null && !currentUser.isGuest()) {
            // Created lazily, so no RPC is made when nothing differs.
            List<Action> actions = null;
            // check timezoneOffset
            int offset = TimeZone.getDefault().getRawOffset();
            if (currentUser.getTimezoneOffset() != offset) {
                final Action action = new Action(Action.TYPE.ADD, offset, User.class, User.FIELD.timezoneOffset, currentUser.getId());
                if (actions == null) {
                    actions = new ArrayList<>();
                }
                actions.add(action);
                currentUser.setTimezoneOffset(offset);
            }
            // check androidDevice
            AndroidDevice androidDevice = currentUser.getAndroidDevices().get(Utils.getDeviceId());
            if (androidDevice != null) {
                if (!Config.FULL_VERSION_NAME.equals(androidDevice.getAppVersion()) || !androidDevice.isAppInstalled()) {
                    androidDevice.setAppVersion(Config.FULL_VERSION_NAME);
                    androidDevice.setAppInstalled(true);
                    final Action action = new Action(Action.TYPE.ADD, androidDevice, User.class, User.FIELD.androidDevices, getUser().getId());
                    if (actions == null) {
                        actions = new ArrayList<>();
                    }
                    actions.add(action);
                }
            }
            if (actions != null) {
                // The local cache is written before the RPC, so the local copy is updated even if
                // the call fails.
                persistCurrentUser();
                RPC.getRpcService().doActions(JCLASS.User, actions);
            }
        }
    }

    public static void clearCurrentUser(boolean clearUserId) {
        Analytics.trackUserSignout(clearUserId);
        // With false, the stored id survives so loadCurrentUser can restore that user later.
        if (clearUserId) {
            Utils.setUserId(null);
        }
        currentUser = createGuestUser();
        // Posted on every sign-out, even when the user was already a guest.
        EventBus.getDefault().post(currentUser);
        RPC.setCookieSession(currentUser, false);
    }

    public static void setCurrentUser(User u, boolean isRefresh) {
        LOG.info("setCurrentUser : " + u);
        String prevUserId = null;
        if (currentUser != null) {
            prevUserId = currentUser.getId();
        }
        // u must be non-null with an id; reselecting the same id counts as no change, so no event
        // is posted and no sign-in is tracked.
        boolean changeUser = !u.getId().equals(prevUserId);
        currentUser = u;
        if (changeUser && !u.isGuest()) {
            Utils.setUserId(u.getId());
            // An account created less than 120000 ms (two minutes) ago counts as a sign-up; one
            // created 30 s ago tracks sign-up, one created an hour ago tracks sign-in.
            if (System.currentTimeMillis() - u.getDateCreation().getTime() < 120000) {
                Analytics.trackUserSignUp(prevUserId);
            } else {
                Analytics.trackUserSignIn(prevUserId);
            }
        } else if (isRefresh) {
            Analytics.trackUserRefresh();
        }

        // The "noanalytics" feature switches analytics off for this user.
        Utils.setAnalyticsEnabled(!currentUser.isAllowedFeature("noanalytics"));
        RPC.setCookieSession(currentUser, false);
        Analytics.init(true);
        persistCurrentUser();
        validateCurrentUser();
        if (changeUser) {
            EventBus.getDefault().post(currentUser);
        }
    }

    public static void persistCurrentUser() {
        // Guests are never written to the disk cache.
        if (currentUser != null && !currentUser.isGuest()) {
            DiskLruCache.get().put(currentUser.getId(), currentUser);
        }
    }

    public static void acknowledgeFeature(final String feature) {
        // This quick check on the caller's thread avoids starting a task for an already
        // acknowledged feature; the task checks again because state may have changed meanwhile.
        if (currentUser == null || !currentUser.getFeaturesAcknowledged().contains(feature)) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (currentUser == null) {
                            // Loading can still leave a guest, and guests are never recorded
                            // below.
                            loadCurrentUser();
                        }
                        if (currentUser != null && !currentUser.isGuest() && !currentUser.getFeaturesAcknowledged().contains(feature)) {
                            currentUser.addFeatureAcknowledged(feature);
                            persistCurrentUser();
                            final Action action = new Action(Action.TYPE.ADD, feature, User.class, User.FIELD.featuresAcknowledged, currentUser.getId());
                            RPC.getRpcService().doActions(JCLASS.User, Lists.newArrayList(action));
                        }
                    } catch (Throwable t) {
                        LOG.error(ToolException.stack2string(t));
                    }
                }
            });
        }
    }

    public static boolean hasAcknowledgeFeature(String feature) {
        // False when no user is set yet.
        return currentUser != null ? currentUser.getFeaturesAcknowledged().contains(feature) : false;
    }
}
