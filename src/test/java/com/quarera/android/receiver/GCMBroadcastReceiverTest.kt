package com.quarera.android.receiver

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.tools.Streams
import com.quarera.android.tools.Users
import com.quarera.common.datamodel.AndroidNotification
import com.quarera.common.datamodel.User
import com.quarera.common.enums.NOTIFICATION
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** A push delivered to the GCM receiver, its RPC calls answered by a server on 127.0.0.1. */
@RunWith(AndroidJUnit4::class)
class GCMBroadcastReceiverTest {

    private val serverAnswers = CountDownLatch(1)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        createContext("/rpc/") { exchange ->
            val body = if (exchange.requestURI.path.endsWith("/getUserByDevice")) {
                // the server answers the lookup only once the test lets it
                serverAnswers.await(20, TimeUnit.SECONDS)
                """{"id":42,"guest":false,"emails":["new@example.com"],"dateCreation":"2020-01-01T10:00:00Z"}"""
            } else ""
            exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.toByteArray().size.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }

    @After
    fun tearDown() {
        serverAnswers.countDown()
        Users.clearCurrentUser(true)
        server.stop(0)
        System.clearProperty("api.url")
        stopKoin()
    }

    @Test
    fun aUserUpdateRefreshesTheUserWithoutHoldingTheMainThread() {
        System.setProperty("api.url", "http://127.0.0.1:${server.address.port}")
        Users.setCurrentUser(User(false).apply { id = "42"; email = "old@example.com"; dateCreation = Date() }, false)
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("SERIALIZED", Streams.encode("user_update 42"))

        GCMBroadcastReceiver().onReceive(ApplicationProvider.getApplicationContext(), push)
        // onReceive (on the main thread) has returned before the server answered
        serverAnswers.countDown()
        val end = System.currentTimeMillis() + 5000
        while (Users.getUser().email != "new@example.com" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }

        assertEquals("new@example.com", Users.getUser().email)
    }

    @Test
    fun aPushIsReadOnlyWhenItHoldsTheAppsOwnMessage() {
        val notification = AndroidNotification("order_ready", "com.quarera.pelredor", "device-1", NOTIFICATION.order_ready)
        assertEquals(notification.id, (Streams.decode(Streams.encode(notification)) as AndroidNotification).id)
        // any other class is refused before it is read
        assertThrows(IllegalArgumentException::class.java) { Streams.decode(Streams.encode(java.util.ArrayDeque(listOf("x")))) }
    }
}
