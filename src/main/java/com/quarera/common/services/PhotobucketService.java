/*
 * Connects a photo hosting API through an OpenSocial client using a three-legged OAuth scheme.
 * Login takes two requests: getAuthorizationRequestURL saves the request token pair in the HTTP
 * session, and doAuthorizationCallback reads it back to obtain an access token and build a
 * UserAccount from the user's profile. setCurrentUser then puts that account's access token on the
 * shared client and sets me. getAlbums, getAlbumPhotos and getStreamPhotos depend on both, so it
 * must be called first. Every response is decoded by the Photobucket transcoder into AutoBean
 * types and mapped to Album and Photo objects.
 */
package com.quarera.common.services;

import com.google.web.bindery.autobean.shared.Splittable;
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
import com.quarera.common.interfaces.URLEncoder;
import com.quarera.common.json.Photobucket;
import com.quarera.common.services.interfaces.AppLoginService;
import com.quarera.common.services.interfaces.AppStreamPhotoService;
import com.quarera.common.services.interfaces.Service;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolURL;
import com.quarera.server.CustomServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.opensocial.Request;
import org.opensocial.RequestException;
import org.opensocial.SimpleClient;
import org.opensocial.auth.OAuth3LeggedScheme;
import org.opensocial.providers.PhotobucketProvider;
import org.opensocial.providers.Provider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PhotobucketService implements Service, AppLoginService, AppStreamPhotoService {
	static private final Logger logger = LoggerFactory.getLogger(PhotobucketService.class.getPackage().getName());
	
	// --- CONSTANTS

	static final private String APIKEY = Config.getProperty("PHOTOBUCKET.API_KEY");
	/**
	 * Credentials and the callback URL are read from configuration once, at class load, and shared
	 * by every scheme built below.
	 */
	static final private String SECRETKEY = Config.getProperty("PHOTOBUCKET.API_SECRET");
	
	static final private String CALLBACK_URL = Config.getProperty("PHOTOBUCKET.CALLBACK");
	
	/**
	 * Captures the album path after the user segment. For a URL ending in
	 * /albums/ab12/Trip/Summer/, group 1 is Trip/Summer/.
	 */
	static final private Pattern albumsPattern = Pattern.compile(".*photobucket.com/albums/[a-zA-Z0-9]+/(.+)$");

	// --- VARIABLES

	private String me;
	/**
	 * provider and client belong to each instance. setCurrentUser replaces the client's auth
	 * scheme, so one instance acts for whichever user was set last.
	 */
	private Provider provider = new PhotobucketProvider();
	private SimpleClient client = new SimpleClient(provider, null);
	
	/**
	 * Decodes JSON into the AutoBean types and maps them to albums and photos, with ToolURL doing
	 * the URL encoding.
	 */
	private Photobucket transcoder = new Photobucket(AutoBeanFactorySource.create(Photobucket.PhotobucketJsonFactory.class), new URLEncoder(){
		@Override 
		public String encode(String url){
			return ToolURL.encode(url);
		};
		@Override 
		public String decode(String url){
			return ToolURL.decode(url);
		};	
	});
	
	// --- METHODS


	@Override
	public String getIdentityRequestUrl(HttpServletRequest req, String process) {
		logger.warn("getIdentityRequestUrl not implemented yet");
		return null;
	}

	@Override
	public String getAuthorizationRequestURL(HttpServletRequest req, CAPABILITY... capabilities) {
		String authorizationUrl;
		try {
			// create a scheme
			OAuth3LeggedScheme scheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
			// Obtains a request token. Its token and secret are kept in the session because
			// doAuthorizationCallback builds a new scheme and needs them for the exchange.
			authorizationUrl = scheme.getAuthorizationUrl(CALLBACK_URL, "POST");
			CustomServlet.setSessionObject(req, "request_token", scheme.getRequestToken().token);
			CustomServlet.setSessionObject(req, "request_token_secret", scheme.getRequestToken().secret);
			return authorizationUrl;
		} catch (Exception e){
			logger.error(e.getClass()+"\n"+ToolException.stack2string(e));
		}
		return null;
	}

	@Override
	public UserAccount doAuthorizationCallback(HttpServletRequest req) {
		UserAccount account;
		try {
			logger.debug(req.toString());
			// create a scheme
			OAuth3LeggedScheme scheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
			String oauth_token = req.getParameter("oauth_token");
			// Reads back the pair saved by getAuthorizationRequestURL. The access-token exchange
			// below needs it.
			String request_token = (String) CustomServlet.getSessionObject(req, "request_token");
      String request_token_secret = (String) CustomServlet.getSessionObject(req, "request_token_secret");
			scheme.setRequestToken(new OAuth3LeggedScheme.Token(request_token, request_token_secret));
			// Exchanges the returned oauth_token for an access token, then puts the scheme on the
			// shared client to fetch the caller's own profile (user/-).
			scheme.requestAccessToken(oauth_token, null, "POST");
			Request request = new Request("user/-", null, "GET");
			request.addParameter("format", "json");
			client.setAuthScheme(scheme);
			String response = client.submitJsonRequest(request);
			logger.debug(response);
			// The reply wraps the user object in content, so it is decoded twice.
			Photobucket.Result result = transcoder.decode(response, Photobucket.Result.class);
			Photobucket.User pb = transcoder.decode(result.getContent(), Photobucket.User.class);
			
			// The user name is both app id and display name. The access token and secret are
			// stored for setCurrentUser. Any failure is logged and null is returned.
			account = new UserAccount(APP.PHOTOBUCKET, pb.getUsername());
			account.setUserName(pb.getUsername());
			account.setBuddyIconUrl(pb.getProfile_pic());
			account.setToken(scheme.getAccessToken().token);
			account.setTokenSecret(scheme.getAccessToken().secret);
			return account;
		} catch (Exception e){
			logger.error(e.getClass()+"\n"+ToolException.stack2string(e));
		}
		return null;
	}

	@Override
	public APP getApp() {
		return APP.PHOTOBUCKET;
	}


	@Override
	public void setCurrentUser(UserAccount userAccount) throws PictException {
		if (userAccount == null) {
			client.setAuthScheme(null);
			me = null;
		} else {
			// Rebuilds a scheme from the stored access token and secret. No request is made here,
			// so a bad token shows up only on the next call.
			OAuth3LeggedScheme tmpScheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
			tmpScheme.setAccessToken(new OAuth3LeggedScheme.Token(userAccount.getToken(),userAccount.getTokenSecret()));
			me = userAccount.getAppId();
			client.setAuthScheme(tmpScheme);
		}
	}


	@Override
	public Result<Album> getAlbums(UserAccount userAccount, String appOwnerId) throws PictException {
		Result<Album> result = null;
		try {
			// Lists the user's albums without media, recursing into sub-albums, then fills in
			// creation dates with a second search request.
			Request request = new Request("album/"+me, null, "GET");
			request.addParameter("format", "json");
			request.addParameter("media", "none");
			request.addParameter("recurse", "true");
			String response = client.submitJsonRequest(request);
			Photobucket.Result pbResult = transcoder.decode(response, Photobucket.Result.class);

			Splittable album = pbResult.getContent().get("album");

			List<Album> albums = new ArrayList<Album>();

			transcoder.transcodeAlbum(album, albums);
			updateCreationDate(albums);

			result = new Result<Album>(albums, albums.size(), 0, albums.size());
		} catch (Exception e){
			logger.error(e.getClass()+"\n"+ToolException.stack2string(e));
		}
		// On any failure result stays null, so callers get null rather than an empty result.
		return result;
	}

	
	/**
	 * Album dates are derived from up to 200 of the user's images. Each image's album path is
	 * taken from its album URL, and the earliest upload date per album is kept. Errors are logged,
	 * not rethrown.
	 */
	private void updateCreationDate(List<Album> albums) throws RequestException, IOException, JSONException {
		try{
			Request request = new Request("user/"+me+"/search", null, "GET");
			request.addParameter("format", "json");
			request.addParameter("type", "image");
			request.addParameter("perpage", "200");
			String response = client.submitJsonRequest(request);
			Photobucket.Result result = transcoder.decode(response, Photobucket.Result.class);
			if (!result.getContent().isUndefined("media")){
				Splittable media = result.getContent().get("media");
				Map<String, Date> dates = new HashMap<String, Date>();	
				for (int i=0; i<media.size();i++){
					Photobucket.Photo pb = transcoder.decode(media.get(i), Photobucket.Photo.class);
					// uploaddate is in seconds. Multiplying by 1000L converts it to milliseconds
					// in long arithmetic.
					Date creationDate = new Date(pb.get_attribs().getUploaddate()*1000L);
					String albumurl = pb.getAlbumurl();
					Matcher matcher = albumsPattern.matcher(albumurl);
					if(matcher.find()){
						String id = matcher.group(1);
						// The trailing slash is removed and the path encoded so the key can match
						// album.getAppId(). For example, Trip/Summer/ becomes the encoded form of
						// Trip/Summer.
						if (id.endsWith("/")) id = id.substring(0, id.length()-1);
						id = ToolURL.encode(id);
						// When an album has several images, the earliest date wins.
						if (dates.get(id) == null || dates.get(id).after(creationDate)){
							dates.put(id, creationDate);
						}
					}
				}
				for (Album album: albums){
					// Albums with no matched image get a null date, which replaces any previous
					// value.
					album.setDateCreation(dates.get(album.getAppId()));
				}
			} else{
				logger.warn(me+" failed to update dateCreation "+response);
			}
		} catch(Exception e) {
			logger.error(e.getClass()+"\n"+ToolException.stack2string(e));
		}
	}

	@Override
	public Result<Photo> getAlbumPhotos(UserAccount userAccount, String albumId, String albumOwnerId, Integer per_page, Integer page, String cursor) throws PictException {
		List<Photo> photos = new ArrayList<Photo>();
		try {
			Request request = new Request("album/"+albumId, null, "GET");
			request.addParameter("format", "json");
			request.addParameter("media", "images");
			String response = client.submitJsonRequest(request);
			Photobucket.Result result = transcoder.decode(response, Photobucket.Result.class);
			// If either album or its media list is missing, an empty result is returned.
			if (!result.getContent().isUndefined("album") && !result.getContent().get("album").isUndefined("media")){
				Splittable media = result.getContent().get("album").get("media");
				for (int i=0; i<media.size();i++){
					Photobucket.Photo pb = transcoder.decode(media.get(i), Photobucket.Photo.class);
					// Each photo is tagged with the requested album id as its parent.
					Photo photo = transcoder.transcodePhoto(pb);
					photo.setAppParentId(albumId);
					photos.add(photo);
				}
			}
		} catch (Exception e){
			logger.error(e.getClass()+"\n"+ToolException.stack2string(e));
		}
		// Failures are logged, and any photos decoded before the error are still returned.
		return new Result<Photo>(photos);
	}

	@Override
	public List<Photo> getStreamPhotos(UserAccount userAccount, String appOwnerId, Long minUnixTimestamp, String minAppId) throws PictException {
		List<Photo> photos = new ArrayList<Photo>();
		try {
			Request request = new Request("user/"+me+"/search", null, "GET");
			request.addParameter("format", "json");
			// Fetches up to CONST.NB_FEED_MAX of the user's images in one request. A missing media
			// list ends in the catch, and an empty list is returned.
			request.addParameter("perpage", ""+CONST.NB_FEED_MAX);
			request.addParameter("type", "image");
			String response = client.submitJsonRequest(request);
			Photobucket.Result result = transcoder.decode(response, Photobucket.Result.class);
			Splittable media = result.getContent().get("media");
			for (int i=0; i<media.size();i++){
				Splittable s = media.get(i);
				Photobucket.Photo pb = transcoder.decode(s, Photobucket.Photo.class);
				Photo photo = transcoder.transcodePhoto(pb);
				photos.add(photo);
			}
			logger.debug("returning "+photos.size()+" stream photos");
		} catch (Exception e){
			logger.error(e.getClass()+"\n"+ToolException.stack2string(e));
		}
		return photos;
	}


}
