/*
 * Wraps a remote photo API that has no albums of its own: a user's photo list is fetched as JSON
 * over HTTP and turned into one synthetic album and pages of Photo objects. setCurrentUser must
 * run first, since it stores the user name that forms the request path and the account app id that
 * tags the results. Both getAlbums and getAlbumPhotos pass each JSON entry through
 * transcodePhotoLockerz. They log request or parse failures rather than throw them.
 */
package com.quarera.common.services;

import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.services.interfaces.AppSimplePhotoService;
import com.quarera.common.services.interfaces.Service;
import com.quarera.common.tool.ToolString;
import com.quarera.server.http.HttpClient;
import com.quarera.server.http.HttpClientFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LockerzService implements Service, AppSimplePhotoService {
	static private final Logger logger = LoggerFactory.getLogger(LockerzService.class.getPackage().getName());
	

	// --- CONSTANTS

	static final private Integer	MAX_PHOTOS_LOCKERZ	= 400;
	/**
	 * Fixed page size sent to the API. With MAX_PHOTOS_LOCKERZ at 400, paging stops after eight
	 * pages (indices 0 to 7).
	 */
	static final private Integer	PER_PAGE_LOCKERZ	 = 50;
	
	// --- VARIABLES

	private HttpClient	client;
	/**
	 * User name from setCurrentUser. It is the path segment of every photos URL, so it must be set
	 * before any fetch.
	 */
	private String		me;
	/**
	 * Account app id from setCurrentUser. It is used as the album's app id and owner, and as the
	 * owner id of listed photos.
	 */
	private String		meAppId;

	// --- METHODS

	public LockerzService() {
		client = HttpClientFactory.createInstance();
	}

	/**
	 * Lockerz JSON to Photo
	 */
	private Photo transcodePhotoLockerz(String twitterId, JSONObject twitterPhoto) throws JSONException {
		// Id is required and Message is optional. UploadDate holds seconds, so "120" becomes
		// 120000 ms. getString throws if Id, UploadDate, ThumbnailUrl or BigImageUrl is absent,
		// and the callers catch that.
		Photo photo = new Photo();

		photo.setAppId(APP.LOCKERZ, twitterPhoto.getString("Id"));
		photo.setAppOwnerId(twitterId);

		if (!twitterPhoto.isNull("Message")) {
			String title = twitterPhoto.getString("Message");
			photo.setTitle(title);
		}
		// upload date in seconds, converted to milliseconds
		String dateString = twitterPhoto.getString("UploadDate");
		// An empty UploadDate leaves the creation date unset.
		if (dateString != null && dateString.length() > 0) {
			Long dateLong = Long.valueOf(dateString) * 1000;
			photo.setDateCreation(new Date(dateLong));
		}
		
		// parse thumb
		String urlThumb = twitterPhoto.getString("ThumbnailUrl");
		// Two versions are recorded with fixed sizes: the thumbnail at 79 and the big image at
		// 1000.
		photo.addVersion(79, 79, urlThumb);

		// parse big
		String urlBig = twitterPhoto.getString("BigImageUrl");
		photo.addVersion(1000, 1000, urlBig);

		return photo;
	}


	/**
	 * GET albums : a single album built from the most recent photos
	 */
	@Override
	public Result<Album> getAlbums(UserAccount userAccount, String appOwnerId) throws PictException{
		// No paging here: the user's photo list is fetched once and turned into at most one album.
		String urlMostRecentLockerzPhotos = "http://api.plixi.com/api/tpapi.svc/json/users/"+me+"/photos";
		JSONObject requestJson;
		List<Album> albums = new ArrayList<Album>();

		try {
			String result = client.getResponseGET(urlMostRecentLockerzPhotos);
			if (ToolString.isNotBlank(result)) {
				requestJson = new JSONObject(result);
	
				Integer ind = 0;
				String twitterId = null;
	
				// Photos part
				Integer photosCount = requestJson.getInt("Count");
				JSONArray imagesJson = (JSONArray) requestJson.get("List");
	
				// A zero Count yields an empty result. Otherwise the first listed photo supplies
				// the cover and the album's creation date, and size is set to -1.
				if (photosCount > 0) {
					String title = "Lockerz";
	
					Album recentAlbum = new Album();
					recentAlbum.setTitle(title);
					recentAlbum.setAppId(APP.LOCKERZ, meAppId);	
					
					Photo coverPhoto = transcodePhotoLockerz(twitterId, imagesJson.getJSONObject(0));
					recentAlbum.setCover(coverPhoto);
					recentAlbum.setSize(-1);
					recentAlbum.setAppOwnerId(meAppId);
					recentAlbum.setDateCreation(coverPhoto.getDateCreation());

					albums.add(recentAlbum);
				}
			}
		} catch(Exception e){
			// Any failure, including a malformed response or an empty List despite a positive
			// Count, is logged and an empty result is returned.
			logger.error(userAccount+" : "+e.getClass()+" : "+e.getMessage());
		}

		return new Result<Album>(albums, albums.size(), 0, albums.size());
	}

		
	/**
	 * GET photos : 50 photos per page, at most 400 photos
	 */
	@Override
	public Result<Photo> getAlbumPhotos(UserAccount userAccount, String albumId, String albumOwnerId, Integer per_page, Integer page, String cursor) throws PictException {
		Object result = null;
		Integer pageIndex = (page == null)? 0: page;
		Integer pageSize = PER_PAGE_LOCKERZ;
		String urlMostRecentPhotos = "http://api.plixi.com/api/tpapi.svc/json/users/"+me+"/photos";
		JSONObject requestJson;
		Map<String, String> params = new HashMap<String, String>();
		// The API pages by item offset, so page 2 sends ind=100. A null page is treated as 0.
		params.put("ind", ""+pageIndex*pageSize);

		List<Photo> photos = new ArrayList<Photo>();
		try {
			String response = client.getResponseGET(urlMostRecentPhotos, params);
			requestJson = new JSONObject(response);
	
			JSONArray imagesJson = requestJson.getJSONArray("List");

			for (int i=0; i<imagesJson.length();i++){
				JSONObject lockerzImage = imagesJson.getJSONObject(i);
				Photo photo = transcodePhotoLockerz(meAppId, lockerzImage);
				photo.setAppParentId(albumId);

				photos.add(photo);
			}
			logger.debug("TWITTER : Lockerz photos : "+imagesJson.length()+" user : "+userAccount+" albumId : "+albumId+" url : "+urlMostRecentPhotos);

		} catch(Exception e){
			logger.error(userAccount+" : "+e.getClass()+" : "+e.getMessage());
			// On failure an empty page is returned with more set to true.
			Result<Photo> resultPhotos = new Result<Photo>(photos, 0, pageIndex, 0);
			resultPhotos.more = true;
			return resultPhotos;
		}

		Result<Photo> resultPhotos = new Result<Photo>(photos, 0, pageIndex, photos.size());
		
		// Number of items up to and including this page: page 0 gives 50, page 7 gives 400.
		int photosCount = (pageIndex+1)*pageSize;
		
		// A full page below the cap signals that more pages exist.
		if (photos.size() == pageSize && photosCount < MAX_PHOTOS_LOCKERZ) {
			resultPhotos.more = true;
		}
		// Reaching the cap ends paging and reports a total of 400 even if fewer photos exist. For
		// example, page 7 gives 8*50=400, so more becomes false.
		if (photosCount >= MAX_PHOTOS_LOCKERZ) {
			resultPhotos.more = false;
			resultPhotos.total = MAX_PHOTOS_LOCKERZ;
		}

		result = resultPhotos;

		return (Result<Photo>)result;
	}

	@Override
	public APP getApp() {
		return APP.LOCKERZ;
	}


	@Override
	public void setCurrentUser(UserAccount userAccount) throws PictException {
		if (userAccount == null) {
			me = null;
			meAppId = null;
		} else {
			me = userAccount.getUserName();
			meAppId = userAccount.getAppId();
		}
	}
}
