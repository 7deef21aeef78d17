/*
 * Reads, writes and deletes Photo entities through a JDO PersistenceManager from PMF, and lists
 * album photos through each app's photo service. Each method that queries the store opens its own
 * manager and closes it in a finally block, so persisted photos are handed back as detached copies
 * that stay usable after the close. Deleting a user's photos reuses the owner rewrite that merges
 * two users, pointing it at a trash owner id. getPersistedPhotos restores the caller's id order
 * with a comparator over the requested id list.
 */
package com.quarera.server.tool;

import com.google.common.collect.Lists;
import com.quarera.common.Criteria;
import com.quarera.common.FUNCTION;
import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.datamodel.Zest;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.enums.PRIVACY;
import com.quarera.common.services.interfaces.AppSimplePhotoService;
import com.quarera.common.tool.SMF;
import com.quarera.server.factories.PMF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToolPhoto
{
	private final static Logger logger = LoggerFactory.getLogger(ToolPhoto.class.getPackage().getName());

	/**
	 * Apps with the TAG_SEARCH capability, wrapped read-only so the shared static list cannot be
	 * changed through this reference.
	 */
	static final List<APP> tagApps = Collections.unmodifiableList(APP.getApps(CAPABILITY.TAG_SEARCH));

	/**
	 * Move the photos From @fromUserId to @toUserId
	 * @param toUserId the userId to move the photos to
	 * @param fromUserId the userId to move the photos from
	 */
	public static void mergePhotos(String toUserId, String fromUserId) {
		// Skipped when either id is null or both are equal, since moving photos onto their own
		// owner would change nothing.
		if(toUserId != null && fromUserId != null && !toUserId.equals(fromUserId)) {
			PersistenceManager pm = PMF.getPM();
			try {
				Query query = pm.newQuery(Photo.class); 
				query.setFilter("ownerId == ownerIdParam"); 
				query.declareParameters("String ownerIdParam");
				List<Photo> p = (List<Photo>) query.execute(fromUserId);
				// No save call follows: the owner change is made on the query results while pm
				// still manages them, before it closes.
				for (Photo photo : p)
					photo.setOwnerId(toUserId);
			} finally {
				pm.close();
			}
		}
	}

	/**
	 * Get persisted photos with given photos Id     
	 * @param photoIds the ids of the photos, in the order to return them
	 * @return a list of photos
	 */
	public static List<Photo> getPersistedPhotos (List<String> photoIds)
	{
		PersistenceManager pm = PMF.getPM();

		List<Photo> ph = null;


		try {
			Query query = pm.newQuery(Photo.class); 
			query.setFilter("id == idParam"); 
			query.declareParameters("Long idParam");
			// The string ids are converted with FUNCTION.TO_LONG and passed as one list, to match
			// the Long parameter declared above.
			List<Photo> photos = (List<Photo>) query.execute(Lists.transform(photoIds, FUNCTION.TO_LONG));
			// Detached copies stay readable after pm closes; the store returns them in its own
			// order, hence the sort.
			ph = (List<Photo>) pm.detachCopyAll(photos);
			Collections.sort(ph, new SortPhotosByIdList(photoIds));			

		} finally {
			pm.close();
		}

		return ph;

	}
	/**
	 * Save a photo
	 * 
	 * This method will set the secret key for this photo 
	 * @param photo the photo to save
	 * @return a detached copy of the saved photo
	 */
	public static Photo persistPhoto (User user, Photo photo)
	{
		PersistenceManager pm = PMF.getPM();
		try {
			// Clearing the id makes the store create a new entity rather than update one; the
			// caller's photo object is itself modified here.
			photo.setId(null);//force the id as null
			photo.setSecret(ToolEncryption.getRandomString(16));
			photo.setOwnerId(user.getId());
			return pm.detachCopy(pm.makePersistent(photo));
		} finally {
			pm.close();
		}
	}

	public static Photo getPersistedPhoto(String photoId)
	{
		PersistenceManager pm = PMF.getPM();
		try {

			Query query = pm.newQuery(Photo.class); 
			query.setFilter("id == idParam"); 
			query.declareParameters("Long idParam");
			// Long.valueOf throws for a null or non-numeric id; the catch below rethrows that
			// wrapped in a RuntimeException.
			List<Photo> persistedPhotos = (List<Photo>) query.execute(Lists.newArrayList(Long.valueOf(photoId)));
			Photo photo = null;

			//Get the first photo found if any
			if(persistedPhotos != null && !persistedPhotos.isEmpty())
			{
				Photo persistedPhoto = persistedPhotos.get(0);
				photo =  pm.detachCopy(persistedPhoto);
			}

			return photo;

		}catch (Throwable e) {
			// Only a missing object is logged and answered with null, through the return after
			// finally; any other failure is rethrown wrapped.
			if(e instanceof JDOObjectNotFoundException)
				logger.warn("Photo n°" + photoId + " could not be found");
			else
				throw new RuntimeException(e);
		}
		finally {
			pm.close();
		}
		return null;
	}

	static void deletePhotos (Collection<String> photoIds)
	{
		if(photoIds != null && photoIds.size() > 0)
		{

			PersistenceManager pm = PMF.getPM();
			try
			{
				Query query = pm.newQuery(Photo.class); 
				query.setFilter("id == idParam"); 
				query.declareParameters("Long idParam");
				List<Photo> photos = (List<Photo>) query.execute(Lists.transform(Lists.newArrayList(photoIds), FUNCTION.TO_LONG));

				if (photos != null)
					pm.deletePersistentAll(photos);
			}
			finally
			{
				pm.close();
			}
		}
	}

	//comparator used for the getPersistedPhotos() method to maintain the order when retrieving photos
	private static class SortPhotosByIdList implements Comparator<Photo> {
		private final List<String> ids;
		public SortPhotosByIdList(List<String> ids){
			this.ids = ids;
		}
		@Override
		public int compare(Photo arg0, Photo arg1) {
			// Orders photos by the position of their id in the requested list: for ids "7","3","9"
			// and photos 3, 9, 7 the indices are 1, 2, 0, giving 7, 3, 9; an id not in the list
			// gets -1 and sorts first.
			return ids.indexOf(arg0.getId()) - ids.indexOf(arg1.getId());
		}
	}
	
	
	//Photo methods
	
	public static Result<Photo> getPhotoByCriteria(User u, Criteria content)throws PictException
	{
		Result<Photo> result = null;
		APP app;
		String albumId;
		String appUserId;
		Integer per_page;
		Integer page;
		String albumOwnerId;
		String cursor;
				
	    if (content.get(Photo.FIELD.appParentId) != null) { // must be defined to be able to list the photos
					
			app = (APP) content.get(Photo.FIELD.app);
			albumId = (String) content.get(Photo.FIELD.appParentId);
			appUserId = (String) content.get(Photo.FIELD.appUserId);
			per_page = content.getPerPage();
			page = content.getPage();
			albumOwnerId = (String)content.get(Album.FIELD.appOwnerId);
			cursor = content.getCursor();
			
			// A user with no account on an app that serves public photos gets no service call,
			// which ends in the empty result below.
			if (u.getUserAccounts(app).isEmpty() && app.isCapable(CAPABILITY.PUBLIC_PHOTOS)) {
	    		result = null;
	    	}
	    	else {
		    	UserAccount ua = u.getUserAccount(app, appUserId);
		    					    	
		    	// Without an account matching appUserId, the user's first account for the app is
		    	// used; ua stays null only when the user has none.
		    	if (ua == null && !u.getUserAccounts(app).isEmpty()) {
		    		ua = u.getUserAccounts(app).iterator().next();
		    		logger.warn(appUserId + " fetching albums with default userAccount : " + ua);
		    	}
	    		    	
	    		result = SMF.get(app, AppSimplePhotoService.class).getAlbumPhotos(ua, albumId, albumOwnerId, per_page, page, cursor);
	    		
	    	}
	    	if (result != null) {
	    		result.queryCriteria = content;
	    		return result; 
	    	}
	    }
	    // Reached when appParentId is missing or no result was produced, so callers always get a
	    // Result, possibly empty.
	    return new Result<Photo>(new ArrayList<Photo>());
		
	}

	public static void deleteUserPhotos(String userId)
	{
		// Photos are not removed: they move to the owner id "TRASHED" plus the user id, so user 42
		// becomes TRASHED42.
		mergePhotos("TRASHED" + userId, userId);
	}

	public static List<Photo> getPublicFavoritePhotos(Zest playlistAutoLiked) {
		
		PersistenceManager pm = PMF.getPM();

		try
		{
			Query query = pm.newQuery(Photo.class);
			query.setFilter(Photo.FIELD.parentId + " == :param1");
			// Photos whose parent is the given playlist; null is returned below when there are
			// none.
			List<Photo> photos = (List<Photo>) query.execute(playlistAutoLiked.getId());
			logger.debug("photos : " + playlistAutoLiked + ", " + photos.size());

			if(photos.isEmpty())
				return null;

			//Filter photos 
			List<Photo> publicPhotos = new ArrayList<Photo>();
			for (Photo photo: photos){
				// A photo is kept only if the playlist still lists its id and it is either public
				// or from an app whose photos are all public.
				if (playlistAutoLiked.getPhotoIds().contains(photo.getId()) && (photo.getPrivacy() == PRIVACY.PUBLIC || photo.getApp().isCapable(CAPABILITY.ALL_PUBLIC)))
					publicPhotos.add(photo);
				else
					logger.debug(photo + " : " + photo.getPrivacy() + ", getPhotoIds contains id :" + playlistAutoLiked.getPhotoIds().contains(photo.getId())); 
			}

			// Both empty cases return null rather than an empty list, so callers must check for
			// null.
			if (publicPhotos.isEmpty())
				return null;

			List<Photo> ret = (List<Photo>) pm.detachCopyAll(publicPhotos);

			logger.debug("public photos : " + ret.size());
			return ret;
		}
		finally {
			pm.close();
		}


	}


	

}
