/*
 * Builds and posts the app's system notifications: locally created ones (cart recovery, low
 * storage, photos removed, order status), pushed ones, and the upload progress builders. Pushed
 * and picture notifications go through showNotification(AndroidNotification, String). It gates on
 * a global rate limit, a priority comparison with the last recorded type and whether the intent
 * URI resolves to an activity, then loads an optional image synchronously with Glide and posts.
 * Order status notifications face only the priority gate. Gate state lives in SharedPreferences
 * under "lastNotification", "lastNotification_<type>" and "currentlyDisplayedNotification",
 * written after posting and read on the next call.
 */
package com.quarera.android.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.quarera.android.PelreDor;
import com.quarera.android.orderdetail.OrderDetailActivity_;
import com.quarera.android.tools.EmojiManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.chroma.widget.BitmapDrawable;
import com.quarera.common.datamodel.AndroidNotification;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.enums.NOTIFICATION;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.analytics.AnalyticsManager;
import com.quarera.pixel.tools.DeviceManager;
import com.quarera.pixel.tools.ScreenSizeManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * All members are static and take their Context from Quarera.getAppContext(), except the upload
 * builders, which build on the caller's context.
 */
public class QuareraNotificationManager {

    /**
     * Public extra keys put on the PendingIntents below, so code reading those extras can use the
     * same names.
     */
    public static final String INTENT_KEY_NOTIFICATION = "notification";
    public static final String INTENT_KEY_CAMPAIGN_ID = "campaign_id";
    public static final String INTENT_KEY_PRINT_ORDER_ID = "print_order_id";
    public static final String INTENT_KEY_SCREEN_ID = "screen_id";

    /**
     * Reports only the app-wide switch; whether a single channel is enabled is checked separately
     * in showNotification for analytics.
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Expanded layout for image notifications. The description view is only switched to VISIBLE
     * when the text is non-blank, so a blank description leaves it at the visibility the layout
     * declares. A null drawable leaves the image view untouched.
     */
    private static RemoteViews buildBigRemoteViews(String title, String description, BitmapDrawable bitmapDrawable) {
        RemoteViews bigContentView = new RemoteViews(Quarera.getAppContext().getPackageName(), R.layout.view_notification_big);
        if (bitmapDrawable != null) {
            // setBitmap calls the ImageView's setImageBitmap by name when the RemoteViews is
            // applied, so the bitmap travels inside the RemoteViews.
            bigContentView.setBitmap(R.id.image, "setImageBitmap", bitmapDrawable.getBitmap());
        }
        bigContentView.setTextViewText(R.id.title, title);
        if (ToolString.isNotBlank(description)) {
            bigContentView.setTextViewText(R.id.description, description);
            bigContentView.setViewVisibility(R.id.description, View.VISIBLE);
        }
        return bigContentView;
    }

