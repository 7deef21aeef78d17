/*
 * Handles incoming cloud-messaging broadcasts while holding a partial wake lock, acting only on
 * regular messages whose extras carry a "SERIALIZED" payload. The payload is decoded into either a
 * command string or an AndroidNotification. Command strings trigger a background user refresh, a
 * cache wipe, a log upload or an order refresh, and are then reported to analytics. Notification
 * objects go straight to Notifications for display. Any throwable is logged rather than
 * propagated, and the wake lock is released in the finally block.
 */
package com.quarera.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Notifications;
import com.quarera.android.tools.Orders;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Streams;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.tools.cache.DiskLruCache;
import com.quarera.android.tools.cache.MemoryCache;
import com.quarera.common.datamodel.AndroidNotification;
import com.quarera.common.datamodel.User;
import com.quarera.common.tool.ToolException;

import org.androidannotations.api.BackgroundExecutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    private final static Logger LOG = LoggerFactory.getLogger(GCMBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Declared outside the try and left null until acquired, so the finally block releases
        // only a lock that was actually created.
        PowerManager.WakeLock wakeLock = null;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            // The CPU is kept awake for the whole handling, and the lock is released on every exit
            // path, including exceptions.
            wakeLock.acquire();

            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
            String messageType = gcm.getMessageType(intent);
            LOG.debug("messageType : " + messageType + " : " + extras);

            // Only intents that carry at least one extra are examined further.
            if (!extras.isEmpty()) {
                /*
                 * Filter messages based on message type: only regular messages are handled,
                 * send errors and deleted messages are ignored.
                 */
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    LOG.debug("Received: " + extras.toString());

                    if (intent.hasExtra("SERIALIZED")) {
                        String msgSerialized = intent.getStringExtra("SERIALIZED");
                        // When the stored user is a guest, the current user is loaded before the
                        // payload is acted on.
                        if (Users.getUser().isGuest()) {
                            Users.loadCurrentUser();
                        }

                        // Decoded objects that are neither a String nor an AndroidNotification
                        // fall through without any action.
                        Object object = Streams.decode(msgSerialized);
                        LOG.debug("object : " + object);
                        if (object instanceof String) {
                            String msg = (String) object;

                            // The message must start with "user_update" and contain the current
                            // user id, so with id "42", "user_update_42" matches and
                            // "user_update_7" does not.
                            if (msg.startsWith("user_update") && (Utils.getUserId() != null) && msg.contains(Utils.getUserId())) {
                                // The RPC call runs off the receiver thread. The id is checked
                                // again inside because the task runs later, and failures are
                                // logged there since they cannot reach the outer catch.
                                BackgroundExecutor.execute(new Runnable() { public void run() {
                                    try {
                                        if (Utils.getUserId() != null) {
                                            User currentUser = RPC.getRpcService().getUserByDevice(Utils.getUserId(), Utils.createAndroidDevice());
                                            if (currentUser != null) {
                                                Users.setCurrentUser(currentUser, true);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        LOG.error(ToolException.stack2string(e));
                                    }
                                }});
                            } else if (msg.equals("clear_cache")) {
                                // Both the in-memory cache and the disk cache are emptied.
                                MemoryCache.get().clear();
                                DiskLruCache.clearCache();
                            } else if (msg.equals("UPLOAD_LOGS")) {
                                Utils.uploadLogs(false);
                            } else if (msg.startsWith("order_update_")) {
                                // Removes every occurrence of the prefix, so "order_update_123"
                                // yields the order id "123".
                                String orderId = msg.replaceAll("order_update_", "");
                                Orders.refreshOrder(orderId);
                            }

                            // Runs for every decoded string, including ones that matched no
                            // command above.
                            Analytics.trackGcmReceived(msg);
                            Analytics.flush();
                        } else if (object instanceof AndroidNotification) {
                            Notifications.notificationDisplay((AndroidNotification) object);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any failure, including one from a null extras bundle, from
            // escaping onReceive.
            LOG.error(ToolException.stack2string(e));
        } finally {
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }
}
