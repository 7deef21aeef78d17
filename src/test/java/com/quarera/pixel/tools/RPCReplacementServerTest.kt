package com.quarera.pixel.tools

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import replacement.server.ReplacementServer

/**
 * The legacy RPC client, pointed by the api.url setting at the replacement server on 127.0.0.1.
 */
@RunWith(AndroidJUnit4::class)
class RPCReplacementServerTest {

    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        server = ReplacementServer.start(0)
        System.setProperty("api.url", "http://127.0.0.1:${server.port()}")
    }

    @After
    fun tearDown() {
        System.clearProperty("api.url")
        server.stop()
        stopKoin()
    }

    @Test
    fun serviceCallsAreAnsweredByTheServer() {
        val service = RPC.getRpcService()
        assertEquals("hello", service.echo("hello"))
        assertEquals(mapOf("new_checkout" to 0.5), service.getABFeatures())
        val base = "http://127.0.0.1:${server.port()}/image.jpg?gs_filename="
        assertEquals(base + "persisted-1.jpg", RPC.call<String>("persistImage", String::class.java, "aGVsbG8="))
        assertEquals(base + "persisted-2.jpg", service.persistImage("d29ybGQ="))
        assertEquals("world", java.net.URL(base + "persisted-2.jpg").readText())
    }
}