    /**
     * A click goes to NotificationBroadcastReceiver rather than straight to an activity. It
     * carries the raw intent URI plus id, key and type name, and the campaign, full message and
     * URL message only when present, so a missing value arrives as an absent extra rather than an
     * empty one.
     */
    private static PendingIntent buildNotificationClickIntent(AndroidNotification notification, String intentUri) {
        Intent intent = new Intent(Quarera.getAppContext(), NotificationBroadcastReceiver.class);
        intent.setAction("com.quarera.intent.NOTIFICATION_CLICK");
        intent.putExtra("androidNotificationIntentUri", intentUri);
        intent.putExtra("androidNotificationId", notification.getId());
        intent.putExtra("androidNotificationType", notification.getKey());
        if (notification.getCampaign() != null) {
            intent.putExtra(INTENT_KEY_CAMPAIGN_ID, notification.getCampaign());
        }
        intent.putExtra(INTENT_KEY_NOTIFICATION, notification.getType().name());
        if (ToolString.isNotBlank(notification.getFullMessage())) {
            intent.putExtra("androidNotificationFullMessage", notification.getFullMessage());
        }
        if (ToolString.isNotBlank(notification.getUrlMessage())) {
            intent.putExtra("androidNotificationUrlMessage", notification.getUrlMessage());
        }

        // PendingIntents are matched without looking at extras and the request code is always 0,
        // so every click broadcast shares one PendingIntent. FLAG_UPDATE_CURRENT overwrites its
        // extras with those of the latest call. The delete intent has a different action, so it is
        // a separate PendingIntent.
        return PendingIntent.getBroadcast(Quarera.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Dismissal broadcast with the same URI, id and key extras as the click intent but without
     * campaign or message extras.
     */
    private static PendingIntent buildNotificationDeleteIntent(AndroidNotification notification, String intentUri) {
        Intent intent = new Intent(Quarera.getAppContext(), NotificationBroadcastReceiver.class);
        intent.setAction("com.quarera.intent.NOTIFICATION_DELETE");
        intent.putExtra("androidNotificationIntentUri", intentUri);
        intent.putExtra("androidNotificationId", notification.getId());
        intent.putExtra("androidNotificationType", notification.getKey());

        return PendingIntent.getBroadcast(Quarera.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent buildOnboardingMainScreenIntent(NOTIFICATION notificationType, int screenId) {
        Intent intent = AbstractActivity.getMainActivityIntent(Quarera.getAppContext());
        intent.putExtra(INTENT_KEY_NOTIFICATION, notificationType.name());
        intent.putExtra(INTENT_KEY_SCREEN_ID, screenId);

        return PendingIntent.getActivity(Quarera.getAppContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Passes the constant's name, so the extra holds e.g. "low_storage", the same form the String
     * overload receives for "photos_removed".
     */
    private static PendingIntent buildOpenMainScreenIntent(NOTIFICATION notificationType) {
        return buildOpenMainScreenIntent(notificationType.name());
    }

    /**
     * Takes a plain string so callers can tag the main-screen intent with a value that is not an
     * enum constant name.
     */
    private static PendingIntent buildOpenMainScreenIntent(String notificationType) {
        Intent intent = AbstractActivity.getMainActivityIntent(Quarera.getAppContext());
        intent.putExtra(INTENT_KEY_NOTIFICATION, notificationType);
        return PendingIntent.getActivity(Quarera.getAppContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Uses the generated OrderDetailActivity_ builder with printOrderMultiId and also stores the
     * id under INTENT_KEY_PRINT_ORDER_ID, so two extras carry the same value.
     */
    private static PendingIntent buildOpenOrderDetailsScreenIntent(NOTIFICATION notificationType, String printOrderId) {
        Intent intent = OrderDetailActivity_.intent(Quarera.getAppContext()).printOrderMultiId(printOrderId).get();
        intent.putExtra(INTENT_KEY_NOTIFICATION, notificationType.name());
        intent.putExtra(INTENT_KEY_PRINT_ORDER_ID, printOrderId);

        return PendingIntent.getActivity(Quarera.getAppContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Targets the main activity, not an order screen; the print order id is only passed along as
     * an extra.
     */
    private static PendingIntent buildOpenOrderHistoryIntent(NOTIFICATION notificationType, String printOrderId) {
        Intent intent = AbstractActivity.getMainActivityIntent(Quarera.getAppContext());
        intent.putExtra(INTENT_KEY_NOTIFICATION, notificationType.name());
        intent.putExtra(INTENT_KEY_PRINT_ORDER_ID, printOrderId);

        return PendingIntent.getActivity(Quarera.getAppContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Collapsed custom layout: the title plus an optional image, with no description, unlike the
     * big view.
     */
    private static RemoteViews buildRemoteViews(String title, BitmapDrawable bitmapDrawable) {
        RemoteViews rv = new RemoteViews(Quarera.getAppContext().getPackageName(), R.layout.view_notification);
        rv.setTextViewText(R.id.title, title);
        if (bitmapDrawable != null) {
            rv.setBitmap(R.id.image, "setImageBitmap", bitmapDrawable.getBitmap());
        }
        return rv;
    }

    /**
     * Falls back to the title when the notification's own ticker is blank, e.g. ticker "" and
     * title "Order status update" gives "Order status update".
     */
    private static String buildTicker(AndroidNotification notification, String title) {
        if (ToolString.isNotBlank(notification.getTicker())) {
            return notification.getTicker();
        } else {
            return title;
        }
    }

    /**
     * Cancels every posted notification, not only the order one, but only when the last recorded
     * type is order_ready or order_canceled. A missing property yields null. A stored name that
     * matches no enum constant makes valueOf throw; that is caught and treated as nothing
     * displayed.
     */
    public static void cancelOrderStatusNotification() {
        NOTIFICATION currentlyDisplayedNotification;
        try {
            String typeName = SharedPreferencesManager.getStringProperty("currentlyDisplayedNotification");
            currentlyDisplayedNotification = typeName == null ? null : NOTIFICATION.valueOf(typeName);
        } catch (Throwable t) {
            currentlyDisplayedNotification = null;
        }

        if (currentlyDisplayedNotification == NOTIFICATION.order_ready || currentlyDisplayedNotification == NOTIFICATION.order_canceled) {
            NotificationManager notificationManager = (NotificationManager) Quarera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    /**
     * Failures from the system service are logged and swallowed, so callers never see an
     * exception.
     */
    public static void clear() {
        try {
            Timber.v("Clearing notifications");
            NotificationManager notificationManager = (NotificationManager) Quarera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Throwable t) {
            Timber.w(ToolException.stack2string(t));
        }
    }

    public static void createCartRecoveryNotification(String imageUrl) {
        // The id joins the type name to the current millisecond count, so repeated calls get
        // distinct ids. The system notification id is still derived from the type in
        // showNotification, so a second post replaces the first.
        String systemId = NOTIFICATION.cart_recovery_same_day + "_" + System.currentTimeMillis();
        String title = "Have you forgotten about your photos?";
        String description = "You\u2019re nearly there! Checkout now";
        AndroidNotification notification = new AndroidNotification(systemId, PelreDor.getAppPackageName(), DeviceManager.getDeviceId(), NOTIFICATION.cart_recovery_same_day, "", title, description);
        // Skips the rate-limit and priority gates and writes no gate state.
        newCartRecoveryNotificationDisplay(notification, imageUrl);
    }

    public static void createLowStorageNotification() {
        String title = EmojiManager.getEmoji(0x26A0) + " Running out of storage";
        String description = "Easy fix: remove photos. Print them first!";
        String systemId = NOTIFICATION.low_storage + "_" + System.currentTimeMillis();
        AndroidNotification notification = new AndroidNotification(systemId, PelreDor.getAppPackageName(), DeviceManager.getDeviceId(), NOTIFICATION.low_storage, "", title, description);
        NotificationManager notificationManager = (NotificationManager) Quarera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted at once with no rate limit, priority check or image. It is tracked as
        // "low_storage_low_storage_notification", the type name plus "_" plus the tag.
        NotificationCompat.Builder clusterBuilder = initNotificationBuilder(notification, QuareraNotificationChannel.LOW_STORAGE.getChannelId());
        clusterBuilder.setContentIntent(buildOpenMainScreenIntent(notification.getType()));
        Notification clusterNotification = clusterBuilder.build();
        showNotification(notification, notificationManager, clusterNotification, "low_storage_notification");
    }

    public static void createPhotosRemovedNotification() {
        String title = "Your phone just lost weight!";
        String description = "Photos ordered have been deleted";
        // Type other shares a system notification id with any other notification of type other, so
        // the two replace each other. It is tracked as "other_photos_removed_notification".
        String systemId = NOTIFICATION.other + "_" + System.currentTimeMillis();
        AndroidNotification notification = new AndroidNotification(systemId, PelreDor.getAppPackageName(), DeviceManager.getDeviceId(), NOTIFICATION.other, "", title, description);
        NotificationManager notificationManager = (NotificationManager) Quarera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted on the low-storage channel; its click extra carries "photos_removed" instead of
        // the type name.
        NotificationCompat.Builder clusterBuilder = initNotificationBuilder(notification, QuareraNotificationChannel.LOW_STORAGE.getChannelId());
        clusterBuilder.setContentIntent(buildOpenMainScreenIntent("photos_removed"));
        Notification clusterNotification = clusterBuilder.build();
        showNotification(notification, notificationManager, clusterNotification, "photos_removed_notification");
    }

    /**
     * Entry point for pushed notifications, posted on the OTHER channel through the fully gated
     * path; returns false when skipped or failing.
     */
    public static boolean gcmNotificationDisplay(AndroidNotification androidNotification) {
        return showNotification(androidNotification, QuareraNotificationChannel.OTHER.getChannelId());
    }

    /**
     * Downloads and decodes largeImageUrl into a size-by-size bitmap with Glide, blocking the
     * calling thread on FutureTarget.get(). A blank URL returns null without any request. Any load
     * exception is logged and also yields null, so callers fall back to a text-only notification.
     */
    private static BitmapDrawable getBitmapDrawableBlocking(int size, String largeImageUrl) {
        BitmapDrawable bitmapDrawable = null;
        if (ToolString.isNotBlank(largeImageUrl)) {
            FutureTarget<Bitmap> target = null;
            try {
                RequestBuilder<Bitmap> builder = Glide.with(Quarera.getAppContext()).asBitmap();
                builder.load(largeImageUrl);
                target = builder.submit(size, size);
                bitmapDrawable = new BitmapDrawable(target.get());
            } catch (Exception e) {
                Timber.v(e);
            } finally {
                // Cleared in finally so the request is released whether or not get() succeeded.
                if (target != null) {
                    Glide.with(Quarera.getAppContext()).clear(target);
                }
            }
            Timber.v("largeImageUrl : " + largeImageUrl + ", bitmap : " + bitmapDrawable);
        }
        return bitmapDrawable;
    }

    /**
     * The caller builds and posts this. Progress is out of 100, so 40 shows the bar 40% full; the
     * value is not clamped here.
     */
    public static NotificationCompat.Builder getUploadNotificationBuilder(Context context, int progress) {
        NotificationCompat.Builder clusterBuilder = new NotificationCompat.Builder(context, QuareraNotificationChannel.UPLOAD.getChannelId());
        clusterBuilder.setSmallIcon(R.drawable.notification_pictarinephoto);
        clusterBuilder.setColor(ContextCompat.getColor(Quarera.getAppContext(), R.color.notification_icon_background));
        clusterBuilder.setProgress(100, progress, false);
        clusterBuilder.setContentTitle("Uploading your photos...");
        clusterBuilder.setTicker("Uploading your photos...");
        return clusterBuilder;
    }

    /**
     * Same icon, color and title as the progress builder, but with no progress bar and a text
     * asking the user to reconnect.
     */
    public static NotificationCompat.Builder getUploadWithoutConnectivityNotificationBuilder(Context context) {
        NotificationCompat.Builder clusterBuilder = new NotificationCompat.Builder(context, QuareraNotificationChannel.UPLOAD.getChannelId());
        clusterBuilder.setSmallIcon(R.drawable.notification_pictarinephoto);
        clusterBuilder.setColor(ContextCompat.getColor(Quarera.getAppContext(), R.color.notification_icon_background));
        clusterBuilder.setContentTitle("Uploading your photos...");
        clusterBuilder.setContentText("Please connect to the internet to resume your upload");
        clusterBuilder.setTicker("Uploading your photos...");
        return clusterBuilder;
    }

    /**
     * Shared base for every AndroidNotification-backed notification: icon, accent color, ticker,
     * title and description. BigTextStyle lets the expanded view show the whole description
     * instead of one truncated line. No content intent is set; each caller adds its own.
     */
    private static NotificationCompat.Builder initNotificationBuilder(AndroidNotification androidNotification, String channelId) {
        NotificationCompat.Builder clusterBuilder = new NotificationCompat.Builder(Quarera.getAppContext(), channelId);
        clusterBuilder.setSmallIcon(R.drawable.notification_pictarinephoto);
        clusterBuilder.setColor(ContextCompat.getColor(Quarera.getAppContext(), R.color.notification_icon_background));
        clusterBuilder.setTicker(buildTicker(androidNotification, androidNotification.getTitle()));
        clusterBuilder.setContentTitle(androidNotification.getTitle());
        clusterBuilder.setContentText(androidNotification.getDescription());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(androidNotification.getTitle());
        bigTextStyle.bigText(androidNotification.getDescription());
        clusterBuilder.setStyle(bigTextStyle);
        return clusterBuilder;
    }

    /**
     * Returns true when the new notification should be skipped because the last recorded type
     * outranks it. The recorded type only counts if its "lastNotification_<type>" timestamp is
     * positive, and only persistNotificationLocally writes that timestamp. A strictly lower
     * priority loses, e.g. new 1 against current 3. Equal or higher cancels all posted
     * notifications as a side effect and returns false, so callers should post after a false
     * result.
     */
    private static boolean isCurrentNotificationMoreImportant(AndroidNotification androidNotification, NotificationManager notificationManager) {
        NOTIFICATION currentlyDisplayedNotification;
        try {
            String typeName = SharedPreferencesManager.getStringProperty("currentlyDisplayedNotification");
            if (typeName != null && SharedPreferencesManager.getLongProperty("lastNotification_" + typeName) > 0) {
                currentlyDisplayedNotification = NOTIFICATION.valueOf(typeName);
            } else {
                currentlyDisplayedNotification = null;
            }
        } catch (Throwable t) {
            currentlyDisplayedNotification = null;
        }
        boolean isGruik = false;
        if (currentlyDisplayedNotification != null) {
            if (androidNotification.getType().getPriority() < currentlyDisplayedNotification.getPriority()) {
                Timber.w("Not displaying " + androidNotification.getType() + " : " + currentlyDisplayedNotification + " already displayed");
                isGruik = true;
            } else {
                Timber.w("Clearing " + currentlyDisplayedNotification + " to display " + androidNotification.getType());
                notificationManager.cancelAll();
            }
        }
        return isGruik;
    }

    /**
     * Posts the cart recovery notification with an image sized to the shorter screen side, e.g.
     * 1080 for a 1080×2400 screen. It blocks on the image download before posting. Returns true
     * once posted and false after any Throwable, and writes no gate state.
     */
    public static boolean newCartRecoveryNotificationDisplay(AndroidNotification androidNotification, String imageUrl) {
        try {
            NotificationCompat.Builder clusterBuilder = initNotificationBuilder(androidNotification, QuareraNotificationChannel.REMINDERS.getChannelId());
            clusterBuilder.setContentIntent(buildOpenMainScreenIntent(androidNotification.getType()));
            Point screenSize = ScreenSizeManager.getScreenSize();
            int size = Math.min(screenSize.x, screenSize.y);
            BitmapDrawable bitmapDrawable = getBitmapDrawableBlocking(size, imageUrl);
            // content view
            RemoteViews rv = buildRemoteViews(androidNotification.getTitle(), bitmapDrawable);
            // Only the collapsed view is set on the builder; the expanded view is assigned to the
            // built Notification below.
            clusterBuilder.setCustomContentView(rv);

            Notification notification = clusterBuilder.build();
            // The expanded view repeats the image and adds the description, which the collapsed
            // view lacks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = buildBigRemoteViews(androidNotification.getTitle(), androidNotification.getDescription(), bitmapDrawable);
            }
            // Assigned on the built object as well, matching the view given to
            // setCustomContentView.
            notification.contentView = rv;
            NotificationManager notificationManager = (NotificationManager) Quarera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            showNotification(androidNotification, notificationManager, notification);

            return true;

        } catch (Throwable t) {
            Timber.w(ToolException.stack2string(t));
        }

        return false;
    }

    /**
     * Short form with no title and onboarding step -1.
     */
    public static void createStatusOrderNotification(NOTIFICATION notificationType, String imageUrl) {
        createStatusOrderNotification(notificationType, imageUrl, null, -1);
    }

    public static void createStatusOrderNotification(NOTIFICATION notificationType, String imageUrl, String title, int onboardingStep) {
        AndroidNotification notification;
        String title2;
        String description;
        // The id is the type name plus the current millisecond count; the fixed title and text are
        // chosen by type below.
        String systemId = notificationType + "_" + System.currentTimeMillis();
        if (notificationType == NOTIFICATION.order_ready) {
            title2 = "Order status update";
            description = "Your order is ready!";
        } else if (notificationType == NOTIFICATION.order_canceled) {
            title2 = "Order status update";
            description = "Your order has been canceled";
        } else if (notificationType == NOTIFICATION.order_paid) {
            title2 = "Yay! You collected your prints!";
            description = "How was your experience?";
        } else if (notificationType == NOTIFICATION.missing_prints) {
            title2 = "Upload error";
            description = "Tap here for more details";
        } else {
            title2 = "Order status update";
            description = "";
        }
        notification = new AndroidNotification(systemId, PelreDor.getAppPackageName(), DeviceManager.getDeviceId(), notificationType, "", title2, description);
        // imageUrl goes into the slot that newOrderStatusNotificationDisplay uses as the print
        // order id and as the tracking-tag suffix.
        newOrderStatusNotificationDisplay(notification, imageUrl);
    }

    /**
     * notifToDisplay 0 means the tracking tag gets no count prefix.
     */
    public static boolean newOrderStatusNotificationDisplay(AndroidNotification androidNotification, String title) {
        return newOrderStatusNotificationDisplay(androidNotification, title, 0);
    }

    /**
     * Order status path: only the priority gate applies, with no rate limit and no intent-URI
     * check. The title argument is used as the print order id for the click intent and as the
     * tracking-tag suffix. After posting it records the type name but no timestamp, so the
     * priority gate counts it only if persistNotificationLocally set "lastNotification_<type>"
     * earlier.
     */
    public static boolean newOrderStatusNotificationDisplay(AndroidNotification androidNotification, String title, int notifToDisplay) {
        try {
            NOTIFICATION notificationType = androidNotification.getType();
            NotificationManager notificationManager = (NotificationManager) Quarera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (isCurrentNotificationMoreImportant(androidNotification, notificationManager)) {
                return false;
            }
            NotificationCompat.Builder clusterBuilder = initNotificationBuilder(androidNotification, QuareraNotificationChannel.ORDER_STATUS.getChannelId());
            // order_paid opens the main screen; missing_prints opens the order detail screen for
            // that id; every other type opens the main screen carrying the order id.
            if (notificationType == NOTIFICATION.order_paid) {
                clusterBuilder.setContentIntent(buildOpenMainScreenIntent(notificationType));
            } else if (notificationType == NOTIFICATION.missing_prints) {
                clusterBuilder.setContentIntent(buildOpenOrderDetailsScreenIntent(notificationType, title));
            } else {
                clusterBuilder.setContentIntent(buildOpenOrderHistoryIntent(notificationType, title));
            }
            // notifToDisplay 3 and title "A12" give "3/A12"; 0 gives "/A12". The tag is never
            // empty, so showNotification never adds the campaign suffix on this path.
            StringBuilder trackingTagBuilder = new StringBuilder();
            if (notifToDisplay > 0) {
                trackingTagBuilder.append(notifToDisplay);
            }
            trackingTagBuilder.append("/");
            trackingTagBuilder.append(title);
            showNotification(androidNotification, notificationManager, clusterBuilder.build(), trackingTagBuilder.toString());
            // Written only after a successful post, so an exception leaves the previous value in
            // place.
            SharedPreferencesManager.setStringProperty("currentlyDisplayedNotification", notificationType.toString());
            return true;

        } catch (Throwable t) {
            Timber.w(ToolException.stack2string(t));
        }

        return false;
    }

    /**
     * Same gated path as pushes, but on the REMINDERS channel.
     */
    public static boolean newPicturesNotificationDisplay(AndroidNotification androidNotification) {
        return showNotification(androidNotification, QuareraNotificationChannel.REMINDERS.getChannelId());
    }

    /**
     * Called only after a successful post. The global "lastNotification" feeds the rate limit; the
     * per-type timestamp and the type name feed the priority gate.
     */
    private static void persistNotificationLocally(AndroidNotification notification) {
        SharedPreferencesManager.setLongProperty("lastNotification_" + notification.getType(), System.currentTimeMillis());
        SharedPreferencesManager.setLongProperty("lastNotification", System.currentTimeMillis());
        SharedPreferencesManager.setStringProperty("currentlyDisplayedNotification", notification.getType().toString());
    }

    /**
     * Returns true when the notification must be skipped. The checks run in order: the rate limit,
     * then the priority gate (which may cancel all posted notifications), then whether the intent
     * URI resolves to at least one activity.
     */
    private static boolean shouldCancelNotification(AndroidNotification androidNotification, NotificationManager notificationManager, String intentUri) {
        if (androidNotification.getType().getDefaultFrequencySec() > 0) {
            long lastNotificationTimestamp = SharedPreferencesManager.getLongProperty("lastNotification");
            // The timestamp is shared by all types, so a recent post of any type blocks types that
            // have a frequency. For example, with a frequency of 3600 s and a post 600 s ago,
            // 600000 < 3600000, so the notification is skipped. A type with frequency 0 bypasses
            // this check.
            if (lastNotificationTimestamp > 0 && System.currentTimeMillis() - lastNotificationTimestamp < androidNotification.getType().getDefaultFrequencySec() * 1000L) {
                Timber.i("notification displayed to recently for " + androidNotification.getType());
                return true;
            }
        }
        // Runs after the rate limit, so a rate-limited notification never cancels the current
        // ones.
        if (isCurrentNotificationMoreImportant(androidNotification, notificationManager)) {
            return true;
        }

        boolean shouldCancel = false;
        try {
            // A null or malformed URI throws here and lands in the catch with shouldCancel still
            // false, which makes the method return true and skip the notification.
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager packageManager = Quarera.getAppContext().getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            boolean openable = activities != null && !activities.isEmpty();
            if (openable) {
                shouldCancel = true;
                Timber.v("intentUri openable : " + intentUri);
            } else {
                shouldCancel = false;
                Timber.w("cannot open : " + intentUri);
            }

        } catch (Throwable t) {
            Timber.w(ToolException.stack2string(t));
        }

        // the notification is cancelled when its intent cannot be opened
        return !shouldCancel;
    }

    /**
     * An empty tag makes the analytics name use the campaign instead.
     */
    private static void showNotification(AndroidNotification androidNotification, NotificationManager notificationManager, Notification notification) {
        showNotification(androidNotification, notificationManager, notification, "");
    }

    /**
     * The system id is the type's hashCode, so a new notification of a type replaces one of that
     * type already shown. The analytics name is the type name plus "_" and the tag, or without a
     * tag the type name plus "_CampaignId=<campaign>" when a campaign exists, e.g.
     * "other_CampaignId=42".
     */
    private static void showNotification(AndroidNotification androidNotification, NotificationManager notificationManager, Notification notification, String trackingTag) {
        Timber.v("showNotification() called with: androidNotification = [" + androidNotification + "], notificationManager = [" + notificationManager + "], notification = [" + notification + "], trackingTag = [" + trackingTag + "]");
        // dismisses the notification when clicked
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(androidNotification.getType().hashCode(), notification);
        String analyticsName;
        if (!trackingTag.isEmpty()) {
            analyticsName = androidNotification.getType().name() + "_" + trackingTag;
        } else {
            String campaignIdTag = androidNotification.getCampaign() != null ? "_CampaignId=" + androidNotification.getCampaign() : "";
            analyticsName = androidNotification.getType().name() + campaignIdTag;
        }
        // notify() above runs either way; the channel check only decides whether a shown or
        // not-shown event is recorded.
        if (NotificationChannelsManager.isChannelEnabled(notification)) {
            NotificationAnalytics.INSTANCE.trackNotifShown(analyticsName);
        } else {
            NotificationAnalytics.INSTANCE.trackNotifNotShown(analyticsName);
        }

        // Flushes queued analytics after each post, including the event just tracked.
        AnalyticsManager.flushBackground();
    }

    /**
     * Fully gated path for pushed and picture notifications. It returns false when skipped, when
     * no device photo matches the date range, or on any Throwable, which is also sent to
     * Crashlytics.
     */
    private static boolean showNotification(AndroidNotification androidNotification, String channelId) {
        try {
            NotificationManager notificationManager = (NotificationManager) Quarera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            String intentUri = androidNotification.getIntentUri();
            // if condition true, this notification will not be displayed as it should
            if (shouldCancelNotification(androidNotification, notificationManager, intentUri)) {
                return false;
            }

            NotificationCompat.Builder clusterBuilder = initNotificationBuilder(androidNotification, channelId);
            clusterBuilder.setContentIntent(buildNotificationClickIntent(androidNotification, intentUri));
            clusterBuilder.setDeleteIntent(buildNotificationDeleteIntent(androidNotification, intentUri));
            String largeImageUrl = androidNotification.getLargeImageUrl();
            Point screenSize = ScreenSizeManager.getScreenSize();
            int size = Math.min(screenSize.x, screenSize.y);
            Date datePhotoMin = androidNotification.getDevicePhotosLowerDate();
            Date datePhotoMax = androidNotification.getDevicePhotosUpperDate();
            // When either date bound is set, the first device photo in the range replaces
            // largeImageUrl at size×size. An empty result drops the notification entirely rather
            // than posting it without an image.
            if (datePhotoMin != null || datePhotoMax != null) {
                List<Photo> devicePhotos = MediaManager.getDevicePhotos(datePhotoMin, datePhotoMax);
                if (devicePhotos == null || devicePhotos.isEmpty()) {
                    Timber.w("no device photos found between " + datePhotoMin + " and " + datePhotoMax);
                    return false;
                }
                Photo photo = devicePhotos.get(0);
                largeImageUrl = photo.getDirectUrl(size, size);
            }

            Notification notification;

            BitmapDrawable bitmapDrawable = getBitmapDrawableBlocking(size, largeImageUrl);
            // Custom views are used only when a bitmap loaded; otherwise the BigTextStyle from
            // initNotificationBuilder stays in effect.
            if (bitmapDrawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                RemoteViews rv = buildRemoteViews(androidNotification.getTitle(), bitmapDrawable);
                clusterBuilder.setCustomContentView(rv);
                notification = clusterBuilder.build();
                notification.contentView = rv;
                notification.bigContentView = buildBigRemoteViews(androidNotification.getTitle(), androidNotification.getDescription(), bitmapDrawable);
            } else {
                notification = clusterBuilder.build();
            }

            showNotification(androidNotification, notificationManager, notification);

            // Persisted only after posting, so skipped or failed notifications do not reset the
            // rate limit or change the priority gate.
            persistNotificationLocally(androidNotification);
            return true;

        } catch (Throwable t) {
            Timber.w(ToolException.stack2string(t));
            // Besides the log, the failure is recorded to Crashlytics as a non-fatal, unlike the
            // other catch blocks here.
            FirebaseCrashlytics.getInstance().recordException(t);
        }
        return false;
    }

}
