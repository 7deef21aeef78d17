package com.quarera.android.service

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.quarera.android.ui.SplashScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A legacy campaign push: its notification is shown only when its pelredor:// link opens a screen of the
 * app, and its tap opens the legacy home with the link, which DeeplinkManager reads.
 */
@RunWith(RobolectricTestRunner::class)
class FcmListenerServiceTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aCampaignPushIsShownAndItsTapOpensTheHomeWithItsLink() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val service = Robolectric.buildService(FcmListenerService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("test").setData(
                mapOf("push_type" to "campaign", "title" to "Spring sale", "screen" to "cart", "campagne" to "spring")
            ).build()
        )
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Spring sale", notification.extras.getCharSequence("android.title").toString())

        val click = shadowOf(notification.contentIntent).savedIntent
        (Class.forName(click.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, click)
        val opened = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(SplashScreen::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
        assertEquals("pelredor://open?campagne=spring&screen=cart", opened.dataString)
    }

    @Test
    fun aCampaignPushKeepsAnImageUrlWithAQueryInItsLink() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val service = Robolectric.buildService(FcmListenerService::class.java).create().get()
        val image = "https://cdn.example.com/spring.jpg?w=600&h=400"
        service.onMessageReceived(
            RemoteMessage.Builder("test").setData(
                mapOf("push_type" to "campaign", "title" to "Spring sale", "screen" to "cart", "image_url" to image)
            ).build()
        )
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val click = shadowOf(notification.contentIntent).savedIntent
        (Class.forName(click.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, click)
        val opened = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(image, opened.data!!.getQueryParameter("image_url"))
        assertEquals("cart", opened.data!!.getQueryParameter("screen"))
    }
}
