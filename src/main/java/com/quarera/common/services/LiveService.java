/*
 * Connects to the Live v5.0 REST API for OAuth2 login and for album and photo listing. getAlbums
 * fetches the owner's album list, then transcodeAlbumList requests each album's files in one batch
 * and each first-level subfolder's files in a second batch, filing photos per album in a multimap.
 * Only albums that hold at least one photo are returned, with the cover and date taken from their
 * first photo. getAlbumPhotos lists one album's direct photos in a single request. Dates in the
 * JSON are parsed through a DateParser handed to the Live transcoder.
 */
package com.quarera.common.services;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.web.bindery.autobean.shared.Splittable;
import com.google.web.bindery.autobean.vm.AutoBeanFactorySource;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.interfaces.DateParser;
import com.quarera.common.json.Live;
import com.quarera.common.services.interfaces.AppLoginService;
import com.quarera.common.services.interfaces.AppSimplePhotoService;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolURL;
import com.quarera.server.http.HttpClient;
import com.quarera.server.http.HttpClientFactory;
import com.quarera.server.tool.ToolOAuth2;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiveService extends OAuth2Service implements AppLoginService, AppSimplePhotoService {
	private static final Logger logger = LoggerFactory.getLogger(LiveService.class.getPackage().getName());

	private final SimpleDateFormat dateFormat;
	private HttpClient client;
	private Live transcoder;

	public LiveService() {
		// The Z part matches numeric offsets such as "+0000". The format is used only by the
		// DateParser built below.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		client = HttpClientFactory.createInstance();

		Live.LiveJsonFactory factory = AutoBeanFactorySource.create(Live.LiveJsonFactory.class);
		// Turns unparseable date strings into a logged error and a null date, so one bad field
		// doesn't abort the transcoding.
		DateParser dateParser = new DateParser() {

			@Override
			public Date parse(String str) {
				try {
					return dateFormat.parse(str);
				} catch (ParseException e) {
					logger.error("Date ParseException : " + str + "\n" + ToolException.stack2string(e));
					return null;
				}
			}
		};
		transcoder = new Live(factory, dateParser);
	}

	@Override
	public String getIdentityRequestUrl(HttpServletRequest req, String process) {
		logger.warn("getIdentityRequestUrl not implemented yet");
		return null;
	}

	@Override
	public String getAuthorizationRequestURL(HttpServletRequest req, CAPABILITY... capabilities) {
		return ToolOAuth2.getAuthorizeUrl(APP.LIVE, capabilities);
	}

	@Override
	public UserAccount doAuthorizationCallback(HttpServletRequest req) {
		try {
			ToolOAuth2.OAuth2Token oAuth2Token = ToolOAuth2.getAccessToken(req, APP.LIVE);

			/* Retrieving Profile Data */
			Map<String, String> params = new HashMap<>();
			// After the code exchange, the URL-encoded token fetches the profile from /me, which
			// the transcoder turns into the account.
			params.put("access_token", ToolURL.encode(oAuth2Token.getJsonToken().getAccess_token()));

			String responseProfile = client.getResponseGET("https://apis.live.net/v5.0/me", params);

			Live.User liveUser = transcoder.decode(responseProfile, Live.User.class);
			UserAccount account = transcoder.transcodeUserAccount(liveUser);
			account.setToken(oAuth2Token.getJsonToken().getAccess_token());
			// The refresh token is stored in the token-secret slot, next to the access token and
			// its expiry.
			account.setTokenSecret(oAuth2Token.getJsonToken().getRefresh_token());
			account.setTokenExpire(oAuth2Token.getExpireDate());
			try {
				String buddyIconUrl = "https://apis.live.net/v5.0/me/picture";
				// The icon is stored as a prefixed string, not a bare URL. For app id "abc" it is
				// "token." + APP.LIVE + ".abc-" followed by the picture URL. The inner catch keeps
				// the account even if this step fails.
				account.setBuddyIconUrl("token." + APP.LIVE + "." + account.getAppId() + "-" + buddyIconUrl);
			} catch (Exception e) {
				logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			}

			logger.debug("new account:" + account);
			return account;
		} catch (Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			return null;
		}

	}

	@Override
	public APP getApp() {
		return APP.LIVE;
	}

	@Override
	public Result<Album> getAlbums(UserAccount userAccount, String appOwnerId) throws PictException {
		// The start time is passed to transcodeAlbumList so that its 40 s and 55 s limits include
		// this first request.
		long start = System.currentTimeMillis();

		try {
			String url = "https://apis.live.net/v5.0/" + appOwnerId + "/albums";

			Map<String, String> params = new HashMap<>();
			params.put("access_token", ToolURL.encode(token));

			String response = client.getResponseGET(url, params);

			Live.Result albumsResult = transcoder.decode(response, Live.Result.class);

			// Missing data logs the raw response, and the method falls through to return null.
			if (albumsResult.getData() != null) {
				List<Album> albums = transcodeAlbumList(albumsResult.getData(), start);

				return new Result<>(albums, albums.size(), 0, albums.size());
			} else {
				logger.warn(response);
			}
		} catch (Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
		}
		return null;
	}

	/**
	 * Requests are keyed by the full files URL with the token in the query, so each response maps
	 * back to its album. Two albums with the same app id share one key, and only the last one is
	 * kept.
	 */
	private List<Album> transcodeAlbumList(Splittable albumsList, long start) throws ParseException, MalformedURLException {
		Map<String, Album> requests = new HashMap<>();
		for (int i = 0; i < albumsList.size(); i++) {
			Live.Album liveAlbum = transcoder.decode(albumsList.get(i), Live.Album.class);
			Album album = transcoder.transcodeAlbum(liveAlbum);

			requests.put("https://apis.live.net/v5.0/" + album.getAppId() + "/files?access_token=" + token, album);
		}

		Map<String, String> responses = client.getResponses(requests.keySet());

		Map<String, Album> folderRequests = new HashMap<>();
		// Albums become keys only when a photo is put under them, so empty albums drop out of the
		// result.
		Multimap<Album, Photo> albumPhotos = ArrayListMultimap.create();
		for (String url : responses.keySet()) {
			Live.Result albumsResult = transcoder.decode(responses.get(url), Live.Result.class);
			Splittable data = albumsResult.getData();
			if (data != null) {
				Album parentAlbum = requests.get(url);
				for (int i = 0; i < data.size(); i++) {
					Splittable splittable = data.get(i);
					String type = splittable.get("type").asString();

					// Folders become albums of their own, queued for the second batch. Photos are
					// filed under the parent album, and other item types are ignored.
					if ("folder".equals(type)) {
						Live.Album liveAlbum = transcoder.decode(splittable, Live.Album.class);
						Album album = transcoder.transcodeAlbum(liveAlbum);

						folderRequests.put("https://apis.live.net/v5.0/" + album.getAppId() + "/files?access_token=" + token, album);
					} else if ("photo".equals(type)) {
						Live.Photo livePhoto = transcoder.decode(splittable, Live.Photo.class);
						Photo photo = transcoder.transcodePhoto(livePhoto);
						albumPhotos.put(parentAlbum, photo);
					}
				}
			} else {
				logger.error(responses.get(url));
			}

			// After each response, the first pass stops once 40 s have passed since start and
			// skips the remaining responses. The second pass uses 55 s.
			if (System.currentTimeMillis() - start > 40000) {
				break;
			}
		}

		Map<String, String> folderResponses = client.getResponses(folderRequests.keySet());

		for (String url : folderResponses.keySet()) {
			Live.Result albumsResult = transcoder.decode(folderResponses.get(url), Live.Result.class);
			Splittable data = albumsResult.getData();
			if (data != null) {
				Album parentAlbum = folderRequests.get(url);
				for (int i = 0; i < data.size(); i++) {
					Splittable splittable = data.get(i);
					String type = splittable.get("type").asString();

					if ("folder".equals(type)) {
						// Folders nested more than one level deep are only logged.
						logger.debug("subfolder not added : " + splittable.get("name").asString());
					} else if ("photo".equals(type)) {
						Live.Photo livePhoto = transcoder.decode(splittable, Live.Photo.class);
						Photo photo = transcoder.transcodePhoto(livePhoto);
						albumPhotos.put(parentAlbum, photo);
					}
				}
			} else {
				logger.error(folderResponses.get(url));
			}

			if (System.currentTimeMillis() - start > 55000) {
				break;
			}
		}

		List<Album> albums = new ArrayList<>();
		for (Album album : albumPhotos.keySet()) {
			album.setSize(albumPhotos.get(album).size());
			// Each album is a key only if it has at least one photo, so next() always finds one.
			// The cover is the first photo in response order.
			Photo mainPhoto = albumPhotos.get(album).iterator().next();
			album.setCover(mainPhoto);
			album.setDateCreation(mainPhoto.getDateCreation());
			albums.add(album);
		}

		return albums;
	}

	@Override
	public Result<Photo> getAlbumPhotos(UserAccount userAccount, String albumId, String albumOwnerId, Integer per_page, Integer page, String cursor) throws PictException {
		try {
			// Single request with no paging. Subfolders are logged and skipped, and each photo is
			// tagged with albumId.
			String url = "https://apis.live.net/v5.0/" + albumId + "/files";

			Map<String, String> params = new HashMap<>();
			params.put("access_token", token);

			String response = client.getResponseGET(url, params);

			Live.Result albumsResult = transcoder.decode(response, Live.Result.class);

			Splittable data = albumsResult.getData();
			if (data != null) {
				List<Photo> photos = new ArrayList<>();
				for (int i = 0; i < data.size(); i++) {
					Splittable splittable = data.get(i);
					String type = splittable.get("type").asString();
					if ("folder".equals(type)) {
						logger.debug("subfolder not added : " + splittable.get("name").asString());
					} else if ("photo".equals(type)) {
						Live.Photo livePhoto = transcoder.decode(splittable, Live.Photo.class);
						Photo photo = transcoder.transcodePhoto(livePhoto);
						photo.setAppParentId(albumId);
						photos.add(photo);
					}
				}

				return new Result<>(photos, photos.size(), 0, photos.size());
			} else {
				logger.error(response);
			}
		} catch (Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
		}

		return null;
	}
}
