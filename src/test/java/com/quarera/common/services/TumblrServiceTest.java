package com.quarera.common.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarera.Config;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;
import net.oauth.signature.OAuthSignatureMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tumblr through the OpenSocial client stand-in, against a server on this machine that plays the
 * Tumblr API: the signed request goes out and the posts come back as albums.
 */
public class TumblrServiceTest {

	private static final String POSTS = "{\"meta\":{\"status\":200,\"msg\":\"OK\"},\"response\":{\"total_posts\":2,\"posts\":["
			+ "{\"id\":101,\"type\":\"photo\",\"blog_name\":\"demo\",\"timestamp\":1400000000,\"reblog_key\":\"rk\","
			+ "\"post_url\":\"http://demo.tumblr.com/post/101\",\"caption\":\"Beach day\\nwith friends\",\"photos\":["
			+ "{\"caption\":\"\",\"original_size\":{\"url\":\"http://media.example/a_1280.jpg\",\"width\":1280,\"height\":960},"
			+ "\"alt_sizes\":[{\"url\":\"http://media.example/a_250.jpg\",\"width\":250,\"height\":188}]}]},"
			+ "{\"id\":102,\"type\":\"photo\",\"blog_name\":\"demo\",\"timestamp\":1400000100,\"reblog_key\":\"rk2\",\"photos\":[]}]}}";

	private HttpServer server;
	private final List<String> queries = new ArrayList<String>();

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/v2/blog/demo.tumblr.com/posts/photo", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				queries.add(exchange.getRequestURI().getRawQuery());
				byte[] bytes = POSTS.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.createContext("/oauth/request_token", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				queries.add(exchange.getRequestURI().getRawQuery());
				byte[] bytes = "oauth_token=rt&oauth_token_secret=rs&oauth_callback_confirmed=true".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		System.setProperty("opensocial.tumblr.base", "http://localhost:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		System.clearProperty("opensocial.tumblr.base");
		server.stop(0);
	}

	@Test
	public void albumsOfABlogAreItsPhotoPosts() throws Throwable {
		TumblrService service = new TumblrService();
		UserAccount account = new UserAccount(APP.TUMBLR, "demo");
		account.setToken("access-token");
		account.setTokenSecret("access-secret");
		service.setCurrentUser(account);

		Result<Album> albums = service.getAlbums(account, "demo");

		assertEquals(1, queries.size());
		String query = queries.get(0);
		assertTrue(query, query.contains("offset=0") && query.contains("oauth_token=access-token") && query.contains("oauth_signature="));
		assertEquals(1, albums.contentList.size());
		Album album = albums.contentList.get(0);
		assertEquals("101", album.getAppId());
		assertEquals("demo", album.getAppOwnerId());
		assertEquals("Beach day ", album.getTitle());
		assertEquals(1, album.getSize());
		assertEquals("101_rk_a_1280.jpg_0", album.getCover().getAppId());
		assertEquals(Integer.valueOf(1280), album.getCover().getVersionMax().getWidth());
	}
	@Test
	public void loginStartsWithASignedRequestTokenAndSendsTheUserToAuthorizeIt() throws Exception {
		String url = new TumblrService().getAuthorizationRequestURL(null);

		assertEquals(System.getProperty("opensocial.tumblr.base") + "/oauth/authorize?oauth_token=rt", url);
		String query = queries.get(0);
		assertTrue(query, query.contains("oauth_consumer_key=") && query.contains("oauth_signature_method=HMAC-SHA1")
				&& query.contains("oauth_signature="));
		OAuthMessage received = new OAuthMessage("GET", System.getProperty("opensocial.tumblr.base") + "/oauth/request_token",
				OAuth.decodeForm(query));
		OAuthAccessor consumer = new OAuthAccessor(new OAuthConsumer(null, Config.getProperty("TUMBLR.API_KEY"),
				Config.getProperty("TUMBLR.API_SECRET"), null));
		OAuthSignatureMethod.newSigner(received, consumer).validate(received);
	}
}
