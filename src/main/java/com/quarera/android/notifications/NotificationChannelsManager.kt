/*
 * Registers one Android notification channel per QuareraNotificationChannel value and reports
 * whether the user has each channel turned on. createNotificationChannels is the entry point on
 * API 26 and above: for each enum value it creates the channel with lights and vibration, reads it
 * back from the system NotificationManager, and passes its id and enabled state to
 * NotificationChannelsAnalytics. The isChannelEnabled overloads read a channel's importance from
 * the system and treat IMPORTANCE_NONE as disabled.
 */
package com.quarera.android.notifications

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.quarera.pixel.Quarera

class NotificationChannelsManager {

    companion object {

        @TargetApi(Build.VERSION_CODES.O)
        private fun checkNotificationChannel(channel: QuareraNotificationChannel, manager: NotificationManager) {
            // Creating first means the read-back below finds a channel even on first launch.
            createNotificationChannel(channel, manager)

            manager.getNotificationChannel(channel.channelId).apply {
                // IMPORTANCE_NONE means the user blocked the channel, and any other level counts
                // as enabled.
                val channelEnabled = this.importance != NotificationManager.IMPORTANCE_NONE
                NotificationChannelsAnalytics.trackNotificationChannel(this.id, channelEnabled)
            }
        }

        @TargetApi(Build.VERSION_CODES.O)
        private fun createNotificationChannel(channel: QuareraNotificationChannel, manager: NotificationManager) {

            val notificationChannel = NotificationChannel(channel.channelId, channel.channelName, channel.importance).apply {
                enableLights(true)
                enableVibration(true)
            }

            manager.createNotificationChannel(notificationChannel)
        }

        @JvmStatic
        @TargetApi(Build.VERSION_CODES.O)
        fun createNotificationChannels() {
            // Channel APIs exist only from API 26, so on older systems nothing is created or
            // tracked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val quareraChannels = QuareraNotificationChannel.values()
                val notificationManager = Quarera.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                quareraChannels.forEach {
                    checkNotificationChannel(it, notificationManager)
                }
            }
        }

        @JvmStatic
        @TargetApi(Build.VERSION_CODES.O)
        fun isChannelEnabled(channelId: String): Boolean {
            val notificationManager = Quarera.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // This overload has no version check, so callers must already be on API 26 or above;
            // the Notification overload below adds that guard.
            val channel = notificationManager.getNotificationChannel(channelId)
            return channel.importance != NotificationManager.IMPORTANCE_NONE
        }

        @JvmStatic
        @TargetApi(Build.VERSION_CODES.O)
        fun isChannelEnabled(notification: Notification): Boolean {
            // Before channels existed every notification counts as enabled
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                isChannelEnabled(notification.channelId) else true
        }
    }


}
