package com.quarera.common.services;

import static org.junit.Assert.assertEquals;

import com.quarera.common.Result;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.Base64UrlSafe;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Dropbox through the OpenSocial client stand-in, against a server on this machine that plays the
 * Dropbox API's metadata of one folder.
 */
public class DropboxServiceTest {

	private static final String FOLDER = "{\"path\":\"/Photos/\u00c9t\u00e9 2014\",\"is_dir\":true,\"contents\":["
			+ "{\"path\":\"/Photos/\u00c9t\u00e9 2014/beach.jpg\",\"is_dir\":false,\"thumb_exists\":true,"
			+ "\"mime_type\":\"image/jpeg\",\"bytes\":80000,\"modified\":\"Tue, 15 Jul 2014 10:00:00 +0000\"}]}";

	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/1/metadata/dropbox/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				boolean known = "/1/metadata/dropbox/Photos/%C3%89t%C3%A9%202014".equals(exchange.getRequestURI().getRawPath());
				byte[] bytes = (known ? FOLDER : "{\"error\":\"not found\"}").getBytes("UTF-8");
				exchange.sendResponseHeaders(known ? 200 : 404, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		System.setProperty("opensocial.dropbox.base", "http://localhost:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		System.clearProperty("opensocial.dropbox.base");
		server.stop(0);
	}

	@Test
	public void cameraAlbumWhoseFolderEncodesWithADashListsItsPhotos() throws Throwable {
		DropboxService service = new DropboxService();
		UserAccount account = new UserAccount(APP.DROPBOX, "42");
		account.setToken("access-token");
		account.setTokenSecret("access-secret");
		service.setCurrentUser(account);
		// the folder's URL-safe base64 holds a '-': L1Bob3Rvcy-DiXTDqSAyMDE0
		String albumId = "CAMERA-2014_07-" + Base64UrlSafe.encodeServer("/Photos/\u00c9t\u00e9 2014");

		Result<Photo> photos = service.getAlbumPhotos(account, albumId, "42", null, null, null);

		assertEquals(1, photos.contentList.size());
		assertEquals("beach.jpg", photos.contentList.get(0).getTitle());
	}
}
