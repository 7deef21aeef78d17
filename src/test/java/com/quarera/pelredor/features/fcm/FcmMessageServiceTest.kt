package com.quarera.pelredor.features.fcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.messaging.TokenRepository
import com.google.firebase.messaging.RemoteMessage
import host.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import progress.Success

/**
 * The push service: a new token is registered with the replacement server once and stored, and an
 * order status push is shown as a notification titled by the push.
 */
@RunWith(RobolectricTestRunner::class)
class FcmMessageServiceTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = TestServer.stop()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aNewTokenIsRegisteredWithTheServerAndStored() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val repository = GlobalContext.get().get<TokenRepository>()
        runBlocking { repository.registerPushToken(context, "tok-1") }

        assertEquals(listOf("tok-1"), TestServer.server.shop().pushTokens().values.map { it.token })
        assertEquals("fcm", TestServer.server.shop().pushTokens().values.single().type)
        assertEquals(Success(true), repository.matchesStoredToken("tok-1"))
        assertEquals(Success(false), repository.matchesStoredToken("tok-2"))
    }

    @Test
    fun anOrderStatusPushIsShownAndAnUnknownOneIsNot() {
        val service = Robolectric.buildService(FcmMessageService::class.java).create().get()
        val notifications = shadowOf(service.getSystemService(NotificationManager::class.java))

        service.onMessageReceived(RemoteMessage.Builder("test").setData(mapOf("push_type" to "campaign")).build())
        assertEquals(0, notifications.allNotifications.size)

        service.onMessageReceived(
            RemoteMessage.Builder("test").setData(mapOf("push_type" to "order_status", "title" to "Your prints are ready")).build()
        )
        assertEquals("Your prints are ready", notifications.allNotifications.single().extras.getCharSequence("android.text"))
    }

    @Test
    fun theTapOfASecondOrderStatusPushOpensTheSecondOrder() {
        val service = Robolectric.buildService(FcmMessageService::class.java).create().get()
        val notifications = shadowOf(service.getSystemService(NotificationManager::class.java))

        for (order in listOf("o-1", "o-2")) {
            service.onMessageReceived(
                RemoteMessage.Builder("test").setData(mapOf("push_type" to "order_status", "orderIdentifier" to order)).build()
            )
        }
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertTrue(tap.getStringExtra("notification_data")!!.contains("\"orderIdentifier\":\"o-2\""))
    }

    @Test
    fun firebaseHandsPushesToThisService() {
        // Firebase's ServiceStarter starts the service that resolves MESSAGING_EVENT in the app.
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        assertEquals(FcmMessageService::class.java.name, context.packageManager.resolveService(intent, 0)!!.serviceInfo.name)
    }
}
