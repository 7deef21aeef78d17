/*
 * Connects user accounts to the Facebook Graph API: it turns OAuth2 callbacks or raw access tokens
 * into UserAccount objects, lists the pages a user manages, and reads albums and photos. HTTP
 * calls go through one shared HttpClient, mostly via getResponseGET and getResponsePOST, and JSON
 * replies are decoded by the Facebook transcoder into datamodel objects. Non-"normal" albums, plus
 * a synthetic "tagged" album, are fetched in one batch request and split into per-month albums
 * whose ids end in "-" plus a yyyy_MM key; getAlbumPhotos parses that suffix back to filter
 * photos. The isPage flag, set by setCurrentUser, decides whether tagged photos are added.
 */
package com.quarera.common.services;

import com.google.common.base.Joiner;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.web.bindery.autobean.shared.AutoBean;
import com.google.web.bindery.autobean.shared.Splittable;
import com.google.web.bindery.autobean.shared.impl.StringQuoter;
import com.google.web.bindery.autobean.vm.AutoBeanFactorySource;
import com.quarera.common.CONST;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.interfaces.DateParser;
import com.quarera.common.json.Facebook;
import com.quarera.common.services.interfaces.AppLoginTokenService;
import com.quarera.common.services.interfaces.AppMultiLoginService;
import com.quarera.common.services.interfaces.AppStreamPhotoService;
import com.quarera.common.services.interfaces.AppTestAuth;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.common.tool.ToolURL;
import com.quarera.server.http.HttpClient;
import com.quarera.server.http.HttpClientFactory;
import com.quarera.server.tool.ToolOAuth2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Facebook Service
 */
public class FacebookService extends OAuth2Service implements AppMultiLoginService, AppLoginTokenService, AppStreamPhotoService, AppTestAuth {

	private final static Logger logger = LoggerFactory.getLogger(FacebookService.class.getPackage().getName());

	/**
	 * Shared by getStreamAlbums to build month keys and by getAlbumPhotos to parse them back, so
	 * both sides agree on the year, underscore, two-digit month form.
	 */
	private final SimpleDateFormat yyyy_MM = new SimpleDateFormat("yyyy_MM", Locale.US);
	private final HttpClient client = HttpClientFactory.createInstance();
	/**
	 * True only when the current account's type is exactly "page"; recomputed on every
	 * setCurrentUser call, including a null account.
	 */
	private boolean isPage = false;

	/**
	 * Decodes Graph JSON into Facebook AutoBean views, converts them into datamodel objects, and
	 * exposes the factory used here to build batch requests and the synthetic tagged album.
	 */
	private final Facebook transcoder;

