/*
 * Connects a user's Dropbox account through three-legged OAuth and turns its folder metadata into
 * Album and Photo objects. Login takes two requests: getAuthorizationRequestURL keeps the request
 * token pair in the HTTP session, and doAuthorizationCallback reads it back, exchanges it for an
 * access token and loads account/info. The other calls run on the one shared SimpleClient, whose
 * auth scheme setCurrentUser or the callback must install first. getAlbums and getStreamPhotos
 * both list the root folder, fetch search results for photo-like folders in one batch through
 * httpClient, and group JPEG files by parent path; transcodePhoto turns each file into a Photo
 * with proxied image URLs.
 */
package com.quarera.common.services;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.web.bindery.autobean.vm.AutoBeanFactorySource;
import com.quarera.Config;
import com.quarera.common.CONST;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.json.Dropbox;
import com.quarera.common.json.Dropbox.File;
import com.quarera.common.services.interfaces.AppLoginService;
import com.quarera.common.services.interfaces.AppSimplePhotoService;
import com.quarera.common.services.interfaces.AppStreamPhotoService;
import com.quarera.common.services.interfaces.Service;
import com.quarera.common.tool.Base64UrlSafe;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.common.tool.ToolURL;
import com.quarera.server.CustomServlet;
import com.quarera.server.http.HttpClient;
import com.quarera.server.http.HttpClientFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.opensocial.Request;
import org.opensocial.SimpleClient;
import org.opensocial.auth.OAuth3LeggedScheme;
import org.opensocial.providers.DropboxProvider;
import org.opensocial.providers.Provider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DropboxService implements Service, AppLoginService, AppSimplePhotoService, AppStreamPhotoService {
	private final static Logger logger = LoggerFactory.getLogger(DropboxService.class.getPackage().getName());

	public static final String APIKEY = Config.getProperty("DROPBOX.API_KEY");
	private static final String CALLBACK_URL = Config.getProperty("DROPBOX.CALLBACK_URL");

	public static final String SECRETKEY = Config.getProperty("DROPBOX.API_SECRET");

	private final SimpleDateFormat dateFormater = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z");
	private Provider provider = new DropboxProvider();
	/**
	 * One client serves every request on this instance; whichever auth scheme was set last decides
	 * whose account the requests read.
	 */
	private SimpleClient client = new SimpleClient(provider, null);
	private HttpClient httpClient = HttpClientFactory.createInstance();
	private Dropbox transcoder = new Dropbox(AutoBeanFactorySource.create(Dropbox.DropboxJsonFactory.class));
	/**
	 * Produces year and zero-padded month joined by an underscore; getStreamAlbums groups by it
	 * and getAlbumPhotos parses it back out of CAMERA album ids.
	 */
	private final SimpleDateFormat yyyy_MM = new SimpleDateFormat("yyyy_MM");

	@Override
	public String getIdentityRequestUrl(HttpServletRequest req, String process) {
		logger.warn("getIdentityRequestUrl not implemented yet");
		return null;
	}

	@Override
	public String getAuthorizationRequestURL(HttpServletRequest req, CAPABILITY... capabilities) {
		String authorizationUrl;
		try {
			// The scheme is built fresh on each call, and its request token survives only in the
			// session, so the callback must arrive in the same session.
			OAuth3LeggedScheme scheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
			authorizationUrl = scheme.getAuthorizationUrl(CALLBACK_URL);

			// doAuthorizationCallback reads these two keys back to rebuild the request token it
			// exchanges.
			CustomServlet.setSessionObject(req, "request_token", scheme.getRequestToken().token);
			CustomServlet.setSessionObject(req, "request_token_secret", scheme.getRequestToken().secret);
		} catch (Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			authorizationUrl = null;
		}

		return authorizationUrl;
	}

	@Override
	public UserAccount doAuthorizationCallback(HttpServletRequest req) {
		UserAccount account;
		try {
			logger.debug(req.toString());

			OAuth3LeggedScheme scheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
			String oauth_token = req.getParameter("oauth_token");
			String request_token = (String) CustomServlet.getSessionObject(req, "request_token");
			String request_token_secret = (String) CustomServlet.getSessionObject(req, "request_token_secret");

			// Rebuilds the request token from the session values, then trades it together with the
			// oauth_token query parameter for an access token.
			scheme.setRequestToken(new OAuth3LeggedScheme.Token(request_token, request_token_secret));
			scheme.requestAccessToken(oauth_token);
			Request request = new Request("account/info", null, "GET");
			// The shared client now acts as this user for every later call on this instance, until
			// setCurrentUser replaces the scheme.
			client.setAuthScheme(scheme);
			String response = client.submitJsonRequest(request);
			JSONObject responseJson = new JSONObject(response);
			account = transcodeUserAccount(responseJson);
			// The access token pair is kept on the account so that setCurrentUser can rebuild the
			// scheme later without another login.
			account.setToken(scheme.getAccessToken().token);
			account.setTokenSecret(scheme.getAccessToken().secret);
		} catch (Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			account = null;
		}
		return account;
	}

	/**
	 * getString throws JSONException when uid, email or display_name is absent, and that exception
	 * ends the callback with a null account.
	 */
	private UserAccount transcodeUserAccount(JSONObject json) throws JSONException {
		UserAccount userAccount = new UserAccount(APP.DROPBOX, json.getString("uid"));
		userAccount.setEmail(json.getString("email"));
		userAccount.setUserName(json.getString("display_name"));
		userAccount.setBuddyIconUrl("/images/buddy/dropbox.png");
		return userAccount;
	}

	@Override
	public APP getApp() {
		return APP.DROPBOX;
	}

	@Override
	public void setCurrentUser(UserAccount userAccount) throws PictException {
		// A null account removes authentication from the shared client.
		if (userAccount == null) {
			client.setAuthScheme(null);
		} else {
			OAuth3LeggedScheme tmpScheme = new OAuth3LeggedScheme(provider, DropboxService.APIKEY, DropboxService.SECRETKEY);
			// Reuses the token pair saved at login; no request is sent here.
			tmpScheme.setAccessToken(new OAuth3LeggedScheme.Token(userAccount.getToken(), userAccount.getTokenSecret()));
			client.setAuthScheme(tmpScheme);
		}

	}

	/**
	 * Requires a non-directory with MIME type image/jpeg and more than 50000 bytes, so a
	 * 40000-byte JPEG is skipped.
	 */
	private boolean isPhoto(Dropbox.File file) {
		return (!file.getIs_dir() && "image/jpeg".equals(file.getMime_type()) && file.getBytes() > 50000);
	}

	/**
	 * Matches directories whose icon is folder_photos or whose lower-cased path contains photo or
	 * picture; for example /My Pictures matches through picture.
	 */
	private boolean isPhotoFolder(Dropbox.File file) {
		return file.getIs_dir()
				&& ("folder_photos".equals(file.getIcon()) || file.getPath().toLowerCase().contains("photo") || file.getPath().toLowerCase()
						.contains("picture"));
	}

	private Multimap<String, Dropbox.File> getPhotoFolders(String response) {
		Multimap<String, Dropbox.File> photoFiles = HashMultimap.create();
		try {
			// A search response is a JSON array, so it is wrapped as the files member of an object
			// to decode it as a FileResult.
			Dropbox.FileResult fileResult = transcoder.decode("{files:" + response + "}", Dropbox.FileResult.class);
			if (fileResult != null) {
				for (Dropbox.File dropboxFile : fileResult.getFiles()) {
					if (isPhoto(dropboxFile)) {
						String path = dropboxFile.getPath();
						// Keys each photo by its parent path, so /Photos/Trip/a.jpg goes under
						// /Photos/Trip, and a file directly under the root gets the empty key.
						photoFiles.put(path.substring(0, path.lastIndexOf("/")), dropboxFile);
					}
				}
			}
		} catch (Throwable e) {
			// A decoding error is logged, and whatever was gathered before it is still returned.
			logger.error("response : " + response + "\n" + ToolException.stack2string(e));
		}
		return photoFiles;
	}

	@Override
	public Result<Album> getAlbums(UserAccount userAccount, String appOwnerId) throws PictException {
		List<Album> results = new ArrayList<Album>();
		try {
			Multimap<String, Dropbox.File> photoFiles = HashMultimap.create();
			Map<String, File> requests = new HashMap<String, File>();

			Request request = new Request("metadata/dropbox/", null, "GET");
			String response = client.submitJsonRequest(request);
			Dropbox.Folder dropBoxFolder = transcoder.decode(response, Dropbox.Folder.class);
			// Photo-like folders are queued for a search, and loose photos in the root go under
			// the key /.
			for (Dropbox.File dropboxFile : dropBoxFolder.getContents()) {
				if (isPhotoFolder(dropboxFile)) {
					String encode = ToolURL.encode(dropboxFile.getPath());
					// After encoding, %2F is turned back into / and + into %20, so the path keeps
					// its separators inside the request path.
					Request searchRequest = new Request("search/dropbox" + encode.replace("%2F", "/").replace("+", "%20"), null, "GET");
					searchRequest.addParameter("query", ".jpg");
					// Only the signed URL is built here; keying the map by URL lets all searches
					// go out together in the single getResponses call.
					requests.put(client.getMessage(searchRequest).url.toExternalForm(), dropboxFile);
				} else if (isPhoto(dropboxFile)) {
					photoFiles.put("/", dropboxFile);
				}
			}

			if (!requests.isEmpty()) {
				Map<String, String> responses = httpClient.getResponses(requests.keySet());
				if (responses != null) {
					Set<String> urls = responses.keySet();
					for (String url : urls) {
						Multimap<String, Dropbox.File> photoFolders = getPhotoFolders(responses.get(url));
						// A search whose photos all share one parent and number more than 100, for
						// example 150 files in one folder, yields month albums instead of one
						// folder album.
						if (photoFolders.keySet().size() == 1 && photoFolders.values().size() > 100) {
							// too many photos in a single folder:
							// make a list of albums named by month
							results.addAll(getStreamAlbums(userAccount, photoFolders.keySet().iterator().next(), photoFolders.values()));
						} else {
							photoFiles.putAll(photoFolders);
						}
					}
				}
			}

			List<String> folders = new ArrayList<String>();
			// With more than 20 folders only those holding more than two photos are kept, so 25
			// folders of which 5 hold a single photo each give 20 albums; with 20 or fewer every
			// folder is kept.
			if (photoFiles.keySet().size() > 20) {
				// refine the folders
				for (String path : photoFiles.keySet()) {
					if (photoFiles.get(path).size() > 2) {
						folders.add(path);
					}
				}
			} else {
				folders.addAll(photoFiles.keySet());
			}

			for (String folder : folders) {
				Album album = new Album();
				album.setAppOwnerId(appOwnerId);
				album.setAppId(APP.DROPBOX, folder);
				File coverFile = null;
				for (File dropboxFile : photoFiles.get(folder)) {
					Date date;
					try {
						// A file with an unparsable date cannot become the cover, but it still
						// counts toward the album size set below.
						date = dateFormater.parse(dropboxFile.getModified());
						if (album.getDateCreation() == null || album.getDateCreation().before(date)) {
							// the most recent file becomes the cover
							album.setDateCreation(date);
							coverFile = dropboxFile;
						}
					} catch (ParseException e) {
						logger.error("Could not parse date : " + dropboxFile.getModified());
					}
				}
				if (coverFile != null) {
					Photo photo = transcodePhoto(userAccount, coverFile);
					album.setCover(photo);
				}
				// The title is the last path segment, so the root key / gives an empty title.
				album.setTitle(folder.substring(folder.lastIndexOf("/") + 1));
				album.setSize(photoFiles.get(folder).size());
				results.add(album);
			}
		} catch (Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			// Any failure discards the albums built so far and surfaces as a PictException.
			throw new PictException(null, getApp(), null, e.getClass() + " : " + e.getMessage());
		}
		return new Result<Album>(results);
	}

	private Photo transcodePhoto(UserAccount userAccount, File file) {
		Photo photo = new Photo();
		String path = file.getPath();
		photo.setAppId(APP.DROPBOX, path);
		// The full path becomes the photo id and the file name becomes the title.
		photo.setTitle(path.substring(path.lastIndexOf("/") + 1));
		try {
			photo.setDateCreation(dateFormater.parse(file.getModified()));
		} catch (ParseException e) {
			logger.error("Could not parse date : " + file.getModified());
		}

		// Image versions are added only when a thumbnail exists, so other photos carry no URLs at
		// all.
		if (file.getThumb_exists()) {
			String encodedPath = ToolURL.encode(path).replace("%2F", "/").replace("+", "%20");
			// Token, token secret and encoded path are joined with !!! and Base64 URL-safe encoded
			// into the dropboxId parameter.
			String urlPrefix = userAccount.getToken() + "!!!" + userAccount.getTokenSecret() + "!!!" + encodedPath;
			String urlPrefix64 = Base64UrlSafe.encodeServer(urlPrefix);
			// Widths 64, 130, 640 and 1024 map to sizes s, m, l and xl, and width 10000 carries no
			// size parameter.
			photo.addVersion(64, "/image.jpg?dropboxId=" + urlPrefix64 + "&size=s");
			photo.addVersion(130, "/image.jpg?dropboxId=" + urlPrefix64 + "&size=m");
			photo.addVersion(640, "/image.jpg?dropboxId=" + urlPrefix64 + "&size=l");
			photo.addVersion(1024, "/image.jpg?dropboxId=" + urlPrefix64 + "&size=xl");
			photo.addVersion(10000, "/image.jpg?dropboxId=" + urlPrefix64);
		}
		// The owner comes from the account, not from the appOwnerId that getAlbums was given.
		photo.setAppOwnerId(userAccount.getAppId());
		return photo;
	}

	private List<Album> getStreamAlbums(UserAccount userAccount, String path, Collection<Dropbox.File> files) throws PictException {
		List<Album> albums = new ArrayList<Album>();
		try {
			// A linked multimap keeps months in the order their first photo was seen.
			Multimap<String, Photo> groupedPhotos = LinkedHashMultimap.create();
			for (File file : files) {
				Photo photo = transcodePhoto(userAccount, file);
				// A photo without a creation date makes format throw, and the catch then returns
				// an empty list.
				String monthStr = yyyy_MM.format(photo.getDateCreation());
				groupedPhotos.put(monthStr, photo);
			}

			for (String monthStr : groupedPhotos.keySet()) {
				List<Photo> collection = new ArrayList<Photo>(groupedPhotos.get(monthStr));
				// Sorting newest first makes the first photo the cover and the source of the album
				// date.
				Collections.sort(collection, ToolDate.CREATION_DATE_COMPARATOR_DESC);
				Photo firstPhoto = collection.get(0);
				// Collects every non-blank title and description, each prefixed by a space, as the
				// album's search index.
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
				// The id takes the form CAMERA-month-base64path; getAlbumPhotos splits it with a
				// limit of 3, so a dash inside the URL-safe Base64 part stays intact.
				album.setAppId(APP.DROPBOX, "CAMERA-" + monthStr + "-" + Base64UrlSafe.encodeServer(path));
				album.setCover(firstPhoto);
				// The underscore becomes a slash, so the title reads Camera Upload followed by
				// year/month.
				String month = monthStr.replace("_", "/");
				album.setTitle("Camera Upload " + month);
				album.setAppOwnerId(userAccount.getAppId());
				album.setDateCreation(firstPhoto.getDateCreation());
				album.addIndex(index.toString());
				album.setSize(collection.size());
				album.setType(Album.TYPE.MOBILE);
				albums.add(album);
			}
		} catch (Exception e) {
			logger.error(userAccount + " : " + e.getClass() + "\n" + ToolException.stack2string(e));
		}
		return albums;
	}

	@Override
	public Result<Photo> getAlbumPhotos(UserAccount userAccount, String albumId, String albumOwnerId, Integer per_page, Integer page,
			String cursor) throws PictException {
		List<Photo> results = new ArrayList<Photo>();
		try {
			Date upperDate = null;
			Date lowerDate = null;
			String realAlbumId;
			// A CAMERA id restores the folder path from its Base64 part and limits results to its
			// month, from lowerDate inclusive up to the ceilMonth result exclusive.
			if (albumId.startsWith("CAMERA")) {
				String[] split = albumId.split("-", 3);
				String base64 = split[2];
				String encode = ToolURL.encode(Base64UrlSafe.decodeServer(base64));
				realAlbumId = "metadata/dropbox" + encode.replace("%2F", "/").replace("+", "%20");
				String datelowerStr = split[1];
				lowerDate = yyyy_MM.parse(datelowerStr);
				upperDate = ToolDate.ceilMonth(lowerDate);
			} else {
				String encode = ToolURL.encode(albumId);
				// Any other id is the folder path itself, encoded the same way as in the search
				// requests.
				realAlbumId = "metadata/dropbox" + encode.replace("%2F", "/").replace("+", "%20");
			}
			Request request = new Request(realAlbumId, null, "GET");
			String response = client.submitJsonRequest(request);
			Dropbox.Folder dropBoxFolder = transcoder.decode(response, Dropbox.Folder.class);
			for (Dropbox.File file : dropBoxFolder.getContents()) {
				// Here every non-directory with a thumbnail is included, without the JPEG type and
				// size test that isPhoto applies.
				if (!file.getIs_dir() && file.getThumb_exists()) {
					Photo photo = transcodePhoto(userAccount, file);
					// Non-CAMERA albums keep every photo, because lowerDate stays null.
					if (lowerDate == null || (!lowerDate.after(photo.getDateCreation()) && upperDate.after(photo.getDateCreation()))) {
						results.add(photo);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			throw new PictException(null, getApp(), null, e.getClass() + " : " + e.getMessage());
		}
		return new Result<Photo>(results);
	}

	/**
	 * Same traversal as getAlbums, but every photo found goes into one flat list instead of being
	 * grouped into albums.
	 */
	@Override
	public List<Photo> getStreamPhotos(UserAccount userAccount, String appOwnerId, Long minUnixTimestamp, String minAppId)
			throws PictException {
		List<Photo> results = new ArrayList<Photo>();
		try {
			List<File> files = new ArrayList<File>();
			Request request = new Request("metadata/dropbox/", null, "GET");
			String response = client.submitJsonRequest(request);
			Dropbox.Folder dropBoxFolder = transcoder.decode(response, Dropbox.Folder.class);

			Map<String, Dropbox.File> requests = new HashMap<String, File>();
			for (Dropbox.File dropboxFile : dropBoxFolder.getContents()) {
				if (isPhotoFolder(dropboxFile)) {
					String encode = ToolURL.encode(dropboxFile.getPath());
					Request searchRequest = new Request("search/dropbox" + encode.replace("%2F", "/").replace("+", "%20"), null, "GET");
					searchRequest.addParameter("query", ".jpg");
					requests.put(client.getMessage(searchRequest).url.toExternalForm(), dropboxFile);
				} else if (isPhoto(dropboxFile)) {
					files.add(dropboxFile);
				}
			}

			if (!requests.isEmpty()) {
				Map<String, String> responses = httpClient.getResponses(requests.keySet());
				if (responses != null) {
					Set<String> urls = responses.keySet();
					for (String url : urls) {
						files.addAll(getPhotoFolders(responses.get(url)).values());
					}
				}
			}

			for (File file : files) {
				Photo photo = transcodePhoto(userAccount, file);
				// minUnixTimestamp is in seconds and is scaled to milliseconds; the comparison is
				// strict, so a value of 1000 keeps only photos dated after 1000000 ms.
				if (minUnixTimestamp == null || photo.getDateCreation().getTime() > minUnixTimestamp * 1000)
					results.add(photo);
			}

		} catch (Exception e) {
			logger.error(e.getClass() + "\n" + ToolException.stack2string(e));
			throw new PictException(null, getApp(), null, e.getClass() + " : " + e.getMessage());
		}
		// The list is sorted and trimmed only when no exception was raised, because failures leave
		// through the PictException above.
		ToolDate.sortAndTrim(results, CONST.NB_FEED_MAX);
		return results;
	}
}
