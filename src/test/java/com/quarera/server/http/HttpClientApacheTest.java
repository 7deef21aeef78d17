package com.quarera.server.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The services' HTTP client, against a server on this machine that answers with what it got.
 */
public class HttpClientApacheTest {

	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/echo", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				byte[] buffer = new byte[1024];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " token="
						+ exchange.getRequestHeaders().getFirst("X-Token") + " body=" + body.toString("UTF-8");
				byte[] bytes = answer.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.createContext("/slow", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
				exchange.sendResponseHeaders(200, 4);
				OutputStream out = exchange.getResponseBody();
				out.write("late".getBytes("UTF-8"));
				out.close();
			}
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort() + "/echo";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getSendsParamsAndHeadersAndPostSendsTheBody() {
		HttpClient client = HttpClientFactory.createInstance();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("a", "1");
		params.put("b", "x%20y");

		assertEquals("GET /echo?a=1&b=x%20y token=t0k body=",
				client.getResponseGET(base, params, Collections.singletonMap("X-Token", "t0k")));
		assertEquals("POST /echo?a=1&b=x%20y token=null body={\"été\":1}",
				client.getResponsePOST(base, null, params, "{\"été\":1}"));
	}

	@Test
	public void aPostSendsItsHeaders() {
		HttpClient client = HttpClientFactory.createInstance();

		assertEquals("POST /echo token=t0k body={}",
				client.getResponsePOST(base, Collections.singletonMap("X-Token", "t0k"), null, "{}"));
	}

	@Test
	public void aPostSlowerThanItsTimeoutGivesNull() {
		HttpClient client = HttpClientFactory.createInstance();

		assertNull(client.getResponsePOST(base.replace("/echo", "/slow"), null, null, "{}", 1.0));
	}

	@Test
	public void aFailedRequestGivesNull() {
		HttpClient client = HttpClientFactory.createInstance();
		server.stop(0);

		assertNull(client.getResponseGET(base));
	}
}
