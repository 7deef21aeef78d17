/*
 * Background job that dispatches on its "type" extra. Order-status types build an order
 * notification with the order id, and the cart-recovery type builds a reminder with the image URL.
 * Any other or missing type runs the daily alarm. The daily alarm reads photo EXIF data, reports
 * the storage ratio, and may post a new-photos notification. It then flushes the queued analytics
 * events, and the last-check timestamp in shared preferences spaces out the photo checks.
 */
package com.quarera.android.notifications;

import timber.log.Timber;

import android.content.Intent;
import android.text.format.DateUtils;

import androidx.core.app.JobIntentService;

import com.quarera.android.PelreDor;
import com.quarera.android.tools.ExifTracker;
import com.quarera.android.tools.OrderManager;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.common.datamodel.AndroidNotification;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.enums.NOTIFICATION;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.analytics.AnalyticsManager;
import com.quarera.pixel.tools.DeviceManager;
import com.quarera.pixel.tools.SharedPreferencesManager;
import com.quarera.pixel.tools.StorageManager;

import java.util.Date;
import java.util.List;

public class NotificationService extends JobIntentService
{

    /**
     * Intent extra keys read by onHandleWork.
     */
    public static final String BUNDLE_TYPE_KEY   = "type";
    public static final String BUNDLE_ORDER_ID   = "order_id";
    public static final String BUNDLE_SCREEN_ID  = "screen_name";
    public static final String BUNDLE_IMAGE_URL  = "image_url";

    /**
     * Posts at most one new-photos notification per call and swallows every failure.
     */
    private static void checkNewPhotos()
    {
        try
        {
            // The reference time falls back from the last check to the last app open, then to the
            // last app close, whenever the stored value is not positive.
            long lastDateCheck = SharedPreferencesManager.getLongProperty("lastNewPhotosCheck");
            if (lastDateCheck <= 0)
            {
                lastDateCheck = SharedPreferencesManager.getLongProperty("lastDateAppOpen");
            }

            if (lastDateCheck <= 0)
            {
                lastDateCheck = SharedPreferencesManager.getLongProperty("lastDateAppClosed");
            }

            if (lastDateCheck <= 0)
            {
                // With no stored date, delay is about zero, so this run skips the photo check.
                lastDateCheck = System.currentTimeMillis();
            }

            long now = System.currentTimeMillis();
            long delay = now - lastDateCheck;

            Timber.i("Checked new photos " + ToolString.formatDuration(delay) + " ago");

            // Runs only after more than 11 hours: a delay of 12 hours checks, 10 hours does not.
            // The timestamp is written only inside this branch, so skipped runs do not reset the
            // clock.
            if (delay > DateUtils.HOUR_IN_MILLIS * 11L)
            {
                NOTIFICATION notif = null;


                long lastPrintOrderDate = SharedPreferencesManager.getLongProperty("lastPrintOrderDate");
                List<Photo> photos = null;
                // Photos are scanned only if no print order is recorded (0) or the last one is at
                // least a day old; otherwise notif stays null.
                if (lastPrintOrderDate == 0 || now - lastPrintOrderDate >= DateUtils.DAY_IN_MILLIS)
                {
                    // last 24h
                    photos = MediaManager.getDevicePhotos(ToolDate.addDays(new Date(), -1), null);
                    // Three or more photos from the past day give print_day; otherwise at least
                    // one photo from the past week gives print_week.
                    if (photos != null && photos.size() >= 3)
                    {
                        notif = NOTIFICATION.print_day;
                    }
                    else
                    {
                        // last week
                        photos = MediaManager.getDevicePhotos(ToolDate.addDays(new Date(), -7), null);
                        if (photos != null && !photos.isEmpty())
                        {
                            notif = NOTIFICATION.print_week;
                        }
                    }
                }

                if (notif != null && photos != null)
                {
                    // The URI opens SplashScreen with nextActivity and notificationType string
                    // extras, and notif is written as its enum name.
                    String androidNotificationIntentUri = "intent:#Intent;" + "component=com.quarera.pelredor/com.quarera.android.ui.SplashScreen;S.nextActivity=com.quarera.android.ui.AccountsMeActivity_;S.notificationType=" + notif + ";end";

                    String androidNotificationDescription = Quarera.getAppContext().getString(R.string.notification_new_photos_description);
                    String androidNotificationTitle = notif == NOTIFICATION.print_day ? Quarera.getAppContext().getString(R.string.notification_new_photos_daily_title) : Quarera.getAppContext().getString(R.string.notification_new_photos_weekly_title);
                    // Enum name plus the current time, for example "print_day_123456", so each
                    // notification id differs.
                    String androidNotificationId = notif + "_" + now;

                    AndroidNotification androidNotification = new AndroidNotification(androidNotificationId, PelreDor.getAppPackageName(), DeviceManager.getDeviceId(), notif, androidNotificationIntentUri, androidNotificationTitle, androidNotificationDescription);
                    // The image is the largest version of the first photo in the list that
                    // MediaManager returned.
                    androidNotification.setImageUrl(photos.get(0).getVersionMax().getUrl());

                    QuareraNotificationManager.newPicturesNotificationDisplay(androidNotification);
                }
                else
                {
                    Timber.d("no new photos found : " + photos);
                }

                // Recorded whether or not a notification was posted, so the next check waits
                // another 11 hours.
                SharedPreferencesManager.setLongProperty("lastNewPhotosCheck", System.currentTimeMillis());
            }
        }
        catch (Throwable t)
        {
            Timber.e(ToolException.stack2string(t));
        }
    }

