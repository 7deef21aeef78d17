/*
 * Fetches a user's Instagram media through the v1 REST API and maps it onto the app's Photo and
 * Album model. getAlbums pulls up to about 2000 recent items through the recursive pager getPhotos
 * and groups them by creation month into synthetic albums. Each album id encodes the owner and the
 * month, and getAlbumPhotos decodes that id back into a timestamp window for the same pager.
 * getStreamPhotos uses a separate loop-based pager, getFeedPhotos, with a per-photo filter. The
 * token and me fields, inherited from OAuth2Service, authenticate requests, and failures are
 * logged and turned into null or partial results instead of being thrown.
 */
package com.quarera.common.services;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.web.bindery.autobean.vm.AutoBeanFactorySource;
import com.quarera.Config;
import com.quarera.common.CONST;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.json.Instagram;
import com.quarera.common.services.interfaces.AppLoginService;
import com.quarera.common.services.interfaces.AppStreamPhotoService;
import com.quarera.common.services.interfaces.AppTestAuth;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.server.http.HttpClient;
import com.quarera.server.http.HttpClientFactory;
import com.quarera.server.tool.ToolOAuth2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstagramService extends OAuth2Service implements AppLoginService, AppStreamPhotoService, AppTestAuth {

	private static final Logger logger = LoggerFactory.getLogger(InstagramService.class.getPackage().getName());

	private static final String CLIENT_ID = Config.getProperty("INSTAGRAM.CLIENT_ID");

	/**
	 * Produces month keys such as "2014_03". getAlbums shows them as "2014/03" in titles and puts
	 * them in album ids, and getAlbumPhotos parses them back out of those ids.
	 */
	private final SimpleDateFormat yyyy_MM = new SimpleDateFormat("yyyy_MM", Locale.US);

	private final HttpClient client;
	private final Instagram transcoder;

	/**
	 * The HTTP client and the AutoBean-backed transcoder are built once and reused by every
	 * request of this instance.
	 */
	public InstagramService() {
		client = HttpClientFactory.createInstance();

		Instagram.InstagramJsonFactory factory = AutoBeanFactorySource.create(Instagram.InstagramJsonFactory.class);
		transcoder = new Instagram(factory);
	}

	@Override
	public APP getApp() {
		return APP.INSTAGRAM;
	}

	@Override
	public UserAccount doAuthorizationCallback(HttpServletRequest req) {
		try {
			ToolOAuth2.OAuth2Token oAuth2Token = ToolOAuth2.getAccessToken(req, getApp());
			// A non-blank error_message in the token JSON means the code exchange failed, so no
			// account is built.
			if (ToolString.isNotBlank(oAuth2Token.getJsonToken().getError_message())) {
				logger.warn("error during oauth2");
				return null;
			}
			UserAccount account = new UserAccount(getApp(), oAuth2Token.getJsonToken().getUser().getId());
			account.setUserName(oAuth2Token.getJsonToken().getUser().getUsername());
			account.setToken(oAuth2Token.getJsonToken().getAccess_token());
			account.setBuddyIconUrl(oAuth2Token.getJsonToken().getUser().getProfile_picture());
			return account;
		} catch (Exception e) {
			logger.error("Exception : " + ToolException.stack2string(e));
			return null;
		}
	}

	@Override
	public Result<Album> getAlbums(UserAccount userAccount, String appOwnerId) throws PictException {
		try {
			List<Photo> photos = new ArrayList<Photo>();
			long timestamp = System.currentTimeMillis();
			// A null callUrl and null dateParams make getPhotos build the first URL itself. The
			// 2000 cap and this single start time bound the whole recursive fetch, and false skips
			// transcoding each photo's owner.
			getPhotos("users/" + appOwnerId + "/media/recent", null, photos, null, timestamp, 2000, false);

			// A linked multimap keeps months in the order they are first seen, so albums come out
			// in the order of the fetched photos.
			Multimap<String, Photo> groupedPhotos = LinkedHashMultimap.create();
			for (Photo photo : photos) {
				String monthStr = yyyy_MM.format(photo.getDateCreation());
				groupedPhotos.put(monthStr, photo);
			}

			logger.debug("groupedPhotos : " + groupedPhotos.keySet() + " => " + groupedPhotos.values().size());

			List<Album> albums = new ArrayList<Album>();
			for (String monthStr : groupedPhotos.keySet()) {
				List<Photo> collection = new ArrayList<Photo>(groupedPhotos.get(monthStr));
				// Sorting newest first makes firstPhoto the latest photo of the month, which
				// becomes the cover and the album date. A group is never empty, because a month
				// key exists only after a put.
				Collections.sort(collection, ToolDate.CREATION_DATE_COMPARATOR_DESC);

				Photo firstPhoto = collection.get(0);

				// Gathers every title and description, each preceded by a space, into one string
				// for the album's index.
				StringBuffer index = new StringBuffer();
				for (Photo photo : collection) {
					if (ToolString.isNotBlank(photo.getTitle())) {
						index.append(" " + photo.getTitle());
					}
					if (ToolString.isNotBlank(photo.getDescription())) {
						index.append(" " + photo.getDescription());
					}
				}

				Album album = new Album();
				// For owner "123" and month "2014_03", the title is "Photos 2014/03" and the id is
				// "123-2014_03", which getAlbumPhotos splits at the first dash.
				album.setTitle("Photos " + monthStr.replace("_", "/"));
				album.setAppId(getApp(), appOwnerId + "-" + monthStr);
				album.setCover(firstPhoto);
				album.setAppOwnerId(appOwnerId);
				album.setDateCreation(firstPhoto.getDateCreation());
				album.addIndex(index.toString());
				album.setSize(collection.size());
				album.setType(Album.TYPE.MOBILE);
				albums.add(album);
			}

			return new Result<Album>(albums, albums.size(), 0, albums.size());
		} catch (Exception e) {
			logger.error(userAccount + " : " + e.getClass() + " : " + ToolException.stack2string(e));
			return null;
		}
	}

	/**
	 * Recursive pager that appends each page to the caller's list. The next page is fetched only
	 * while no more than 40 s have passed since startTime and the list is below maxSize. maxSize
	 * is checked after a whole page, so the list can pass it by up to one page. An exception stops
	 * the chain but keeps the photos already added.
	 */
	private void getPhotos(String urlPath, String callUrl, List<Photo> photos, Map<String, String> dateParams, long startTime, int maxSize, boolean setAppOwner) {
		String response = null;
		try {
			String url;
			if (callUrl != null) {
				url = callUrl;
			} else {
				String urlMostRecentPhotos = "https://api.instagram.com/v1/" + urlPath;
				Map<String, String> params = new HashMap<String, String>();
				// Sixty items per page are requested. The user token is used when present;
				// otherwise the app's client id is sent.
				params.put("count", "60");
				if (token != null) {
					params.put("access_token", token);
				} else {
					params.put("client_id", CLIENT_ID);
				}
				if (dateParams != null) {
					params.putAll(dateParams);
				}
				url = ToolString.toUrl(urlMostRecentPhotos, params);
			}

			response = client.getResponseGET(url);

			Instagram.Photos instaPhotos = transcoder.decode(response, Instagram.Photos.class);
			List<Instagram.Photo> data = instaPhotos.getData();

			if (data == null || data.isEmpty()) {
				logger.warn("fetching photos failed : " + response);
			} else {
				for (Instagram.Photo instaPhoto : data) {
					Photo photo = transcoder.transcodePhoto(instaPhoto);
					if (setAppOwner && instaPhoto.getUser() != null) {
						SimpleUser contact = transcoder.transcodeSimpleUser(instaPhoto.getUser());
						photo.setAppOwner(contact);
					}
					photos.add(photo);
				}
				// The fetch ends when pagination is absent or next_url is blank.
				if (instaPhotos.getPagination() == null || !ToolString.isNotBlank(instaPhotos.getPagination().getNext_url())) {
					logger.debug("finished photos : " + photos.size() + " " + instaPhotos.getPagination());
				} else {
					Instagram.Photo instaPhoto = data.get(data.size() - 1);

					Map<String, String> paramsNext = new HashMap<String, String>();
					if (dateParams != null) {
						paramsNext.putAll(dateParams);
					}

					paramsNext.put("max_timestamp", instaPhoto.getCreated_time());
					if (System.currentTimeMillis() - startTime > 40000) {
						logger.warn("fetching photos took more than 40 sec");
					} else if (photos.size() >= maxSize) {
						logger.warn("photos fetched " + photos.size());
					} else {
						logger.debug("photos : " + photos.size() + " " + instaPhotos.getPagination());
						// Follows next_url as given and passes startTime and maxSize along
						// unchanged, so both limits apply to the whole chain. The chain adds one
						// stack frame per page, about 34 frames for 2000 photos.
						getPhotos(urlPath, instaPhotos.getPagination().getNext_url(), photos, paramsNext, startTime, maxSize, setAppOwner);
					}
				}
			}
		} catch (Exception e) {
			logger.error(urlPath + " : " + response + "\n" + ToolException.stack2string(e));
		}

	}

	@Override
	public Result<Photo> getAlbumPhotos(UserAccount userAccount, String albumId, String albumOwnerId, Integer per_page, Integer page, String cursor) throws PictException {
		try {
			List<Photo> result = new ArrayList<Photo>();
			// album ids are built as <ownerId>-<yyyy_MM>
			int dashIndex = albumId.indexOf("-");
			// For "123-2014_03", owner is "123" and dateCrit is "2014_03". An id without a dash
			// makes substring throw, and the outer catch then returns null.
			String appOwnerId = albumId.substring(0, dashIndex);
			String dateCrit = albumId.substring(dashIndex + 1);

			Map<String, String> params = new HashMap<String, String>();
			try {
				// The parsed date is the first instant of the month in the default time zone, sent
				// in Unix seconds. The upper bound comes from ToolDate.ceilMonth. If parsing
				// fails, params stays empty and the query runs with no date window.
				Date date = yyyy_MM.parse(dateCrit);
				params.put("min_timestamp", "" + (date.getTime() / 1000l));

				Date ceilMonth = ToolDate.ceilMonth(date);
				params.put("max_timestamp", "" + (ceilMonth.getTime() / 1000l));

			} catch (ParseException e) {
				logger.error(me + " : " + dateCrit + " : " + e.getClass() + " : " + ToolException.stack2string(e));
			}

			getPhotos("users/" + appOwnerId + "/media/recent", null, result, params, System.currentTimeMillis(), 1000, false);

			for (Photo photo : result) {
				// Tags each photo with the synthetic album id so that it links back to its month
				// album.
				photo.setAppParentId(albumId);
			}

			logger.debug("result:" + result);

			return new Result<Photo>(result, result.size(), 0, result.size());
		} catch (Exception e) {
			logger.error(me + " : " + e.getClass() + " : " + ToolException.stack2string(e));
			return null;
		}
	}

	@Override
	public String getAuthorizationRequestURL(HttpServletRequest req, CAPABILITY... capabilities) {
		return ToolOAuth2.getAuthorizeUrl(getApp(), capabilities);
	}

	@Override
	public String getIdentityRequestUrl(HttpServletRequest req, String process) {
		return getAuthorizationRequestURL(req);
	}

	/**
	 * Per-photo predicate for getFeedPhotos. A null filter accepts every photo.
	 */
	private static interface StreamFilter {
		boolean accept(Photo photo);
	}

	/**
	 * Loop-based pager that always sends the access token and adds min_id or max_id only when
	 * given. The NB_FEED_MAX check runs before each request, so the result can pass it by one
	 * page, and rejected photos don't count toward it. It stops on an empty page or a null
	 * next_url. A missing pagination object throws, the catch ends the loop and the photos so far
	 * are returned.
	 */
	private List<Photo> getFeedPhotos(String feedUrl, String minAppId, String maxAppId, StreamFilter filter) {
		long start = System.currentTimeMillis();
		List<Photo> photos = new ArrayList<Photo>();

		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("count", "60");
			params.put("access_token", token);
			if (minAppId != null) {
				params.put("min_id", minAppId);
			}
			if (maxAppId != null) {
				params.put("max_id", maxAppId);
			}

			String url = ToolString.toUrl("https://api.instagram.com/v1/" + feedUrl, params);
			do {
				if (photos.size() >= CONST.NB_FEED_MAX) {
					break;
				}

				String responseGet = client.getResponseGET(url);
				Instagram.Photos instaPhotos = transcoder.decode(responseGet, Instagram.Photos.class);
				List<Instagram.Photo> data = instaPhotos.getData();
				if (data == null || data.isEmpty()) {
					break;
				}
				logger.debug(me + " : " + feedUrl + " data : " + data.size());
				for (Instagram.Photo instaPhoto : data) {
					Photo photo = transcoder.transcodePhoto(instaPhoto);
					if (filter == null || filter.accept(photo)) {
						photos.add(photo);
					}
				}
				url = instaPhotos.getPagination().getNext_url();
			} while (url != null);
		} catch (Exception e) {
			logger.error(me + " : " + e.getClass() + " : " + ToolException.stack2string(e));
		}
		logger.debug(me + " : returning " + photos.size() + " stream photos in " + (System.currentTimeMillis() - start) + "ms");
		return photos;
	}

	@Override
	public List<Photo> getStreamPhotos(UserAccount userAccount, final String appOwnerId, final Long minUnixTimestamp, String minAppId) throws PictException {
		return getFeedPhotos("users/" + appOwnerId + "/media/recent", minAppId, null, new StreamFilter() {
			@Override
			public boolean accept(Photo photo) {
				// minUnixTimestamp is in seconds and is scaled to milliseconds, so 1400000000 is
				// compared against 1400000000000. The check is strict, and a null value skips the
				// date test.
				return (appOwnerId.equals(photo.getAppOwnerId()) && (minUnixTimestamp == null || photo.getDateCreation().getTime() > minUnixTimestamp * 1000));
			}
		});
	}

	/**
	 * Light probe that asks for three of me's follows. It returns true only when that list is
	 * non-empty, so a valid token with no follows yields false, and any error also yields false.
	 */
	@Override
	public boolean test(UserAccount userAccount) {
		try {
			String urlPath = "https://api.instagram.com/v1/users/" + me + "/follows";

			Map<String, String> params = new HashMap<String, String>();
			params.put("access_token", token);
			params.put("count", "3");

			String url = ToolString.toUrl(urlPath, params);

			String response = client.getResponseGET(url);

			Instagram.Users users = transcoder.decode(response, Instagram.Users.class);
			List<Instagram.User> data = users.getData();

			if (data != null && !data.isEmpty()) {
				return true;
			}
		} catch (Exception e) {
			logger.error(userAccount + " : " + e.getClass() + " : " + ToolException.stack2string(e));
		}
		return false;
	}
}
