package host

import replacement.server.ReplacementServer

/**
 * The replacement server on a free port, with the backend's base URL setting (`base_url_picta_api`)
 * the Google Photos APIs' (`google.photos.library.url`, `google.photos.partner.url`) and the help centre's (`zendesk.url`) pointed at it: a test calls [start] from its @BeforeClass (or @Before) and [stop] from its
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
        System.setProperty("google.photos.library.url", "http://127.0.0.1:${server.port()}/photoslibrary/v1/")
        System.setProperty("google.photos.partner.url", "http://127.0.0.1:${server.port()}/photospartner/v1/")
        System.setProperty("zendesk.url", "http://127.0.0.1:${server.port()}")
    }

    fun stop() {
        System.clearProperty("base_url_picta_api")
        System.clearProperty("google.photos.library.url")
        System.clearProperty("google.photos.partner.url")
        System.clearProperty("zendesk.url")
        running?.stop()
        running = null
    }
}
