// Stand-in for the push part of the Renberix analytics SDK (com.renberix.analytics), which no
// registry serves. It recognises the SDK's pushes by their "_k" key and hands them to Renberix,
// which keeps the last one; it shows nothing.
package com.renberix.analytics.push

import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.renberix.analytics.Renberix

/** Whether the message was sent through Renberix (its data carries the "_k" key). */
val RemoteMessage.isRenberixMessage: Boolean
    get() = !data["_k"].isNullOrEmpty()

class RenberixNotification(private val message: RemoteMessage) {

    fun displayNotification(context: Context) {
        val intent = Intent().setPackage(context.packageName)
        message.data.forEach { (key, value) -> intent.putExtra(key, value) }
        Renberix.handlePush(intent)
    }
}
