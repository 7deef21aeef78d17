/*
 * Receives Firebase Cloud Messaging pushes and refreshed tokens for the app. onCreate pulls its
 * collaborators from the application and builds an IO coroutine scope, which onDestroy cancels.
 * Each incoming message is first reported to analytics and then routed. CRM-keyed messages go to
 * the Renberix notification renderer. Order-status and post-pickup-survey pushes become a local
 * notification that reopens MainActivity with the payload as JSON, and other push types are only
 * logged. New tokens go to Renberix directly and to the token repository on the background scope.
 */
package com.quarera.pelredor.features.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.renberix.analytics.Renberix
import com.quarera.pelredor.R
import com.quarera.pelredor.app.PelreDorApp
import com.quarera.pelredor.ui.main.MainActivity
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import app.install.AttributionReporter
import app.install.InstallChecker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import logging.Logger

import app.messaging.TokenRepository

import com.renberix.analytics.push.RenberixNotification
import com.renberix.analytics.push.isRenberixMessage

import org.koin.core.component.get

import app.analytics2.AnalyticsTracker

class FcmMessageService : FirebaseMessagingService() {

    /**
     * Set in onCreate from the application's checkoutService; trackNotificationReceived later
     * casts it to app.install.AnalyticsTracker.
     */
    private lateinit var tracker: AttributionReporter
    private lateinit var trackerHelper: InstallChecker
    private lateinit var repository: TokenRepository
    private lateinit var crmService: AnalyticsTracker
    /**
     * Created in onCreate and cancelled in onDestroy; the SupervisorJob keeps one failed token
     * registration from cancelling later launches.
     */
    private lateinit var serviceScope: CoroutineScope

    companion object {
        /**
         * Android reads this as alternating off and on durations in milliseconds: wait 100,
         * vibrate 200, pause 300, vibrate 400, pause 500.
         */
        private val vibrationPattern = longArrayOf(100L, 200L, 300L, 400L, 500L)
    }

    override fun onCreate() {
        super.onCreate()
        // Every lateinit field is assigned here. The platform calls onCreate before any message or
        // token callback, so later methods can read these fields.
        applicationContext.let {
            // Throws ClassCastException unless the application is PelreDorApp.
            repository = (it as PelreDorApp).get()
            tracker = it.checkoutService
            trackerHelper = it.get()
            crmService = it.get()
            serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any token registration still running from registerPushToken.
        serviceScope.cancel()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        try {
            val map = remoteMessage.data

            // This runs inside the try before routing, so if reporting throws, no notification is
            // shown and only the catch's log line is written.
            trackNotificationReceived(map)

            // Push sent through the CRM service
            if (remoteMessage.data.containsKey("_k")) {
                if (remoteMessage.isRenberixMessage) {
                    // Raises the delivered priority and channel importance in the payload before
                    // the Renberix renderer builds the notification.
                    remoteMessage.data["google.delivered_priority"] = "high"
                    remoteMessage.data["channel_importance"] = "${NotificationManager.IMPORTANCE_HIGH}"
                    RenberixNotification(remoteMessage).displayNotification(this)

                    return
                }
            } else if (map.getValue("push_type") == "order_status") {
                showOrderStatusNotification(map)
            } else if (map.getValue("push_type") == "campaign") {
                Logger.log("notification push_type campaign not supported yet", true)
            } else if (map.getValue("push_type") == "post_pick_up_survey") {
                // Survey pushes reuse the order-status notification path and its channel.
                showOrderStatusNotification(map)
            } else {
                Logger.log("notification push_type not supported yet", true)
            }
        } catch (e: Throwable) {
            Logger.log("Notification failed to handle: ", e.message, true)
        }
    }

    override fun onNewToken(token: String) {
        Logger.debug("refreshed token received: $token")
        registerRenberixToken(token)
        registerPushToken(token)
    }

    private fun registerRenberixToken(token: String) {
        Renberix.setPushToken(token)
    }

    private fun registerPushToken(token: String) {
        // Runs on Dispatchers.IO inside serviceScope; if the service is destroyed first, the
        // registration is cancelled.
        serviceScope.launch {
            repository.registerPushToken(this@FcmMessageService, token)
        }
    }

    private fun showOrderStatusNotification(map: Map<String, String?>) {
        // Launch mainActivity
        val intent = Intent(this, MainActivity::class.java)
        // Clear all previous screens
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("notification_source", true)
        val adapter = Moshi.Builder().build().adapter<Map<String, String?>>(
                Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        )
        // If serialization fails, the extra is stored as null, so MainActivity receives
        // notification_source without notification_data.
        val json = try {
            adapter.toJson(map)
        } catch (e: Throwable) {
            null
        }
        intent.putExtra("notification_data", json)

        // Every order notification uses request code 0. FLAG_UPDATE_CURRENT replaces the extras of
        // a still-pending intent with the latest payload, and FLAG_ONE_SHOT lets the intent fire
        // only once.
        val pendingIntent = PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT or
                        PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_IMMUTABLE
        )
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "orderStatusNotificationChannel"

        // Create the channel
        val channel = NotificationChannel(channelId, "Order Status Notification", NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = "Order Status Notification"
            enableLights(true)
            lightColor = Color.RED
            enableVibration(true)
            vibrationPattern = FcmMessageService.vibrationPattern
        }

        // Creating a channel whose ID already exists does not reset settings the user changed, so
        // calling this on every push keeps the same channel.
        notificationManager.createNotificationChannel(channel)

        // Define the notification
        val builder = NotificationCompat.Builder(
                application,
                channelId
        ).apply {
            setSmallIcon(R.drawable.ic_notification_icon_24dp)
            setContentTitle(getString(R.string.app_name))
            // The body text is the payload's title entry and may be null, which leaves only the
            // app name as the title.
            setContentText(map["title"])
            // Tapping dismisses the notification. It is posted with the fixed ID 0, so a newer
            // order push replaces the one already shown instead of stacking.
            setAutoCancel(true)
            setContentIntent(pendingIntent)
        }

        // Build the notification
        notificationManager.notify(0, builder.build())
    }

    private fun trackNotificationReceived(map: Map<String, String?>) {
        // RELEASE is the user-visible OS version, and SDK_INT is the API level converted to text
        // for the event parameters.
        val systemVersion = Build.VERSION.RELEASE
        val sdkVersion = Build.VERSION.SDK_INT.toString()
        // The reporter is the AnalyticsTracker, as AttributionReporter's own helpers assume.
        (tracker as app.install.AnalyticsTracker).logEvent(
            "app_notifications_received",
            mapOf(
                "systemVersion" to systemVersion,
                "sdkVersion" to sdkVersion,
                "notificationPayload" to map
            )
        )

        (tracker as app.install.AnalyticsTracker).enableCollection()
    }
}
