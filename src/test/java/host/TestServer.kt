package host

import replacement.server.ReplacementServer

/**
 * The replacement server on a free port, with the backend's base URL setting (`base_url_picta_api`)
 * pointed at it: a test calls [start] from its @BeforeClass (or @Before) and [stop] from its
 * @AfterClass (or @After). Not a JUnit @ClassRule: that runs outside Robolectric's sandbox, on
 * another instance of this object than the tests read.
 */
object TestServer {
    private var running: ReplacementServer? = null

    /** The server [start] started. */
    val server: ReplacementServer get() = running!!

    fun start() {
        val server = ReplacementServer.start(0)
        running = server
        System.setProperty("base_url_picta_api", "http://127.0.0.1:${server.port()}/api/")
    }

    fun stop() {
        System.clearProperty("base_url_picta_api")
        running?.stop()
        running = null
    }
}
