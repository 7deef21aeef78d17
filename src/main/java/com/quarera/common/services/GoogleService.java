/*
 * Connects the app's service interfaces to remote web services. It turns OAuth2 callbacks, OpenID
 * callbacks or raw access tokens into UserAccount objects, pages through Picasa Web album and
 * photo feeds into Album and Photo lists, geocodes addresses and resolves time zones. Most
 * requests go through getResponseGET, which turns HTTP 401/403 failures into token-type
 * PictExceptions. JSON replies are decoded by the shared transcoder, whose date parser reads
 * timestamps with the instance's UTC dateFormat. Feed methods send the inherited token field as
 * access_token, so it must be set before they run. getTimezone checks a Search API cache, tries
 * three providers in turn, then writes the answer back to that cache.
 */
package com.quarera.common.services;

import com.google.appengine.api.search.Document;
import com.google.appengine.api.search.Field;
import com.google.appengine.api.search.GeoPoint;
import com.google.appengine.api.search.Index;
import com.google.appengine.api.search.IndexSpec;
import com.google.appengine.api.search.Query;
import com.google.appengine.api.search.QueryOptions;
import com.google.appengine.api.search.Results;
import com.google.appengine.api.search.ScoredDocument;
import com.google.appengine.api.search.SearchServiceFactory;
import com.google.appengine.api.search.SortExpression;
import com.google.appengine.api.search.SortOptions;
import com.google.common.base.Joiner;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.web.bindery.autobean.shared.Splittable;
import com.google.web.bindery.autobean.vm.AutoBeanFactorySource;
import com.quarera.Config;
import com.quarera.common.CONST;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Location;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.interfaces.DateParser;
import com.quarera.common.json.Decoder;
import com.quarera.common.json.Google;
import com.quarera.common.services.interfaces.AppLoginTokenService;
import com.quarera.common.services.interfaces.AppMapService;
import com.quarera.common.services.interfaces.AppOpenIdService;
import com.quarera.common.services.interfaces.AppPublicGuidService;
import com.quarera.common.services.interfaces.AppStreamPhotoService;
import com.quarera.common.services.interfaces.AppTestAuth;
import com.quarera.common.services.interfaces.Service;
import com.quarera.common.tool.Base64;
import com.quarera.common.tool.Base64UrlSafe;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.common.tool.ToolURL;
import com.quarera.server.http.HttpClient;
import com.quarera.server.http.HttpClientFactory;
import com.quarera.server.tool.ToolOAuth2;
import com.quarera.server.tool.ToolOpenID;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Most public methods catch their own exceptions, log them, and return null, an empty list or
 * false. Only getAlbums, getAlbumPhotos and getStreamPhotos rethrow PictException, so only those
 * let a token failure reach the caller.
 */
