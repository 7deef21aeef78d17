// Stand-in for the Renberix analytics SDK (com.renberix.analytics), which no registry serves.
// It keeps what the app hands it in memory and sends nothing.
package com.renberix.analytics

import android.content.Context
import android.content.Intent
import com.renberix.analytics.model.Event
import com.renberix.analytics.model.Profile
import com.renberix.analytics.model.ProfileKey

object Renberix {

    var apiKey: String? = null
        private set

    var context: Context? = null
        private set

    var profile: Profile? = null
        private set

    fun initialize(apiKey: String, context: Context): Renberix {
        this.apiKey = apiKey
        this.context = context.applicationContext
        return this
    }

    /** The last push intent the app handed over (nothing is reported). */
    var lastPush: Intent? = null
        private set

    fun handlePush(intent: Intent?) {
        lastPush = intent
    }

    /** The device's push token, as last handed over. */
    val pushToken: String?
        get() = lastPushToken

    private var lastPushToken: String? = null

    fun setPushToken(token: String) {
        lastPushToken = token
    }

    /** Properties of a later profile are merged over the earlier ones. */
    fun setProfile(profile: Profile) {
        val previous = this.profile
        this.profile = if (previous == null) profile else Profile(
            email = profile.email ?: previous.email,
            phoneNumber = profile.phoneNumber ?: previous.phoneNumber,
            properties = HashMap<ProfileKey, Any?>(previous.properties).apply { putAll(profile.properties) }
        )
    }

    /** Events handed to [createEvent], oldest first. */
    val events: MutableList<Event> = mutableListOf()

    fun createEvent(event: Event) {
        events += event
    }
}
