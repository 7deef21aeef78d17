/*
 * Runs the app's foreground-entry work for code 0 and its background-entry work for any other
 * code, each returning Unit. The foreground path reads version, locale, permission, crash, screen
 * and standby facts through app.trackerHelper into one map tracked as app_launch_state, mirrors
 * part of it as an opened-app event, starts coroutine blocks, fetches remote config, clears the
 * checkout inBackground flag and registers the connectivity callback. The background path tracks
 * the matching event, clears tracker helper state, removes the crash_recorded flag and unregisters
 * that same callback. The branches share the crash_recorded key and the callback object: one
 * branch sets up or reads what the other removes.
 */
package app.bootstrap

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import checkout.CheckoutServiceImpl
import com.renberix.analytics.Renberix
import com.renberix.analytics.model.Event
import com.renberix.analytics.model.EventKey
import com.renberix.analytics.model.EventMetric
import com.quarera.pelredor.app.PelreDorApp
import errors.ErrorLogger
import eventlog.EventLoggerStoreImpl
import foreground.ForegroundBlock
import java.util.Locale
import renberix.RenberixServiceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import orders.OrderManagerImpl
import permissionstate.LocationPermissionState
import app.permissions.PermissionState
import remoteconfig.RemoteConfigImpl
import stats.StorageStatsServiceImpl
import keyvaluestorage.KeyValueStorageImpl
import tasks.LaunchBlock
import tracking.PermissionStatus
import tracking.TrackerHelper
import tracking.TrackerImpl

/**
 * Implements a no-argument function so an instance can be handed to anything expecting () -> Any;
 * the code fixed at construction chooses the branch on every invocation.
 */