	/**
	 * AutoBeanFactorySource creates the factory for use on the JVM; the date parser it receives
	 * returns null for blank or unparseable strings and logs the failure instead of throwing.
	 */
	public FacebookService() {
		Facebook.FacebookJsonFactory factory = AutoBeanFactorySource.create(Facebook.FacebookJsonFactory.class);
		DateParser dateParser = new DateParser() {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.US);

			@Override
			public Date parse(String dateString) {
				try {
					if (ToolString.isNotBlank(dateString)) {
						return dateFormat.parse(dateString);
					}
				} catch (Exception e) {
					logger.error("Date ParseException : " + dateString + "\n" + ToolException.stack2string(e));
				}
				return null;
			}
		};
		transcoder = new Facebook(factory, dateParser);
	}

	@Override
	public APP getApp() {
		return APP.FACEBOOK;
	}

	@Override
	public void setCurrentUser(UserAccount userAccount) throws PictException {
		super.setCurrentUser(userAccount);
		// A null account counts as not a page.
		isPage = (userAccount == null ? false : "page".equals(userAccount.getType()));
	}

	@Override
	public UserAccount doAuthorizationCallback(HttpServletRequest req) {
		UserAccount account = null;
		try {
			String androidToken = req.getParameter("androidToken");
			if (ToolString.isNotBlank(androidToken)) {
				account = getUserAccountFromToken(androidToken, null, null);
			} else if (ToolString.isNotBlank(req.getParameter("error"))) {
				logger.warn("error during oauth2");
			} else {
				ToolOAuth2.OAuth2Token oAuth2Token = ToolOAuth2.getAccessToken(req, APP.FACEBOOK);
				// A missing token or a non-blank error field in the token JSON both end with a
				// null account.
				if (oAuth2Token == null || ToolString.isNotBlank(oAuth2Token.getJsonToken().getError())) {
					logger.warn("error during oauth2");
				} else {
					logger.debug("expires : " + oAuth2Token.getExpireDate());
					account = getUserAccountFromToken(oAuth2Token.getJsonToken().getAccess_token(), null, oAuth2Token.getExpireDate());
				}
			}
		} catch (Exception e) {
			logger.error("Exception : " + ToolException.stack2string(e));
		}
		return account;
	}

	@Override
	public UserAccount getUserAccountFromToken(String access_token, String token_secret, Date expire_date) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("access_token", access_token);
			params.put("fields", "id,name,email");
			String result = getResponseGET("https://graph.facebook.com/me", params);
			logger.debug("result = " + result);
			Facebook.User userJson = transcoder.decode(result, Facebook.User.class);
			if (userJson.getId() != null) {
				UserAccount account = transcoder.transcodeUserAccount(userJson);
				// The token and expiry are stored on the account so later calls can reuse them.
				account.setToken(access_token);
				account.setTokenExpire(expire_date);
				return account;
			}
		} catch (Throwable e) {
			logger.error("Exception : " + ToolException.stack2string(e));
		}
		return null;
	}

	@Override
	public List<UserAccount> getOtherAccounts(UserAccount userAccount) {
		List<UserAccount> userAccounts = new ArrayList<UserAccount>();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("access_token", token);

			String urlpages = "https://graph.facebook.com/" + me + "/accounts";
			String result = getResponseGET(urlpages, params);
			Facebook.Accounts accounts = transcoder.decode(result, Facebook.Accounts.class);
			List<Facebook.Account> data = accounts.getData();
			if (data != null && !data.isEmpty()) {
				logger.debug("Facebook pages : " + data.size() + " userId : " + me);
				for (Facebook.Account account : data) {
					if (ToolString.isNotBlank(account.getCategory()) && !account.getCategory().equals("Application")) {
						UserAccount facebookAccount = transcoder.transcodeUserAccount(account);
						// Links each page back to the account that listed it.
						facebookAccount.setAppParentId(userAccount.getAppId());
						userAccounts.add(facebookAccount);

						// Set after the add, but the list holds the same object, so the type is
						// still visible; passing this account to setCurrentUser later sets isPage.
						facebookAccount.setType("page");
					}
				}
			}
		} catch (Throwable e) {
			logger.error(userAccount + " : " + e.getClass() + " : " + ToolException.stack2string(e));
		}
		return userAccounts;
	}

	@Override
	public String getAuthorizationRequestURL(final HttpServletRequest req, CAPABILITY... capabilities) {
		return ToolOAuth2.getAuthorizeUrl(APP.FACEBOOK, capabilities);
	}

	@Override
	public String getIdentityRequestUrl(final HttpServletRequest req, String process) {
		// Reuses the plain authorization URL with no capabilities; process does not change it.
		return getAuthorizationRequestURL(req);
	}

	@Override
	public Result<Album> getAlbums(UserAccount userAccount, String appOwnerId) throws PictException {
		List<Album> albums = new ArrayList<Album>();
		Result result;
		try {
			List<Album> myAlbums = getAlbums(appOwnerId);
			for (Album album : myAlbums) {
				if (album.getSize() > 0) {
					albums.add(album);
				}
			}
			result = new Result<Album>(albums, albums.size(), 0, albums.size());
		} catch (PictException e) {
			throw e;
		} catch (Exception e) {
			logger.error(userAccount + " : " + e.getClass() + " : " + ToolException.stack2string(e));
			result = null;
		}
		return result;
	}

	private List<Album> getAlbums(String fbUserId) throws PictException {
		// One GET of up to 200 albums; "normal" albums are converted directly and every other type
		// is queued to be split into monthly albums by getStreamAlbums.
		List<Album> albums = new ArrayList<Album>();
		List<Facebook.Album> albumsStream = new ArrayList<Facebook.Album>();

		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", token);
		params.put("limit", "200");
		String urlpages = "https://graph.facebook.com/" + fbUserId + "/albums";
		String responseGet = null;
		responseGet = getResponseGET(urlpages, params);
		Facebook.Albums resultAlbums = transcoder.decode(responseGet, Facebook.Albums.class);

		// list album standard
		List<Facebook.Album> fbAlbumsList = resultAlbums.getData();
		if (fbAlbumsList != null && !fbAlbumsList.isEmpty()) {
			for (Facebook.Album fbAlbum : fbAlbumsList) {
				// Albums without an id or with a zero count are skipped in both branches.
				if ((fbAlbum.getId() != null) && (fbAlbum.getCount() > 0)) {
					if ("normal".equals(fbAlbum.getType())) {
						Album album = transcoder.transcodeAlbum(me, fbAlbum);
						albums.add(album);
					} else {
						albumsStream.add(fbAlbum);
					}
				}
			}
		}

		// Pages get no tagged-photos album.
		if (!isPage) {
			// photos the user is tagged in
			Facebook.Album fbTagguedAlbum = getFakeTagguedAlbum(fbUserId);
			albumsStream.add(fbTagguedAlbum);
		}

		/*-----------------------------*/
		// User's timeline album
		/*-----------------------------*/
		List<Album> streamAlbums = getStreamAlbums(albumsStream, null);
		albums.addAll(streamAlbums);
		return albums;
	}

	@Override
	public List<Photo> getStreamPhotos(UserAccount userAccount, String appOwnerId, Long minUnixTimestamp, String minAppId) throws PictException {
		String fql = "SELECT object_id FROM album WHERE owner = " + appOwnerId + " AND (type!='normal' OR name IN ('Instagram Photos','foursquare  Photos','Cover Photos')) ";
		if (minUnixTimestamp != null) {
			fql += " AND modified>" + minUnixTimestamp;
		}
		fql += " ORDER BY modified DESC";
		return getStreamPhotos(fql, minUnixTimestamp, null);
	}

	private List<Photo> getStreamPhotos(String fql, Long minUnixTimestamp, Long maxUnixTimestamp) throws PictException {
		// Runs in two rounds: one FQL query for album object ids, then one batch POST with a photo
		// query per album. A PictException is rethrown; any other exception is logged and whatever
		// photos were gathered still go through sortAndTrim.
		long start = System.currentTimeMillis();
		List<Photo> photos = new ArrayList<Photo>();

		/*-----------------------------*/
		// Got All Album Object_ids
		/*-----------------------------*/
		String url;
		String response;
		try {
			// Built by hand and sent through client directly, so token errors here are not turned
			// into a PictException by getResponseGET; they land in the generic catch and are
			// logged.
			url = "https://graph.facebook.com//fql?q=" + ToolURL.encode(fql) + "&access_token=" + token;
			response = client.getResponseGET(url);
			logger.debug(fql + ", minUnixTimestamp : " + minUnixTimestamp + ", maxUnixTimestamp : " + maxUnixTimestamp + " : " + response);

			Facebook.Datas data = transcoder.decode(response, Facebook.Datas.class);
			if (data != null) {

				List<Long> album_object_ids = new ArrayList<Long>();
				for (int i = 0; i < data.getData().size(); i++) {
					Splittable album = data.getData().get(i);
					Splittable object_id = album.get("object_id");
					// object_id may arrive as a JSON number or as a string; other kinds are
					// skipped.
					if (object_id.isNumber()) {
						album_object_ids.add((long) object_id.asNumber());
					} else if (object_id.isString()) {
						album_object_ids.add(Long.valueOf(object_id.asString()));
					}
				}
				logger.debug("album_object_id:" + album_object_ids.size());
				if (!album_object_ids.isEmpty()) {
					// Because ids are ordered by modification, newest first, this keeps the 30
					// most recent albums; with 45 ids, entries 30 to 44 are removed.
					if (album_object_ids.size() > 30) {
						album_object_ids.subList(30, album_object_ids.size()).clear();
					}

					/*-----------------------------*/
					// Got all photo from Albums
					/*-----------------------------*/
					List<String> batchRequests = new ArrayList<String>();

					for (Long album_object_id : album_object_ids) {
						String fql_photo = "SELECT object_id,owner,caption,created,modified,album_object_id,images,like_info,comment_info FROM photo WHERE album_object_id=" + album_object_id;
						if (minUnixTimestamp != null) {
							fql_photo += " AND created>" + minUnixTimestamp;
						}
						if (maxUnixTimestamp != null) {
							fql_photo += " AND created<" + maxUnixTimestamp;
						}
						// At most 10 photos per album, so one batch yields at most 30 × 10 = 300
						// photos before trimming.
						fql_photo += " ORDER BY created DESC LIMIT 10";

						AutoBean<Facebook.BatchRequest> beanBatchRequest = ((Facebook.FacebookJsonFactory) transcoder.getFactory()).batchRequest();
						Facebook.BatchRequest request = beanBatchRequest.as();
						request.setMethod("GET");
						// The FQL text goes into relative_url as is, without the URL encoding used
						// for the first query.
						request.setRelative_url("fql?q=" + fql_photo);
						batchRequests.add(transcoder.encode(beanBatchRequest));
					}

					String urlBatch = "https://graph.facebook.com/";
					Map<String, String> params2 = new HashMap<String, String>();
					params2.put("access_token", token);
					// The batch parameter is a JSON array of the encoded requests, in album order.
					params2.put("batch", '[' + Joiner.on(",").join(batchRequests) + ']');
					String responseBatch = getResponsePOST(urlBatch, params2);
					// Responses come back in request order, but only the row lists are read, so
					// photos are not tied back to a specific album here.
					List<Facebook.Datas> photosBatch = decodeBatchResponses(me, responseBatch, Facebook.Datas.class);
					for (int i = 0; i < photosBatch.size(); i++) {
						Facebook.Datas datas = photosBatch.get(i);
						for (int j = 0; j < datas.getData().size(); j++) {
							Splittable splittable = datas.getData().get(j);
							Facebook.PhotoFql fbPhoto = transcoder.decode(splittable, Facebook.PhotoFql.class);
							Photo transcodePhoto = transcoder.transcodePhoto(fbPhoto);
							photos.add(transcodePhoto);
						}
					}
				}
			}
		} catch (PictException e) {
			throw e;
		} catch (Exception e) {
			logger.error(me + " : " + e.getClass() + "\n" + ToolException.stack2string(e));
		}

		// Runs on both the success path and after a logged failure, with CONST.NB_FEED_MAX as the
		// limit.
		ToolDate.sortAndTrim(photos, CONST.NB_FEED_MAX);
		logger.debug(me + " : returning " + photos.size() + " stream photos in " + (System.currentTimeMillis() - start) + "ms");
		return photos;
	}

	private List<Album> getStreamAlbums(List<Facebook.Album> fbAlbums, List<Photo> photos) throws PictException {
		// Sends one batch with a "/photos?limit=200" request per album. If photos is non-null,
		// every converted photo is appended to it and no albums are built; otherwise photos are
		// grouped by creation month and each month becomes its own Album. Exceptions are logged
		// and the albums built so far are returned.
		List<Album> albums = new ArrayList<Album>();

		/*-----------------------------*/
		// Got all photo from Albums
		/*-----------------------------*/
		try {
			List<String> batchRequests = new ArrayList<String>();
			for (Facebook.Album fbAlbum : fbAlbums) {
				AutoBean<Facebook.BatchRequest> beanBatchRequest = ((Facebook.FacebookJsonFactory) transcoder.getFactory()).batchRequest();
				Facebook.BatchRequest request = beanBatchRequest.as();
				request.setMethod("GET");
				request.setRelative_url(fbAlbum.getId() + "/photos?limit=200");
				batchRequests.add(transcoder.encode(beanBatchRequest));
			}

			// An empty album list sends no request.
			if (!batchRequests.isEmpty()) {
				String url = "https://graph.facebook.com/";
				Map<String, String> params2 = new HashMap<String, String>();
				params2.put("access_token", token);
				params2.put("batch", '[' + Joiner.on(",").join(batchRequests) + ']');
				String response = getResponsePOST(url, params2);
				List<Facebook.Photos> photosBatch = decodeBatchResponses(me, response, Facebook.Photos.class);

				for (int i = 0; i < photosBatch.size(); i++) {
					// Response i is matched to album i, which relies on decodeBatchResponses
					// keeping request order; an error reply yields an empty list and the loop does
					// nothing.
					Facebook.Album fbAlbum = fbAlbums.get(i);
					Facebook.Photos albumsObject = photosBatch.get(i);

					List<Facebook.Photo> photosList = albumsObject.getData();
					if (photosList != null && !photosList.isEmpty()) {

						String taggedUserName = null;
						// For the synthetic tagged album the id is a user id, so the display name
						// is taken from the first photo's tag whose id equals it.
						if ("tagged".equals(fbAlbum.getType()) && photosList.get(0).getTags() != null) {
							List<Facebook.PhotoTag> data = photosList.get(0).getTags().getData();
							for (Facebook.PhotoTag photoTag : data) {
								if (fbAlbum.getId().equals(photoTag.getId())) {
									taggedUserName = photoTag.getName();
									break;
								}
							}
						}

						/*-----------------------------*/
						// Group photos by MONTH
						/*-----------------------------*/
						Multimap<String, Photo> groupedPhotos = LinkedHashMultimap.create();
						for (Facebook.Photo fbPhoto : photosList) {
							Photo photo = transcoder.transcodePhoto(fbPhoto);
							if (photos != null) {
								photos.add(photo);
							} else {
								// Photos without a creation date are left out of every monthly
								// album.
								if (photo.getDateCreation() != null) {
									String monthStr = yyyy_MM.format(photo.getDateCreation());
									groupedPhotos.put(monthStr, photo);
								}
							}
						}

						/*-----------------------------*/
						// Make albums
						/*-----------------------------*/
						for (String monthStr : groupedPhotos.keySet()) {
							String index = "";
							Collection<Photo> collection = groupedPhotos.get(monthStr);

							Photo firstPhoto = null;
							for (Photo photo : collection) {
								// firstPhoto is the most recent one
								if (firstPhoto == null || photo.getDateCreation().after(firstPhoto.getDateCreation())) {
									firstPhoto = photo;
								}
								// Titles and descriptions of all photos in the month are
								// concatenated into one search index string.
								index += " " + photo.getTitle() + " " + photo.getDescription();
							}

							Album album = new Album();
							// The id is the Graph album id, a dash, then the month key;
							// getAlbumPhotos splits at the last dash to recover both parts.
							album.setAppId(APP.FACEBOOK, fbAlbum.getId() + "-" + monthStr);

							album.setCover(firstPhoto);

							// The month key is shown with a slash in titles.
							String month = monthStr.replace("_", "/");
							if ("tagged".equals(fbAlbum.getType())) {
								if (ToolString.isBlank(taggedUserName)) {
									album.setTitle("Tagged photos " + month);
								} else {
									album.setTitle(taggedUserName + " " + month);
								}
								// For tagged albums the owner is the user id that served as the
								// album id.
								album.setAppOwnerId(fbAlbum.getId());
								album.setType(Album.TYPE.TAGGED);
							} else {
								// Types other than mobile, profile and wall leave the album type
								// unset.
								if ("mobile".equals(fbAlbum.getType())) {
									album.setType(Album.TYPE.MOBILE);
								} else if ("profile".equals(fbAlbum.getType())) {
									album.setType(Album.TYPE.PROFILE);
								} else if ("wall".equals(fbAlbum.getType())) {
									album.setType(Album.TYPE.WALL);
								}
								album.setTitle(fbAlbum.getName() + " " + month);
								// Non-tagged albums take their owner from the Graph album's from
								// field.
								album.setAppOwnerId(fbAlbum.getFrom().getId());
							}

							album.setDateCreation(firstPhoto.getDateCreation());
							album.addIndex(index);
							album.setSize(collection.size());

							albums.add(album);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error(me + " : " + e.getClass() + "\n" + ToolException.stack2string(e));
		}

		return albums;
	}

	private Facebook.Album getFakeTagguedAlbum(String appOwnerId) {
		// Stands in for the photos the user is tagged in: its id is the user id, so the batch
		// request becomes "<userId>/photos", and type "tagged" selects the tagged branch in
		// getStreamAlbums.
		Facebook.Album fbTagguedAlbum = ((Facebook.FacebookJsonFactory) transcoder.getFactory()).album().as();
		fbTagguedAlbum.setId(appOwnerId);
		fbTagguedAlbum.setType("tagged"); // FakeTagged
		return fbTagguedAlbum;
	}

	@Override
	public Result<Photo> getAlbumPhotos(UserAccount userAccount, String albumId, String albumOwnerId, Integer per_page, Integer page, String cursor) throws PictException {
		List<Photo> photos = new ArrayList<Photo>();

		try {
			Date upperDate = null;
			Date lowerDate = null;
			String graphId;
			if (albumId.contains("-")) {
				graphId = albumId.substring(0, albumId.lastIndexOf("-"));
				String datelowerStr = albumId.substring(albumId.lastIndexOf("-") + 1, albumId.length());
				// Only this parse's ParseException is caught; a PictException or runtime error
				// from the request propagates.
				lowerDate = yyyy_MM.parse(datelowerStr);
				upperDate = ToolDate.ceilMonth(lowerDate);
			} else {
				graphId = albumId;
			}

			String urlphotos = "https://graph.facebook.com/" + graphId + "/photos";
			Map<String, String> params = new HashMap<String, String>();
			params.put("access_token", token);
			params.put("limit", "1000");
			String response = getResponseGET(urlphotos, params);
			Facebook.Photos fbPhotos = transcoder.decode(response, Facebook.Photos.class);
			List<Facebook.Photo> fbData = fbPhotos.getData();

			if (fbData != null && !fbData.isEmpty()) {
				for (Facebook.Photo fbPhoto : fbData) {
					Photo photo = transcoder.transcodePhoto(fbPhoto);
					// Each photo keeps the full album id, month suffix included, as its parent.
					photo.setAppParentId(albumId);
					if (lowerDate == null || (!lowerDate.after(photo.getDateCreation()) && upperDate.after(photo.getDateCreation()))) {
						photos.add(photo);
					}
				}
			}
		} catch (ParseException e) {
			logger.error(userAccount + " : " + e.getClass() + "\n" + ToolException.stack2string(e));
		}
		Result<Photo> photoResult = new Result<Photo>(photos, photos.size(), 0, photos.size());
		return photoResult;
	}

	private List<SimpleUser> getFriends(String fbUserId) throws PictException {
		// Any exception, including a TOKEN PictException, is logged and swallowed, so failures
		// look like an empty friend list.
		List<SimpleUser> friends = new ArrayList<SimpleUser>();
		try {
			String urlFriendsList = "https://graph.facebook.com/" + fbUserId + "/friends";
			Map<String, String> params = new HashMap<String, String>();
			params.put("access_token", token);
			String response = getResponseGET(urlFriendsList, params);

			Facebook.Users users = transcoder.decode(response, Facebook.Users.class);
			List<Facebook.User> data = users.getData();
			if (data != null && !data.isEmpty()) {
				for (Facebook.User user : data) {
					SimpleUser simpleUser = transcoder.transcodeSimpleUser(me, user);
					friends.add(simpleUser);
				}
			}
		} catch (Exception e) {
			logger.error(fbUserId + " : " + e.getClass() + "\n" + ToolException.stack2string(e));
		}
		return friends;
	}

	/**
	 * A RuntimeException whose message contains either token-validation phrase, in any letter
	 * case, becomes a TOKEN PictException for the inherited me id; any other exception is rethrown
	 * unchanged.
	 */
	private String getResponsePOST(String url, Map<String, String> params) throws PictException {
		try {
			return client.getResponsePOST(url, params);
		} catch (RuntimeException e) {
			if (e.getMessage() != null) {
				if (e.getMessage().toLowerCase(Locale.US).contains("error validating access token") || e.getMessage().toLowerCase(Locale.US).contains("invalid oauth access token")) {
					throw new PictException(PictException.TYPE.TOKEN, APP.FACEBOOK, me, e.getMessage());
				}
			}
			throw e;
		}
	}

	/**
	 * Same token-error translation as getResponsePOST, for GET requests.
	 */
	private String getResponseGET(String url, Map<String, String> params) throws PictException {
		try {
			return client.getResponseGET(url, params);
		} catch (RuntimeException e) {
			if (e.getMessage() != null) {
				if (e.getMessage().toLowerCase(Locale.US).contains("error validating access token") || e.getMessage().toLowerCase(Locale.US).contains("invalid oauth access token")) {
					throw new PictException(PictException.TYPE.TOKEN, APP.FACEBOOK, me, e.getMessage());
				}
			}
			throw e;
		}
	}

	/**
	 * An array reply is decoded element by element: each BatchResponse body is decoded into
	 * objectClass, keeping request order. Any other reply is treated as an error and returns an
	 * empty list.
	 */
	private <T> List<T> decodeBatchResponses(String appUserId, String json, Class<T> objectClass) throws PictException {
		Splittable data = StringQuoter.split(json);

		List<T> batchResponses = new ArrayList<T>();
		if (data.isIndexed()) {
			for (int i = 0; i < data.size(); i++) {
				Facebook.BatchResponse batchResponse = transcoder.decode(data.get(i), Facebook.BatchResponse.class);
				T object = transcoder.decode(batchResponse.getBody(), objectClass);
				batchResponses.add(object);
			}
		} else {
			if (!data.isUndefined("error")) {
				// Graph error code 190 is raised as a TOKEN PictException for appUserId; other
				// errors are only logged.
				if (data.get("error") != null && data.get("error").get("code").asNumber() == 190) {
					throw new PictException(PictException.TYPE.TOKEN, APP.FACEBOOK, appUserId, data.get("error").get("message").asString());
				}
			}
			if (!data.isUndefined("error_msg")) {
				logger.warn("failed decode batch error_msg : " + data.get("error_msg").asString());
			} else {
				logger.error("failed decode batch : " + json);
			}
		}
		return batchResponses;
	}

	@Override
	public boolean test(UserAccount userAccount) {
		try {
			return !getFriends(me).isEmpty();
		} catch (Throwable e) {
			logger.error(e.getClass().getSimpleName() + " : " + ToolString.substringTo(e.getMessage(), '\n'));
		}
		return false;
	}

}
