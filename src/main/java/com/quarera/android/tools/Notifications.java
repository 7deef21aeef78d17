/*
 * Builds and shows a custom-layout system notification from an AndroidNotification after four
 * filters: user settings, a rate limit, the priority of what is already shown, and whether the
 * target intent resolves to an activity. State between calls lives in Utils properties: a global
 * last-shown time, a per-type last-shown time and the name of the type currently displayed, all
 * written only after a successful notify. Taps and dismissals are delivered as broadcasts carrying
 * the notification's URI, id and key. clear cancels everything without touching those properties,
 * and test posts a fixed sample.
 */
package com.quarera.android.tools;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.quarera.android.Quarera;
import com.quarera.android.widget.BitmapDrawable;
import com.quarera.common.datamodel.AndroidNotification;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.enums.NOTIFICATION;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Notifications {
	
	private static final Logger LOG = LoggerFactory.getLogger(Notifications.class);
	
	@SuppressLint("NewApi")
	public static boolean notificationDisplay(AndroidNotification androidNotification) {
		try {
			if (!Utils.isNotificationEnabled(androidNotification.getType())) {
				return false;
			}
			NotificationManager mNotificationManager = (NotificationManager) Quarera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
			
			// The rate limit reads the global lastNotification time, not the per-type one. With a
			// frequency of 3600 s and any notification shown 600,000 ms ago, 600,000 < 3,600,000,
			// so this one is dropped. A frequency of 0 disables the check.
			if (androidNotification.getType().getDefaultFrequencySec() > 0) {
				long lastNotification = Utils.getLongProperty("lastNotification");
				if (lastNotification > 0 &&
						System.currentTimeMillis() - lastNotification < androidNotification.getType().getDefaultFrequencySec()*1000L) {
					LOG.info("notification displayed to recently for " + androidNotification.getType());
					return false;
				}
			}
			NOTIFICATION currentNotification = null;
			try {
				String currentStr = Utils.getStringProperty("currentlyDisplayedNotification");
				// The stored type counts as displayed only if that type has a recorded show time;
				// a name that does not parse is swallowed and treated as nothing displayed.
				if (currentStr != null && Utils.getLongProperty("lastNotification_"+currentStr) > 0) {
					currentNotification = NOTIFICATION.valueOf(currentStr);
				}
			} catch (Throwable e) {}
			if (currentNotification != null) {
				// A strictly higher-priority notification already on screen wins; on equal or
				// lower priority, the new one replaces all current notifications.
				if (currentNotification.getPriority() > androidNotification.getType().getPriority()) {
					LOG.warn("Not displaying "+androidNotification.getType()+" : "+currentNotification+" already displayed");
					return false;
				}
				LOG.warn("Clearing "+currentNotification+" to display "+androidNotification.getType());
				mNotificationManager.cancelAll();
			}
			
			String intentUri = androidNotification.getIntentUri();
			
			boolean intentOpenable = false;
			// The intent URI must resolve to at least one activity, otherwise the failure is
			// tracked and nothing is shown; a parse error ends the same way.
			try {
				Intent notificationIntent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				List<ResolveInfo> resInfoList = Utils.context.getPackageManager()
						.queryIntentActivities(notificationIntent, 0);
				if (resInfoList != null && !resInfoList.isEmpty()){
					intentOpenable = true;
					LOG.debug("intentUri openable : "+intentUri);
				} else {
					LOG.warn("cannot open : "+intentUri);
				}
			} catch (Throwable e) {
				LOG.error(ToolException.stack2string(e));
			}
			if (!intentOpenable) {
				Analytics.trackNotificationShowFail(androidNotification.getKey(), androidNotification.getId());
				return false;
			}
			
			int smallIcon = R.drawable.photo_print_notification;
			
			String title = androidNotification.getTitle();
			String description = androidNotification.getDescription();
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(Quarera.getAppContext());
			
			builder.setSmallIcon(smallIcon);
			builder.setTicker(ToolString.isNotBlank(androidNotification.getTicker())? androidNotification.getTicker() : title);
			
			// Taps are routed to a broadcast with this action; the target URI travels as an extra,
			// along with the id, the key and the optional messages.
			Intent intent = new Intent("com.quarera.intent.NOTIFICATION_CLICK");
			intent.putExtra("androidNotificationIntentUri", intentUri);
			intent.putExtra("androidNotificationId", androidNotification.getId());
			intent.putExtra("androidNotificationType", androidNotification.getKey());
			if (ToolString.isNotBlank(androidNotification.getFullMessage()))
				intent.putExtra("androidNotificationFullMessage", androidNotification.getFullMessage());
			if (ToolString.isNotBlank(androidNotification.getUrlMessage()))
				intent.putExtra("androidNotificationUrlMessage", androidNotification.getUrlMessage());
			// The click and delete PendingIntents share request code 0 but differ by action, so
			// they stay distinct. FLAG_UPDATE_CURRENT reuses the existing PendingIntent for each
			// action and replaces its extras with this notification's.
			PendingIntent contentIntent = PendingIntent.getBroadcast(Quarera.getAppContext(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
			
			Intent deleteBroadcastIntent = new Intent("com.quarera.intent.NOTIFICATION_DELETE");
			deleteBroadcastIntent.putExtra("androidNotificationIntentUri", intentUri);
			deleteBroadcastIntent.putExtra("androidNotificationId", androidNotification.getId());
			deleteBroadcastIntent.putExtra("androidNotificationType", androidNotification.getKey());
			PendingIntent deleteIntent = PendingIntent.getBroadcast(Quarera.getAppContext(), 0, deleteBroadcastIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);			
			builder.setDeleteIntent(deleteIntent);
			
			Point size = Utils.getScreenSize();
			// Images are requested as squares sized to the shorter screen side, for example 1080
			// on a 1080x1920 screen.
			int width = Math.min(size.x, size.y);
			
			String largeImageUrl = androidNotification.getLargeImageUrl();
			
			Date lowerDate = androidNotification.getDevicePhotosLowerDate();
			Date upperDate = androidNotification.getDevicePhotosUpperDate();
			
			// A date range on the notification replaces largeImageUrl with the first device photo
			// in that range; with no matching photos, the notification is not shown.
			if (lowerDate != null || upperDate != null) {
				List<Photo> devicePhotos = Utils.getDevicePhotos(lowerDate, upperDate);
				if (devicePhotos == null || devicePhotos.isEmpty()) {
					LOG.warn("no device photos found between "+lowerDate+" and "+upperDate);
					return false;
				}
				largeImageUrl = devicePhotos.get(0).getDirectUrl(width, width);
			}
			
			BitmapDrawable bitmap = null;
			// Without a URL or a loaded bitmap, thumb_img is left as the layout defines it.
			if (ToolString.isNotBlank(largeImageUrl)) {
				bitmap = BitmapLoader.get().getBitmapDrawable(BitmapLoader.get().getRealUrl(largeImageUrl),
						width, width, false, true);
				LOG.debug("largeImageUrl : "+largeImageUrl+", bitmap : "+bitmap);
			}
			
			RemoteViews remoteViews = new RemoteViews(
					Quarera.getAppContext().getPackageName(), R.layout.notification_view);
			remoteViews.setTextViewText(R.id.title, title);

			if (bitmap != null) {
				remoteViews.setBitmap(R.id.thumb_img, "setImageBitmap", bitmap.getBitmap());
			}
			builder.setContent(remoteViews);
			
			Notification notification = builder.build();
			
			// The expanded layout is attached only on API 16 and later, where bigContentView
			// exists; the description view is made visible only when there is text.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				RemoteViews bigRemoteViews = new RemoteViews(
						Quarera.getAppContext().getPackageName(), R.layout.notification_big_view);
				if (bitmap != null) {
					bigRemoteViews.setBitmap(R.id.thumb_img, "setImageBitmap", bitmap.getBitmap());
				}
				bigRemoteViews.setTextViewText(R.id.title, title);
				if (ToolString.isNotBlank(description)) {
					bigRemoteViews.setTextViewText(R.id.description, description);
					bigRemoteViews.setViewVisibility(R.id.description, View.VISIBLE);
				}
				notification.bigContentView = bigRemoteViews;
			}
			
			notification.contentView = remoteViews;
			
			notification.icon = R.drawable.photo_print_notification;
			// Auto-cancel removes the notification when the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// The id is the type's hashCode, so within one process a later notification of the
			// same type replaces the earlier one instead of stacking.
			mNotificationManager.notify(androidNotification.getType().hashCode(), notification);
			
			Analytics.trackNotificationShow(androidNotification.getKey(), androidNotification.getId());
			
			// These three writes are what the rate-limit and priority checks read on the next
			// call.
			Utils.setLongProperty("lastNotification_"+androidNotification.getType(), System.currentTimeMillis());
			Utils.setLongProperty("lastNotification", System.currentTimeMillis());
			Utils.setStringProperty("currentlyDisplayedNotification", androidNotification.getType().toString());
			
			return true;
		} catch (Throwable e) {
			LOG.error(ToolException.stack2string(e));
		}
		return false;
	}
	
	/**
	 * Cancels all of this app's notifications but leaves the stored type and timestamps, so later
	 * priority checks still see the last type shown.
	 */
	public static void clear() {
		try {
			LOG.debug("Clearing notifications");
			NotificationManager mNotificationManager = (NotificationManager) 
					Quarera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();
		} catch (Throwable e) {
			LOG.error(ToolException.stack2string(e));
		}
	}

	@SuppressLint("NewApi")
	public static void test(String title, String description) {
		
		NotificationManager mNotificationManager = (NotificationManager) 
				Quarera.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(Quarera.getAppContext());

		builder.setTicker("Print day!");
		builder.setContentTitle("Mmmh sweet print!");

		// Intent URI in Intent.URI_INTENT_SCHEME form, naming the splash screen component with
		// nextActivity and notificationType string extras.
		String intentUri = "intent:#Intent;"+
				"component=com.quarera.pelredor/com.quarera.android.ui.SplashScreen;"+
				"S.nextActivity=com.quarera.android.ui.AccountsMeActivity_;"+
				"S.notificationType="+NOTIFICATION.print_day+";"+
				"end";
		Intent intent = new Intent("com.quarera.intent.NOTIFICATION_CLICK");
		intent.putExtra("androidNotificationIntentUri", intentUri);
		intent.putExtra("androidNotificationId", "test");
		intent.putExtra("androidNotificationType", NOTIFICATION.print_day.toString());
		PendingIntent contentIntent = PendingIntent.getBroadcast(Quarera.getAppContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		RemoteViews remoteViews = new RemoteViews(
				Quarera.getAppContext().getPackageName(), R.layout.notification_view);
		Photo photo = Utils.getDevicePhotos(null, null).get(0);
		Point size = Utils.getScreenSize();
		int width = Math.min(size.x, size.y);
		BitmapDrawable bitmap = BitmapLoader.get().getBitmapDrawable(
				BitmapLoader.get().getRealUrl(photo.getDirectUrl(width, width)),
				width, width, false);
		remoteViews.setBitmap(R.id.thumb_img, "setImageBitmap", bitmap.getBitmap());
		remoteViews.setTextViewText(R.id.title, title);
		builder.setContent(remoteViews);

		Notification notification = builder.build();
		
		notification.icon = R.drawable.photo_print_notification;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			RemoteViews bigRemoteViews = new RemoteViews(
					Quarera.getAppContext().getPackageName(), R.layout.notification_big_view);
			bigRemoteViews.setBitmap(R.id.thumb_img, "setImageBitmap", bitmap.getBitmap());
			bigRemoteViews.setTextViewText(R.id.title, title);
			if (ToolString.isNotBlank(description)) {
				bigRemoteViews.setTextViewText(R.id.description, description);
				bigRemoteViews.setViewVisibility(R.id.description, View.VISIBLE);
			}
			notification.bigContentView = bigRemoteViews;
		}
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		notification.contentView = remoteViews;

		mNotificationManager.notify(1, notification);
	}
	
}