public class GoogleService extends OAuth2Service implements Service, AppLoginTokenService, AppOpenIdService, AppStreamPhotoService, AppPublicGuidService,
		AppTestAuth, AppMapService {

	/**
	 * Search radius for the time zone cache, in meters as the Search API measures distance. A
	 * cached point is reused only if it lies within 10 km. The sort default of MAX_DISTANCE + 1
	 * (10001) ranks documents with no location behind any real match.
	 */
	private static final int MAX_DISTANCE = 10000;
	/**
	 * Partial-response selector sent by getAlbums and getPostPhotos. It keeps the total count and,
	 * for each entry, only the listed fields. transcodeAlbum, transcodePhoto and the albumType
	 * check therefore see only these fields; anything they need must be added here.
	 */
	private static final String FIELDS = "openSearch:totalResults,entry(title,published,summary,gphoto:access,gphoto:id,gphoto:numphotos,"
			+ "gphoto:albumType,media:group,link[@rel='alternate'])";
	/**
	 * The logger is static, so the nested UrlSigner can use it without an enclosing instance.
	 */
	private static final Logger logger = LoggerFactory.getLogger(GoogleService.class.getPackage().getName());

	/**
	 * Signs a path and query with HMAC-SHA1, using a key given in URL-safe base 64, and appends
	 * the signature in the same URL-safe alphabet.
	 */
	public static class UrlSigner {
		/**
		 * Raw HMAC key bytes. This stays null when the constructor cannot decode the key string,
		 * and signRequest needs it set.
		 */
		private byte[] key;

		public UrlSigner(String keyString) {
			// Convert the key from 'web safe' base 64 to binary
			String s = keyString.replace('-', '+').replace('_', '/');
			try {
				key = Base64.decode(s);
			} catch (IOException e) {
				// A decoding failure is only logged. The object is still built, with a null key.
				logger.error(ToolException.stack2string(e));
			}
		}

		/*
		 * Signs path?query with the HMAC-SHA1 key and returns it with the
		 * 'web safe' base 64 signature appended
		 */
		public String signRequest(String path, String query) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException,
				URISyntaxException {

			// Retrieve the proper URL components to sign
			String resource = path + '?' + query;

			// Get an HMAC-SHA1 signing key from the raw key bytes
			SecretKeySpec sha1Key = new SecretKeySpec(key, "HmacSHA1");

			// Get an HMAC-SHA1 Mac instance and initialize with the signing key
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(sha1Key);

			// compute the binary signature for the request
			byte[] sigBytes = mac.doFinal(resource.getBytes());

			// base 64 encode the binary signature
			String signature = Base64.encodeBytes(sigBytes);

			// convert the signature to 'web safe' base 64
			signature = signature.replace('+', '-');
			// Together with the line above, this is the inverse of the constructor's mapping. A
			// trailing '=' padding character is kept.
			signature = signature.replace('/', '_');

			// For path "/p" and query "a=1" this yields "/p?a=1&signature=" followed by the
			// URL-safe signature.
			return resource + "&signature=" + signature;
		}
	}

	/**
	 * Parses feed timestamps with milliseconds and a literal 'Z'. Because 'Z' is quoted it carries
	 * no zone, so the initializer below fixes the zone to UTC.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
	/**
	 * Month key used in two places. getStreamAlbums formats a photo's month with it to name a
	 * stream album, and getAlbumPhotos parses that key back. Both use this same instance and its
	 * default time zone, so the format and parse steps agree.
	 */
	private final SimpleDateFormat yyyy_MM = new SimpleDateFormat("yyyy_MM", Locale.US);
	{
		// Instance initializers run before the constructor body, so the DateParser built there
		// already parses in UTC.
		dateFormat.setTimeZone(TimeZone.getTimeZone("Zulu"));
	}

	/**
	 * A single HTTP client is shared by every request in this instance, including the batch fetch
	 * in getAlbumsPhotos.
	 */
	private final HttpClient client = HttpClientFactory.createInstance();
	/**
	 * Decodes JSON replies into Google beans or generic Splittable trees, and maps feed entries to
	 * Album and Photo.
	 */
	public final Google transcoder;

	/**
	 * Wires the transcoder to dateFormat through an anonymous DateParser. A date string it cannot
	 * parse is logged and becomes null instead of throwing, so decoding continues.
	 */
	public GoogleService() {
		final DateParser dateParser = new DateParser() {
			@Override
			public Date parse(String date) {
				Date d = null;
				try {
					d = dateFormat.parse(date);
				} catch (ParseException e) {
					logger.error("Date ParseException : " + date + "\n" + ToolException.stack2string(e));
				}
				return d;
			}
		};
		this.transcoder = new Google(AutoBeanFactorySource.create(Google.GoogleJsonFactory.class), dateParser);
	}

	@Override
	public APP getApp() {
		return APP.GOOGLE;
	}

	@Override
	public String getIdentityRequestUrl(HttpServletRequest req, String process) {
		// Delegates to ToolOpenID with this app and the caller's process string, which
		// doCheckOpenID's callback later matches.
		return ToolOpenID.getIdentityRequestURL(req, APP.GOOGLE, process);
	}

	/************************************** ACCOUNT ***********************************/

	@Override
	public String getAuthorizationRequestURL(HttpServletRequest req, CAPABILITY... capabilities) {
		// The requested capabilities are passed straight through and decide the scopes in the
		// authorize URL that ToolOAuth2 builds.
		return ToolOAuth2.getAuthorizeUrl(APP.GOOGLE, capabilities);
	}

	/**
	 * There are two entry paths. A non-blank androidToken parameter is used directly as the access
	 * token, with no refresh token or expiry. Otherwise the authorization code is exchanged
	 * through ToolOAuth2, and a non-blank error field yields null. Any Throwable, including a
	 * token PictException, also yields null, so callers must expect null.
	 */
	@Override
	public UserAccount doAuthorizationCallback(HttpServletRequest req) {
		UserAccount account;
		try {
			String androidToken = req.getParameter("androidToken");
			if (ToolString.isNotBlank(androidToken)) { // android
				account = getUserAccountFromToken(androidToken, null, null);
			} else {
				// CallBack
				ToolOAuth2.OAuth2Token oAuth2Token = ToolOAuth2.getAccessToken(req, APP.GOOGLE);

				if (ToolString.isNotBlank(oAuth2Token.getJsonToken().getError())) {
					logger.warn("error during oauth2");
					account = null;
				} else {
					String accessToken = oAuth2Token.getJsonToken().getAccess_token();
					String refreshToken = oAuth2Token.getJsonToken().getRefresh_token();

					Date expireDate = oAuth2Token.getExpireDate();
					account = getUserAccountFromToken(accessToken, refreshToken, expireDate);

					logger.debug("new account:" + account);
				}
			}
		} catch (Throwable e) {
			account = null;
			logger.error("Exception : " + ToolException.stack2string(e));
		}

		return account;
	}

	// HTTP 401/403 errors mean the token is no longer valid
	private String getResponseGET(String url, Map<String, String> params) throws PictException {
		try {
			return client.getResponseGET(url, params);
		} catch (RuntimeException e) {
			if (e.getMessage() != null && (e.getMessage().contains("HttpError:403") || e.getMessage().contains("HttpError:401"))) {
				throw new PictException(PictException.TYPE.TOKEN, APP.GOOGLE, me, e.getMessage());
			}
			throw e;
		}
	}

	/**
	 * Makes two requests. The contacts feed, asked for zero results, still returns feed metadata:
	 * its id supplies the email that keys the account, and the first author supplies the user
	 * name. The Picasa user feed then supplies the guid and icon. If the second request fails or
	 * throws after the account exists, the account is still returned, just without those fields. A
	 * failure before that returns null.
	 */
	@Override
	public UserAccount getUserAccountFromToken(final String token, String token_secret, Date expire_date) {
		UserAccount account = null;
		final String urlProfil = "https://www.google.com/m8/feeds/contacts/default/thin";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("max-results", "0");
			params.put("alt", "json");
			params.put("access_token", token);

			String responseGET = getResponseGET(urlProfil, params);
			// Only a reply that starts with '{' counts as JSON. Anything else, such as an error
			// page, is logged.
			if (responseGET.startsWith("{")) {
				Google.Result result = transcoder.decode(responseGET, Google.Result.class);
				String email = result.getFeed().getId().get$t();
				account = new UserAccount(APP.GOOGLE, email);

				account.setEmail(email);
				account.setUserName(result.getFeed().getAuthor().get(0).getName().get$t());
				account.setToken(token);
				account.setTokenSecret(token_secret);
				account.setTokenExpire(expire_date);

				String url = "https://picasaweb.google.com/data/feed/api/user/default";
				params.clear();
				params.put("max-results", "0");
				params.put("fields", "author,icon");
				params.put("alt", "json");
				params.put("access_token", token);
				responseGET = getResponseGET(url, params);
				if (responseGET.startsWith("{")) {
					result = transcoder.decode(responseGET, Google.Result.class);

					// guid
					String uri = result.getFeed().getAuthor().get(0).getUri().get$t();
					// Keeps the text after the last '/': an author URI ending in "/user/123" gives
					// "123". A URI with no '/' is kept whole, since lastIndexOf returns -1 and the
					// substring starts at 0.
					String guid = uri.substring(uri.lastIndexOf("/") + 1);
					logger.debug("guid:" + guid);
					account.setGuid(guid);

					// icon
					account.setBuddyIconUrl(result.getFeed().getIcon().get$t());
				} else {
					logger.warn(account + " failed to get google infos : " + url + "\n" + responseGET);
				}
			} else {
				logger.warn("failed to get user info with token\n" + urlProfil + "\n" + responseGET);
			}

		} catch (Throwable e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
		}

		return account;
	}

	/***************************************** ALBUM ********************************************/

	@Override
	public Result<Album> getAlbums(UserAccount account, final String appOwnerId) throws PictException {
		List<Album> albums = new ArrayList<Album>();

		int per_page = 200;
		int page = 0;
		try {

			int fetched = 0;
			List<Album> postAlbums = new ArrayList<>();
			while (page < 20) {
				// start-index is 1-based: page 0 asks from 1 and page 1 from 201.
				int startIndex = page * per_page + 1;
				String url = "https://picasaweb.google.com/data/feed/api/user/" + appOwnerId;
				Map<String, String> params = new HashMap<String, String>();
				params.put("thumbsize", "160c,320u");
				params.put("max-results", "" + per_page);
				params.put("start-index", "" + startIndex);
				params.put("fields", FIELDS);
				params.put("access_token", token);
				params.put("alt", "json");
				String responseGET = getResponseGET(url, params);
				if (responseGET.startsWith("{")) {
					Google.Result result = transcoder.decode(responseGET, Google.Result.class);
					int total = Google.toInt(result.getFeed().getOpenSearch$totalResults().get$t());
					List<Google.Entry> entries = result.getFeed().getEntry();
					if (entries == null || entries.isEmpty()) {
						logger.warn(account + " : " + appOwnerId + " : page " + page + " : null entries => " + responseGET);
						break;
					} else {
						for (Google.Entry entry : entries) {
							Album album = transcoder.transcodeAlbum(appOwnerId, entry);
							if (entry.getGphoto$albumType() != null && "Buzz".equals(entry.getGphoto$albumType().get$t())) {
								postAlbums.add(album);
							} else if (album.getType() == Album.TYPE.MOBILE && album.getSize() > 5) {
								List<Album> streamAlbums = getStreamAlbums(appOwnerId, album.getAppId());
								albums.addAll(streamAlbums);
							} else if (album.getSize() > 0) {
								albums.add(album);
							}
						}
						fetched += entries.size();
						logger.debug("fetched : " + fetched + "/" + total + " albums");
						// Paging stops once the count of entries seen reaches the reported total.
						// With a total of 450, the pages bring 200, 400 and then 450, so three
						// requests are made.
						if (fetched >= total) {
							break;
						}
					}
				} else {
					// A non-JSON reply that mentions "token" is treated as an expired token and
					// thrown. Any other non-JSON reply ends paging, keeping what was collected.
					if (responseGET.contains("token")) {
						// Token Expire
						throw new PictException(PictException.TYPE.TOKEN, this.getApp(), me, responseGET);
					}
					logger.error(account + " : " + responseGET);
					break;
				}
				page++;
			}
			// Builds one synthetic album with id "POST_" + appOwnerId, a prefix that
			// getAlbumPhotos checks for. The newest post album supplies its cover, date and owner,
			// and its size is the sum of all post album sizes.
			if (!postAlbums.isEmpty()) {
				// merge post albums
				Album album = new Album();
				album.setAppId(APP.GOOGLE, "POST_" + appOwnerId);
				int count = 0;
				for (Album a : postAlbums) {
					if (album.getDateCreation() == null || album.getDateCreation().before(a.getDateCreation())) {
						album.setDateCreation(a.getDateCreation());
						album.setCover(a.getCover());
						album.setAppOwnerId(a.getAppOwnerId());
					}
					count += a.getSize();
				}
				album.setSize(count);
				album.setTitle("Post Photos");
				albums.add(album);
			}
		} catch (PictException e) {
			throw e;
		} catch (Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
		}
		return new Result<Album>(albums);
	}

	/**
	 * fetch albums with albumid = stream album id<br>
	 * 
	 * @param appOwnerId
	 * @param albumId
	 *            must be a stream album
	 * @return one album per month
	 * @throws PictException
	 */
	private List<Album> getStreamAlbums(String appOwnerId, String albumId) throws PictException {
		List<Album> albums = new ArrayList<Album>();
		int per_page = 1000;
		try {

			int page = 0;

			Multimap<String, Photo> groupedPhotos = LinkedHashMultimap.create();

			String url = "https://picasaweb.google.com/data/feed/api/user/" + appOwnerId + "/albumid/" + albumId;

			Map<String, String> params = new HashMap<String, String>();
			params.put("thumbsize", "160c,64u");
			params.put("max-results", "" + per_page);
			params.put("access_token", token);
			params.put("alt", "json");
			int count;
			do {
			// count stays 0 when a page is empty or not JSON, which ends the loop.
			count = 0;
			params.put("start-index", "" + (page * per_page + 1));
			String responseGET = getResponseGET(url, params);
			if (responseGET.startsWith("{")) {
				Google.Result result = transcoder.decode(responseGET, Google.Result.class);
				List<Google.Entry> entries = result.getFeed().getEntry();
				if (entries == null || entries.isEmpty()) {
					logger.warn(me + " : " + appOwnerId + "->" + albumId + " : page " + page + " : null entries => " + responseGET);
				} else {
					for (Google.Entry gphoto : entries) {
						Photo photo = transcoder.transcodePhoto(gphoto);
						String monthStr = yyyy_MM.format(photo.getDateCreation());

						groupedPhotos.put(monthStr, photo);
					}
					count = entries.size();
				}
			} else {
				if (responseGET.contains("token")) {
					// Token Expire
					throw new PictException(PictException.TYPE.TOKEN, this.getApp(), me, responseGET);
				}
				logger.error(me + " : " + appOwnerId + "->" + albumId + " : " + responseGET);
			}
			page++;
			} while (count == per_page);

			for (String monthStr : groupedPhotos.keySet()) {
				List<Photo> collection = new ArrayList<>(groupedPhotos.get(monthStr));
				// Sorting newest first makes element 0 the newest photo of the month. That photo
				// becomes the album's cover and creation date.
				Collections.sort(collection, ToolDate.CREATION_DATE_COMPARATOR_DESC);
				Photo firstPhoto = collection.get(0);

				// Builds search text from every title and description in the month, each preceded
				// by a space.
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
				// The id is the stream album id, then '-', then the month key. getAlbumPhotos
				// splits it at the last '-' to recover both parts.
				album.setAppId(APP.GOOGLE, albumId + "-" + monthStr);
				album.setCover(firstPhoto);
				// Turns the month key's '_' into '/' for the title, so yyyy_MM shows as yyyy/MM.
				String month = monthStr.replace("_", "/");
				album.setTitle("Instant Upload " + month);
				album.setAppOwnerId(appOwnerId);
				album.setDateCreation(firstPhoto.getDateCreation());
				album.addIndex(index.toString());
				album.setSize(collection.size());
				album.setType(Album.TYPE.MOBILE);
				albums.add(album);
			}
		} catch (Exception e) {
			logger.error(me + " : " + appOwnerId + "->" + albumId + " : " + e.getClass() + "\n" + ToolException.stack2string(e));
		}
		return albums;
	}

	/**
	 * Handles three album id forms. A "POST_" id is delegated to getPostPhotos and ignores paging.
	 * An id containing '-' is treated as a stream month album. Any other id is fetched as it
	 * stands. Null is returned when a page has no entries, when the reply is not JSON and does not
	 * mention "token", or when another exception is thrown. A non-POST id containing '-' whose
	 * suffix is not a month key fails to parse and also returns null.
	 */
	@Override
	public Result<Photo> getAlbumPhotos(UserAccount account, String albumId, String appOwnerId, Integer perPage, Integer page, String version)
			throws PictException {

		try {
			Date lower = null;
			Date upper = null;
			String realAlbumId = albumId;
			if (albumId.startsWith("POST_")) {
				return getPostPhotos(account, appOwnerId);
			} else if (albumId.contains("-")) {
				// Everything before the last '-' is the real album id, and everything after it is
				// the month key. ToolDate.ceilMonth gives the upper bound used by the filter
				// below.
				realAlbumId = albumId.substring(0, albumId.lastIndexOf("-"));
				String datelowerStr = albumId.substring(albumId.lastIndexOf("-") + 1, albumId.length());
				lower = yyyy_MM.parse(datelowerStr);
				upper = ToolDate.ceilMonth(lower);
			}
			// The page size is fixed at 1000; the per-page value passed by the caller does not
			// change it.
			Integer per_page = 1000;
			Integer index = (page == null) ? 0 : page;
			String userId = null;
			// A blank owner falls back to me as the feed user, and that owner is stamped on each
			// photo.
			if (ToolString.isBlank(appOwnerId)) {
				userId = me;
			} else {
				userId = appOwnerId;
			}
			int startIndex = index * per_page + 1;
			String url = "https://picasaweb.google.com/data/feed/api/user/" + userId + "/albumid/" + realAlbumId;

			Map<String, String> params = new HashMap<String, String>();
			params.put("thumbsize", "160c,64u");
			params.put("imgmax", "1600");
			params.put("start-index", "" + startIndex);
			params.put("max-results", "" + per_page);
			params.put("access_token", token);
			params.put("alt", "json");

			String responseGET = getResponseGET(url, params);
			if (responseGET.startsWith("{")) {
				Google.Result result = transcoder.decode(responseGET, Google.Result.class);

				List<Photo> photos = new ArrayList<Photo>();
				List<Google.Entry> entries = result.getFeed().getEntry();
				if (entries == null || entries.isEmpty()) {
					logger.warn(account + " : " + appOwnerId + "->" + albumId + " : page " + index + " : null entries => " + responseGET);
				} else {
					for (Google.Entry gphoto : entries) {
						Photo p = transcoder.transcodePhoto(gphoto);
						p.setAppOwnerId(userId);
						// The month runs from lower included to upper excluded. A null lower means
						// no month filter applies.
						if (lower == null || (!lower.after(p.getDateCreation()) && upper.after(p.getDateCreation()))) {
							photos.add(p);
						}
					}
					// total is the album-wide gphoto:numphotos count, not the number kept after
					// the month filter.
					int total = Google.toInt(result.getFeed().getGphoto$numphotos().get$t());
					return new Result<Photo>(photos, total, index, per_page);
				}
			} else {
				if (responseGET.contains("token")) {
					// Token Expire
					throw new PictException(PictException.TYPE.TOKEN, this.getApp(), me, responseGET);
				}
				logger.error(url + " : " + responseGET);
			}
		} catch (PictException e) {
			throw e;
		} catch (Exception e) {
			logger.error(account + " : " + appOwnerId + "->" + albumId + " : " + e.getClass() + "\n" + ToolException.stack2string(e));
		}
		return null;
	}

	/**
	 * Fetches the first feed page of several albums in one batch through client.getResponses. It
	 * maps each built URL back to its album id, so the client must key its replies by the exact
	 * URL strings it was given. Albums that fail or have no entries get no key in the result.
	 */
	private Map<String, List<Photo>> getAlbumsPhotos(UserAccount account, final String appOwnerId, Collection<String> albumIds)
			throws PictException {

		Map<String, List<Photo>> resultMap = new HashMap<String, List<Photo>>();
		try {
			logger.debug("fetching multiple albums : " + albumIds);
			Map<String, String> urls = new HashMap<>();
			for (String albumId : albumIds) {
				String url = "https://picasaweb.google.com/data/feed/api/user/" + appOwnerId + "/albumid/" + albumId;
				Map<String, String> params = new HashMap<String, String>();
				params.put("thumbsize", "160c,64u");
				params.put("access_token", token);
				params.put("alt", "json");
				urls.put(ToolString.toUrl(url, params), albumId);
			}

			Map<String, String> responses = client.getResponses(urls.keySet());

			for (String url : responses.keySet()) {
				String responseGET = responses.get(url);
				String albumId = urls.get(url);
				// This inner catch also catches the token PictException thrown below. One album's
				// failure is therefore logged and skipped, and the other albums are still
				// returned.
				try {
					if (responseGET.startsWith("{")) {
						Google.Result result = transcoder.decode(responseGET, Google.Result.class);

						List<Google.Entry> entries = result.getFeed().getEntry();
						if (entries == null || entries.isEmpty()) {
							logger.warn(account + " : " + appOwnerId + "->" + albumId + " : null entries => " + responseGET);
						} else {
							List<Photo> list = new ArrayList<Photo>();
							for (Google.Entry gphoto : entries) {
								Photo p = transcoder.transcodePhoto(gphoto);
								p.setAppOwnerId(appOwnerId);
								list.add(p);
							}
							resultMap.put(albumId, list);
						}
					} else {
						if (responseGET.contains("token")) {
							// Token Expire
							throw new PictException(PictException.TYPE.TOKEN, this.getApp(), me, responseGET);
						}
						logger.error(appOwnerId + "->" + albumId + " : " + responseGET);
					}
				} catch (Exception e) {
					logger.error(account + " : " + appOwnerId + "->" + albumId + " -> " + responseGET + " : " + e.getClass() + "\n"
							+ ToolException.stack2string(e));
				}
			}
		} catch (Exception e) {
			logger.error(account + " : " + appOwnerId + "->" + albumIds + " : " + e.getClass() + "\n" + ToolException.stack2string(e));
		}
		return resultMap;
	}

	/**
	 * Collects the photos of all "Buzz" albums. It first pages through the album feed the way
	 * getAlbums does, recording album ids in feed order. A single-photo album uses its cover entry
	 * directly as that photo, while multi-photo albums are fetched in one batch. Photos are then
	 * appended in the recorded order, skipping albums that yielded nothing. Every exception,
	 * including a token PictException, is caught here, and the method returns an empty Result
	 * because photos are only added at the end.
	 */
	private Result<Photo> getPostPhotos(UserAccount account, String appOwnerId) throws PictException {
		List<Photo> photos = new ArrayList<Photo>();
		int per_page = 200;
		int page = 0;
		try {
			int fetched = 0;
			Set<String> multiPhotoAlbums = new HashSet<String>();
			List<String> orderedAlbumIds = new ArrayList<String>();
			Map<String, List<Photo>> photosMap = new HashMap<>();
			while (page < 20) {
				int startIndex = page * per_page + 1;
				String url = "https://picasaweb.google.com/data/feed/api/user/" + appOwnerId;
				Map<String, String> params = new HashMap<String, String>();
				params.put("thumbsize", "64u,160c,320u");
				params.put("imgmax", "1600");
				params.put("max-results", "" + per_page);
				params.put("start-index", "" + startIndex);
				params.put("fields", FIELDS);
				params.put("access_token", token);
				params.put("alt", "json");
				String responseGET = getResponseGET(url, params);
				if (responseGET.startsWith("{")) {
					Google.Result result = transcoder.decode(responseGET, Google.Result.class);
					int total = Google.toInt(result.getFeed().getOpenSearch$totalResults().get$t());
					List<Google.Entry> entries = result.getFeed().getEntry();
					if (entries == null || entries.isEmpty()) {
						logger.warn(account + " : " + appOwnerId + " : page " + page + " : null entries => " + responseGET);
						break;
					} else {
						for (Google.Entry entry : entries) {
							// make sure the album type is Buzz
							if (entry.getGphoto$albumType() != null && "Buzz".equals(entry.getGphoto$albumType().get$t())) {
								Photo coverPhoto = transcoder.transcodePhoto(entry);
								// The album entry is transcoded as a photo only to read its id
								// and, for single-photo albums, to serve as that photo.
								orderedAlbumIds.add(coverPhoto.getAppId());
								int size = Decoder.toInt(entry.getGphoto$numphotos().get$t());
								if (size > 1) {
									multiPhotoAlbums.add(coverPhoto.getAppId());
								} else {
									photosMap.put(coverPhoto.getAppId(), Arrays.asList(coverPhoto));
								}
							}
						}
						fetched += entries.size();
						logger.debug("fetched : " + fetched + "/" + total + " albums");
						if (fetched >= total) {
							break;
						}
					}
				} else {
					if (responseGET.contains("token")) {
						// Token Expire
						throw new PictException(PictException.TYPE.TOKEN, this.getApp(), me, responseGET);
					}
					logger.error(account + " : " + responseGET);
					break;
				}
				page++;
			}
			// Albums fetched in a batch overwrite nothing, since only single-photo albums were put
			// in photosMap before this step.
			if (!multiPhotoAlbums.isEmpty()) {
				Map<String, List<Photo>> albumsPhotos = getAlbumsPhotos(account, appOwnerId, multiPhotoAlbums);
				photosMap.putAll(albumsPhotos);
			}

			for (String albumId : orderedAlbumIds) {
				if (photosMap.get(albumId) != null) {
					photos.addAll(photosMap.get(albumId));
				}
			}
		} catch (Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
		}
		return new Result<Photo>(photos);
	}

	/***************************************** TIME LINE ********************************************/

	@Override
	public UserAccount doCheckOpenID(HttpServletRequest req) {
		UserAccount account;
		// The "connect_openid" process name must match the one used when the identity request URL
		// was built, or no email comes back.
		String email = ToolOpenID.doDataCallBack(req, APP.GOOGLE, "connect_openid");
		if (email != null) {
			account = new UserAccount(APP.GOOGLE, email);

			String firstname = req.getParameter("openid.ext1.value.firstname");
			String lastname = req.getParameter("openid.ext1.value.lastname");
			// A missing name parameter appears as the text "null" in the user name.
			account.setUserName(firstname + " " + lastname);

			account.setEmail(email);
			logger.debug(account + " : " + email);
		} else {
			logger.error("no user found " + req);
			account = null;
		}
		return account;
	}

	@Override
	public List<Photo> getStreamPhotos(UserAccount account, String appOwnerId, Long minUnixTimestamp, String minAppId) throws PictException {
		List<Photo> photos = new ArrayList<>();

		try {
			String url = "https://picasaweb.google.com/data/feed/api/user/" + appOwnerId;
			Map<String, String> params = new HashMap<String, String>();
			params.put("thumbsize", "160c,320u");
			params.put("kind", "photo");
			params.put("max-results", "" + CONST.NB_FEED_MAX);
			params.put("access_token", token);
			params.put("alt", "json");
			String responseGET = getResponseGET(url, params);
			if (responseGET.startsWith("{")) {
				Google.Result result = transcoder.decode(responseGET, Google.Result.class);
				List<Google.Entry> entries = result.getFeed().getEntry();
				if (entries == null || entries.isEmpty()) {
					logger.warn(account + " : null entries => " + responseGET);
				} else {
					for (Google.Entry entry : entries) {
						Photo photo = transcoder.transcodePhoto(entry);
						photo.setAppOwnerId(account.getAppId());
						photos.add(photo);
					}

				}
			} else {
				if (responseGET.contains("token")) {
					// Token Expire
					throw new PictException(PictException.TYPE.TOKEN, this.getApp(), me, responseGET);
				}
				logger.warn(account + " : " + responseGET);
			}
		} catch (PictException e) {
			throw e;
		} catch (Exception e) {
			logger.error(e.getClass().getSimpleName() + "\n" + ToolException.stack2string(e));
		}

		return photos;
	}

	@Override
	public String[] getPublicGuid(String appOwnerId) throws PictException {
		try {
			String url = "https://picasaweb.google.com/data/feed/api/user/" + appOwnerId;
			Map<String, String> params = new HashMap<String, String>();
			params.put("thumbsize", "160c,320u");
			params.put("max-results", "1");
			params.put("fields", "gphoto:user,gphoto:nickname");
			params.put("alt", "json");
			String responseGET = getResponseGET(url, params);
			if (responseGET.startsWith("{")) {
				Google.Result result = transcoder.decode(responseGET, Google.Result.class);
				String guid = result.getFeed().getGphoto$user().get$t();
				String username = result.getFeed().getGphoto$nickname().get$t();
				logger.debug(appOwnerId + " guid : " + guid + ", username : " + username);
				return new String[] { guid, username };
			} else {
				logger.warn(responseGET);
			}
		} catch (Throwable e) {
			String msg = e.getMessage();
			if (msg != null && msg.contains("HttpError:404")) {
				logger.warn(msg);
			} else {
				logger.error(e.getClass().getSimpleName() + "\n" + ToolException.stack2string(e));
			}
		}
		return null;
	}

	@Override
	public boolean test(UserAccount account) {
		try {
			String url = "https://picasaweb.google.com/data/feed/api/user/jane.doe@mail.example";
			Map<String, String> params = new HashMap<String, String>();
			params.put("thumbsize", "160c,320u");
			params.put("max-results", "1");
			params.put("fields", "gphoto:user");
			params.put("access_token", token);
			params.put("alt", "json");
			String responseGET = getResponseGET(url, params);
			if (responseGET.startsWith("{")) {
				Google.Result result = transcoder.decode(responseGET, Google.Result.class);
				String guid = result.getFeed().getGphoto$user().get$t();
				return ToolString.isNotBlank(guid);
			} else {
				logger.warn(me + " : " + responseGET);
			}
		} catch (Throwable e) {
			logger.error(me + " : " + e.getClass().getSimpleName() + "\n" + ToolException.stack2string(e));
		}
		return false;
	}

	@Override
	public List<Location> getLocationSuggestions(String address, String country_code, double[] bounds) {
		String url = null;
		List<Location> resultLocations = null;
		String responseGET = null;
		try {
			String mapUrl = "http://maps.googleapis.com/maps/api/geocode/json";
			Map<String, String> params = new HashMap<String, String>();
			// The address is URL-encoded once here, because on the proxy path the query is joined
			// without further encoding.
			params.put("address", ToolURL.encode(address));
			params.put("components", "country:" + country_code);
			params.put("sensor", "false");
			if (bounds != null && bounds.length == 4) {
				params.put("bounds", bounds[0] + "," + bounds[1] + "|" + bounds[2] + "," + bounds[3]);
			}
			// On the server the request goes through a proxy endpoint. The target URL and the
			// "&"-joined "key=value" query are each passed URL-safe base 64 encoded, so no params
			// map is sent. Off the server the geocoding URL is called directly.
			if (Config.isServer()) {
				url = "http://proxy.host.example/getproxy.php?base64url=" + Base64UrlSafe.encodeServer(mapUrl) + "&base64query="
						+ Base64UrlSafe.encodeServer(Joiner.on("&").withKeyValueSeparator("=").join(params));
				responseGET = getResponseGET(url, null);
			} else {
				responseGET = getResponseGET(mapUrl, params);
			}

			if (responseGET.startsWith("{")) {
				logger.debug("search result for: " + address + ":\n" + responseGET);
				Splittable result = transcoder.decode(responseGET);
				if (!result.isUndefined("results")) {
					resultLocations = new ArrayList<>();
					Splittable splittable = result.get("results");
					if (splittable.isIndexed() && splittable.size() > 0) {

						for (int i = 0; i < splittable.size(); i++) {
							Splittable obj = splittable.get(i);
							if (!obj.isUndefined("formatted_address") && !obj.isUndefined("geometry")) {
								try {
									String formatted_address = obj.get("formatted_address").asString();
									Splittable geometry = obj.get("geometry");
									Splittable location = geometry.get("location");
									double lat = location.get("lat").asNumber();
									double lng = location.get("lng").asNumber();

									Location locationItem = new Location();
									locationItem.setLatitude(lat);
									locationItem.setLongitude(lng);
									locationItem.setFormattedAddress(formatted_address);

									// The viewport is optional; a result without one is still
									// added with only its point and address.
									if (!geometry.isUndefined("viewport")) {
										Splittable viewport = geometry.get("viewport");

										Splittable northeastBound = viewport.get("northeast");
										locationItem.setViewportNortheastBound(northeastBound.get("lat").asNumber(), northeastBound.get("lng")
												.asNumber());

										Splittable southwestBound = viewport.get("southwest");
										locationItem.setViewportSouthwestBound(southwestBound.get("lat").asNumber(), southwestBound.get("lng")
												.asNumber());
									}
									resultLocations.add(locationItem);
								} catch (Throwable e) {
									logger.error("failed to parse : " + obj + "\n" + ToolException.stack2string(e));
								}
							}
						}

					}
				}
			} else {
				logger.warn(responseGET);
			}
		} catch (Throwable e) {
			logger.error(e.getClass().getSimpleName() + "\n" + ToolException.stack2string(e) + "\n" + responseGET);
		}
		return resultLocations;
	}

	@Override
	public Object[] getCoordinates(String address) {
		String responseGET = null;
		try {
			String mapUrl = "http://maps.googleapis.com/maps/api/geocode/json";
			Map<String, String> params = new HashMap<String, String>();
			params.put("address", ToolURL.encode(address));
			params.put("components", "country:us");
			params.put("sensor", "false");

			String url;
			if (Config.isServer()) {
				url = "http://proxy.host.example/getproxy.php?base64url=" + Base64UrlSafe.encodeServer(mapUrl) + "&base64query="
						+ Base64UrlSafe.encodeServer(Joiner.on("&").withKeyValueSeparator("=").join(params));
				responseGET = getResponseGET(url, null);
			} else {
				responseGET = getResponseGET(mapUrl, params);
			}

			if (responseGET.startsWith("{")) {
				logger.debug("search result for: " + address + ":\n" + responseGET);
				Splittable result = transcoder.decode(responseGET);
				if (!result.isUndefined("results")) {
					Splittable splittable = result.get("results");
					if (splittable.isIndexed() && splittable.size() > 0) {
						Splittable obj = splittable.get(0);
						if (!obj.isUndefined("formatted_address") && !obj.isUndefined("geometry")) {
							String formatted_address = obj.get("formatted_address").asString();
							Splittable geometry = obj.get("geometry");
							Splittable location = geometry.get("location");
							double lat = location.get("lat").asNumber();
							double lng = location.get("lng").asNumber();

							return new Object[] { lat, lng, formatted_address };
						}
					} else {
						return new Object[] { 0, 0, null };
					}
				}
			} else {
				logger.warn(responseGET);
			}
		} catch (Throwable e) {
			logger.error(e.getClass().getSimpleName() + "\n" + ToolException.stack2string(e) + "\n" + responseGET);
		}
		return null;
	}

	@Override
	public String getTimezone(double lat, double lng) {
		String timezoneId = null;
		String responseGET = null;
		String url = null;
		// look for a cached timezone near this point first
		if (Config.isServer()) {
			try {
				IndexSpec indexSpec = IndexSpec.newBuilder().setName("TimeZones").build();
				Index index = SearchServiceFactory.getSearchService().getIndex(indexSpec);

				String geoPoint = "geopoint(" + lat + ", " + lng + ")";
				// Matches cached points closer than 10 km. The ascending distance sort with a
				// limit of 1 picks the nearest: with cached points 3 km and 8 km away, the 3 km
				// one is returned.
				String query = "distance(location, " + geoPoint + ") < " + MAX_DISTANCE;

				String locExpr = "distance(location, " + geoPoint + ")";
				SortExpression sortExpr = SortExpression.newBuilder().setExpression(locExpr).setDirection(SortExpression.SortDirection.ASCENDING)
						.setDefaultValueNumeric(MAX_DISTANCE + 1).build();

				Query searchQuery = Query.newBuilder()
						.setOptions(QueryOptions.newBuilder().setLimit(1).setSortOptions(SortOptions.newBuilder().addSortExpression(sortExpr)))
						.build(query);

				Results<ScoredDocument> results = index.search(searchQuery);
				Iterator<ScoredDocument> hitIterator = results.iterator();
				if (hitIterator.hasNext()) {
					ScoredDocument doc = hitIterator.next();
					timezoneId = doc.getOnlyField("timezoneId").getText();

					GeoPoint point = doc.getOnlyField("location").getGeoPoint();
					logger.info("returning cached timezoneId=" + timezoneId + ", location=(" + point.getLatitude() + "," + point.getLongitude()
							+ ") for (lat,lgn) = (" + lat + "," + lng + ") < " + MAX_DISTANCE + "m");
					return timezoneId;
				}
			} catch (Throwable e) {
				logger.error(ToolException.stack2string(e));
			}
		}

		try {
			String mapUrl = "http://api.geonames.org/timezoneJSON";
			Map<String, String> params = new HashMap<String, String>();
			params.put("lat", "" + lat);
			params.put("lng", "" + lng);
			params.put("username", "YOUR_GEONAMES_USERNAME");
			// Builds the full URL with the parameters, so no separate params map is passed.
			responseGET = getResponseGET(ToolString.toUrl(mapUrl, params), null);
			if (responseGET.startsWith("{")) {
				Splittable result = transcoder.decode(responseGET);
				if (result.isNull("timezoneId")) {
					logger.error(url + "\n" + responseGET);
				} else {
					timezoneId = result.get("timezoneId").asString();
				}
			} else {
				logger.error(url + "\n" + responseGET);
			}
		} catch (Throwable e) {
			logger.error(e.getClass().getSimpleName() + "\n" + ToolException.stack2string(e) + "\n" + responseGET);
		}
		// Each fallback runs only if the earlier providers left timezoneId null, whether through a
		// null field, a non-JSON reply or an exception.
		if (timezoneId == null) {
			try {
				String mapUrl = "http://api.timezonedb.com/";
				Map<String, String> params = new HashMap<String, String>();
				params.put("lat", "" + lat);
				params.put("lng", "" + lng);
				params.put("format", "json");
				params.put("key", "YOUR_TIMEZONEDB_KEY");
				responseGET = getResponseGET(ToolString.toUrl(mapUrl, params), null);
				if (responseGET.startsWith("{")) {
					Splittable result = transcoder.decode(responseGET);
					if (result.isNull("zoneName")) {
						logger.error(url + "\n" + responseGET);
					} else {
						timezoneId = result.get("zoneName").asString();
					}
				} else {
					logger.error(url + "\n" + responseGET);
				}
			} catch (Throwable e) {
				logger.error(e.getClass().getSimpleName() + "\n" + ToolException.stack2string(e) + "\n" + responseGET);
			}
		}
		if (timezoneId == null) {
			try {
				String mapUrl = "https://maps.googleapis.com/maps/api/timezone/json";
				Map<String, String> params = new HashMap<String, String>();
				params.put("location", ToolURL.encode(lat + "," + lng));
				params.put("sensor", "false");
				// The current time in seconds since the epoch is the instant for which the time
				// zone API reports its offset.
				params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

				// Unlike the geocoding calls, this request always goes through the proxy, on and
				// off the server.
				url = "http://proxy.host.example/getproxy.php?base64url=" + Base64UrlSafe.encodeServer(mapUrl) + "&base64query="
						+ Base64UrlSafe.encodeServer(Joiner.on("&").withKeyValueSeparator("=").join(params));
				responseGET = getResponseGET(url, null);
				if (responseGET.startsWith("{")) {
					Splittable result = transcoder.decode(responseGET);
					if (result.isNull("timeZoneId")) {
						logger.error(url + "\n" + responseGET);
					} else {
						timezoneId = result.get("timeZoneId").asString();
					}
				} else {
					logger.error(url + "\n" + responseGET);
				}
			} catch (Throwable e) {
				logger.error(e.getClass().getSimpleName() + "\n" + ToolException.stack2string(e) + "\n" + responseGET);
			}
		}
		// Caches the point and its zone so that later lookups within 10 km hit the index. This
		// write is outside any try, so a Search API failure here reaches the caller. No document
		// id is set, so every provider lookup adds a document.
		if (Config.isServer() && timezoneId != null) {
			IndexSpec indexSpec = IndexSpec.newBuilder().setName("TimeZones").build();
			Index index = SearchServiceFactory.getSearchService().getIndex(indexSpec);
			Document.Builder builder = Document.newBuilder();
			builder.addField(Field.newBuilder().setName("timezoneId").setText(timezoneId));
			GeoPoint geoPoint = new GeoPoint(lat, lng);
			builder.addField(Field.newBuilder().setName("location").setGeoPoint(geoPoint));
			builder.addField(Field.newBuilder().setName("dateupdate").setDate(new Date()));

			Document document = builder.build();
			index.put(Lists.newArrayList(document));
			logger.info("persisting timezoneId=" + timezoneId + " for (lat,lgn) = (" + lat + "," + lng + ")");
		}
		return timezoneId;
	}

}