class AppLifecycleAction(
  val app: PelreDorApp,
  val code: Int
) : () -> Any {

  override fun invoke(): Any = when (code) {
    /** Run actions that must happen when the app enters foreground mode. */
    0 -> {
      val trackerHelper = app.trackerHelper
      // Its value becomes the "type" entry of app_launch_state.
      val launchType = trackerHelper.launchType()
      val context = trackerHelper.context
      val version = com.bumptech.glide.d_2.r(context)
      val previousVersion = trackerHelper.previousVersion
      val sdkInt = Build.VERSION.SDK_INT
      val sdkVersion = sdkInt.toString()
      val locale = Locale.getDefault().toLanguageTag()
      val permissionChecker = trackerHelper.permissionChecker

      // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices are reported
      // as granted without a check.
      val notificationState = if (sdkInt >= 33) {
        if (ContextCompat.checkSelfPermission(permissionChecker.context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
          PermissionState.DENIED
        } else {
          PermissionState.GRANTED
        }
      } else {
        PermissionState.GRANTED
      }
      val notificationsAuthorization = when (notificationState) {
        PermissionState.GRANTED -> PermissionStatus.PERMISSION_GRANTED
        PermissionState.DENIED -> PermissionStatus.PERMISSION_DENIED
      }.value

      // Maps by ordinal: position 0 is reported unlimited, 1 partial and 2 denied, so reordering
      // the returned enum's constants changes the reported value.
      val photosAuthorization = when (permissionChecker.photosPermission().ordinal) {
        0 -> PermissionStatus.PERMISSION_UNLIMITED
        1 -> PermissionStatus.PERMISSION_PARTIAL
        2 -> PermissionStatus.PERMISSION_DENIED
        else -> throw NoWhenBranchMatchedException()
      }.value

      val permissionContext = permissionChecker.context
      // Fine is checked before coarse, so a device with both granted reports GRANTED_FINE; coarse
      // is reported only when fine is missing.
      val locationState = when {
        ContextCompat.checkSelfPermission(permissionContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED -> LocationPermissionState.GRANTED_FINE
        ContextCompat.checkSelfPermission(permissionContext, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED -> LocationPermissionState.GRANTED_COARSE
        else -> LocationPermissionState.DENIED
      }
      val geolocationAuthorization = when (locationState) {
        LocationPermissionState.GRANTED_FINE -> PermissionStatus.PERMISSION_GRANTED_FINE
        LocationPermissionState.GRANTED_COARSE -> PermissionStatus.PERMISSION_GRANTED_COARSE
        LocationPermissionState.DENIED -> PermissionStatus.PERMISSION_DENIED
      }.value

      // The channel is reported as "granted" when notifications are enabled and its importance is not none.
      val channelImportance = if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A channel that has not been created yields null here, which the next step reports as
        // "denied".
        notificationManager.getNotificationChannel("orderStatusNotificationChannel")?.importance
      } else {
        null
      }
      // For example, importance IMPORTANCE_DEFAULT gives "granted", while disabled notifications
      // (null) or IMPORTANCE_NONE give "denied".
      val channelState = if (channelImportance != null && channelImportance != NotificationManager.IMPORTANCE_NONE) "granted" else "denied"
      // Sent as the map's string form, for example {orderStatusNotificationChannel=granted}, not
      // as a nested map.
      val notificationChannelState = mapOf("orderStatusNotificationChannel" to channelState).toString()

      val crashStorage = (trackerHelper.eventLoggerStore as EventLoggerStoreImpl).keyValueStorage
      val didCrashOnPreviousExecution =
        (crashStorage as KeyValueStorageImpl).get("crash_recorded", false, Boolean::class) == true
      val modelName = "${Build.MANUFACTURER} ${Build.MODEL}"
      val fontScale = context.resources.configuration.fontScale
      // The pair is read as (height, width): first is height, second is width.
      val screenHeight = TrackerHelper.screenSize().first
      val screenWidth = TrackerHelper.screenSize().second

      val storageStatsService = trackerHelper.storageStatsService as StorageStatsServiceImpl
      // appStandbyBucket exists only from API 28; a failure is logged and, like older devices,
      // leaves appBucket out of the map.
      val appBucket: Int? = if (sdkInt >= 28) {
        try {
          storageStatsService.usageStatsManager.appStandbyBucket
        } catch (e: Throwable) {
          ErrorLogger.log(true, e)
          null
        }
      } else {
        null
      }

      // Values are of mixed types (String, Boolean, Float, Int); the "type" key is a literal while
      // the rest come from the companion constants.
      val map = mutableMapOf<String, Any>(
        "type" to launchType.value,
        VERSION to version,
        LOCALE to locale,
        SYSTEM_NAME to "Android",
        SYSTEM_VERSION to Build.VERSION.RELEASE,
        SDK_VERSION to sdkVersion,
        PHOTOS_AUTHORIZATION to photosAuthorization,
        GEOLOCATION_AUTHORIZATION to geolocationAuthorization,
        NOTIFICATION_CHANNEL_STATE to notificationChannelState,
        NOTIFICATIONS_AUTHORIZATION to notificationsAuthorization,
        DID_CRASH_ON_PREVIOUS_EXECUTION to didCrashOnPreviousExecution,
        MODEL_NAME to modelName,
        FONT_SCALE to fontScale,
        SCREEN_HEIGHT to screenHeight,
        SCREEN_WIDTH to screenWidth
      )
      previousVersion?.let {
        // The background branch sets previousVersion to null, so fromVersion is sent only while a
        // value has been set since the last background.
        map[FROM_VERSION] = it.toLong()
      }
      appBucket?.let {
        map[APP_BUCKET] = it
      }
      (app.globalNotificationsService as TrackerImpl).trackEvent("app_launch_state", map)

      // Send the app opening to Renberix
      val renberixService = app.renberixService as RenberixServiceImpl
      // The Renberix event reuses the strings computed for app_launch_state, so both report the
      // same values.
      val event = renberixService.withDefaultProperties(Event(EventMetric.OPENED_APP))
        .setProperty(EventKey.CUSTOM("SystemName"), "Android")
        .setProperty(EventKey.CUSTOM("NotificationsAuthorization"), notificationsAuthorization)
        .setProperty(EventKey.CUSTOM("PhotosAuthorization"), photosAuthorization)
        .setProperty(EventKey.CUSTOM("ModelName"), modelName)
      Renberix.createEvent(event)

      // Both launches are fire-and-forget; this branch continues without waiting for either block.
      app.appScope.launch(Dispatchers.IO, block = LaunchBlock(app, null, 14))

      val orderManager = app.orderManager as OrderManagerImpl
      orderManager.scope.launch(Dispatchers.Main, block = LaunchBlock(orderManager, null, 20))

      (app.remoteConfig as RemoteConfigImpl).fetchConfig(true)

      (app.checkoutService as CheckoutServiceImpl).inBackground.value = false

      app.appScope.launch(Dispatchers.IO, block = ForegroundBlock(app, null, 12))

      // Send event to analytics
      (app.globalNotificationsService as TrackerImpl).trackEvent("app_state_didEnterForeground", emptyMap())

      // Listen connectivity changes
      val connectivityService = app.connectivityService
      // The service object is itself the callback, and the background branch unregisters this same
      // object.
      connectivityService.connectivityManager.registerDefaultNetworkCallback(connectivityService)
      Unit
    }

    /** Run actions that must happen when the app enters background mode. */
    else -> {
      // Send event to analytics
      val tracker = app.globalNotificationsService as TrackerImpl
      tracker.trackEvent("app_state_didEnterBackground", emptyMap())
      // onAppBackground runs after the background event is tracked.
      tracker.onAppBackground()

      val trackerHelper = app.trackerHelper
      // Clearing previousVersion means the next app_launch_state omits fromVersion unless it is
      // set again.
      trackerHelper.launchState = null
      trackerHelper.previousVersion = null

      app.cartItemsRepository.isReportInactiveOrdersEnabled = true

      // Reset crash occurred during previous execution
      val crashStorage = (app.eventLoggerStore as EventLoggerStoreImpl).keyValueStorage
      (crashStorage as KeyValueStorageImpl).remove("crash_recorded", Boolean::class)
      Logger.log("cleared crash occurred during previous execution")

      // Stop listening connectivity changes
      val connectivityService = app.connectivityService
      try {
        // unregisterNetworkCallback throws when the callback is not registered; catching here lets
        // the background work finish, passing the throwable to a_2.x.
        connectivityService.connectivityManager.unregisterNetworkCallback(connectivityService)
      } catch (e: Throwable) {
        com.garvatro.frames.component.billingaddressfields.a_2.x(true, "safeExecute : ", e)
      }
      Unit
    }
  }

  /**
   * Keys of the app_launch_state map; each string is the camelCase form of its constant's name.
   */
  companion object {
    const val VERSION = "version"
    const val FROM_VERSION = "fromVersion"
    const val LOCALE = "locale"
    const val SYSTEM_NAME = "systemName"
    const val SYSTEM_VERSION = "systemVersion"
    const val SDK_VERSION = "sdkVersion"
    const val PHOTOS_AUTHORIZATION = "photosAuthorization"
    const val GEOLOCATION_AUTHORIZATION = "geolocationAuthorization"
    const val NOTIFICATION_CHANNEL_STATE = "notificationChannelState"
    const val NOTIFICATIONS_AUTHORIZATION = "notificationsAuthorization"
    const val DID_CRASH_ON_PREVIOUS_EXECUTION = "didCrashOnPreviousExecution"
    const val MODEL_NAME = "modelName"
    const val FONT_SCALE = "fontScale"
    const val SCREEN_HEIGHT = "screenHeight"
    const val SCREEN_WIDTH = "screenWidth"
    const val APP_BUCKET = "appBucket"
  }
}