    /**
     * Runs EXIF tracking, the storage report and the photo check in that order. The flush comes
     * last, so events pushed by the earlier steps are included.
     */
    public static void runDailyAlarm()
    {
        trackPhotosExif();

        float ratio = StorageManager.getAvailableStorageRatio();
        NotificationAnalytics.INSTANCE.trackStorageRatio(ratio);
        checkNewPhotos();

        AnalyticsManager.flush();
    }

    private static void trackPhotosExif()
    {
        ExifTracker.readExifFromPhotos();
    }

    @Override
    protected void onHandleWork(Intent intent)
    {
        Timber.d("alarmType");
        String strType = intent.getStringExtra(BUNDLE_TYPE_KEY);
        String imageUrl = intent.getStringExtra(BUNDLE_IMAGE_URL);

        Timber.d("alarmType : " + strType);
        // Matching ignores case against the enum names, and a null type falls through to the daily
        // alarm.
        if (strType != null && strType.equalsIgnoreCase(NOTIFICATION.order_paid.name()))
        {
            // only notify when the latest order has not been rated yet
            List<PrintOrderMulti> orders = OrderManager.getOrders();
            if (!orders.isEmpty())
            {
                // The last element of the list is taken as the latest order, and an empty string
                // is passed as the order number.
                if (orders.get(orders.size() - 1).getRating() == null)
                    QuareraNotificationManager.createStatusOrderNotification(NOTIFICATION.order_paid, "");
            }
        }
        else if (strType != null && strType.equalsIgnoreCase(NOTIFICATION.order_ready.name()))
        {
            // The order id is null when the extra is absent and is passed on as is.
            String orderNumber = intent.getStringExtra(BUNDLE_ORDER_ID);
            QuareraNotificationManager.createStatusOrderNotification(NOTIFICATION.order_ready, orderNumber);
        }
        else if (strType != null && strType.equalsIgnoreCase(NOTIFICATION.order_canceled.name()))
        {
            String orderNumber = intent.getStringExtra(BUNDLE_ORDER_ID);
            QuareraNotificationManager.createStatusOrderNotification(NOTIFICATION.order_canceled, orderNumber);
        }
        else if (strType != null && strType.equalsIgnoreCase(NOTIFICATION.missing_prints.name()))
        {
            String orderNumber = intent.getStringExtra(BUNDLE_ORDER_ID);
            QuareraNotificationManager.createStatusOrderNotification(NOTIFICATION.missing_prints, orderNumber);
        }
        else if (strType != null && strType.equalsIgnoreCase(NOTIFICATION.cart_recovery_same_day.name()))
        {
            QuareraNotificationManager.createCartRecoveryNotification(imageUrl);
        }
        else
        {
            // Any unknown or missing type runs the full daily alarm.
            NotificationService.runDailyAlarm();
        }
    }
}
