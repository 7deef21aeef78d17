/*
 * Builds Criteria query objects for the data model. Each method creates a Criteria for one model
 * class and puts field-value pairs on it. The public album variants also mark their Criteria as
 * not persistable. No method keeps state, so the methods can be called in any order.
 */
package com.quarera.common.tool;

import com.quarera.common.Criteria;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Comment;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.Zest;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.JCLASS;

public class ToolCriteria {

	/*
	 * Photos of an album 
	 */
	public static Criteria getAlbumPhotos(APP app, String appUserId, String originalOwnerId, String appParentId) {
		// Four constraints: the app, the parent album id, the viewing user's app id and the album
		// owner's app id.
		Criteria photoCrit = new Criteria(Photo.class);
		photoCrit.put(Photo.FIELD.app, app);
		photoCrit.put(Photo.FIELD.appParentId, appParentId);
		photoCrit.put(Photo.FIELD.appUserId, appUserId);
		photoCrit.put(Album.FIELD.appOwnerId, originalOwnerId);
		return photoCrit;
	}

	/**
	 * Same as getAlbumPhotos but without the viewing user, and marked not persistable.
	 */
	public static Criteria getPublicAlbumPhotos(APP app, String originalOwnerId, String appParentId) {
		Criteria photoCrit = new Criteria(Photo.class);
		photoCrit.put(Photo.FIELD.app, app);
		photoCrit.put(Photo.FIELD.appParentId, appParentId);
		photoCrit.put(Album.FIELD.appOwnerId, originalOwnerId);
		photoCrit.setPersistable(false);
		return photoCrit;
	}

	/*
	 * comments of a photo
	 */
	public static Criteria getComments(Photo photo) {
		// Photo comments are matched on the photo's parent, its owner, its app id as the object
		// id, the Photo object type, its app owner and the user who fetched it.
		Criteria crit = new Criteria(Comment.class);
		crit.put(Photo.FIELD.parentId, photo.getAppParentId());
		crit.put(Photo.FIELD.ownerId, photo.getOwnerId());
		crit.put(Comment.FIELD.objectId, photo.getAppId());
		crit.put(Comment.FIELD.objectType, JCLASS.Photo);
		crit.put(Comment.FIELD.objectAppOwnerId, photo.getAppOwnerId());
		crit.put(Comment.FIELD.appUserId, photo.getAppUserId());
		return crit;
	}
	
	/*
	 * comments of an album
	 */
	public static Criteria getComments(Album album) {
		// Album comments fill the owner key with the album's app owner id and put no parent key.
		Criteria crit = new Criteria(Comment.class);
		crit.put(Photo.FIELD.ownerId, album.getAppOwnerId());
		crit.put(Comment.FIELD.objectId, album.getAppId());
		crit.put(Comment.FIELD.objectType, JCLASS.Album);
		crit.put(Comment.FIELD.objectAppOwnerId, album.getAppOwnerId());
		crit.put(Comment.FIELD.appUserId, album.getAppUserId());
		return crit;
	}

	/*
	 * Playlist of an user
	 */
	public static Criteria getPlaylists(User user) {
		// Delegates with the user's id as the playlist owner.
		return getPlaylists(user.getId());
	}

	public static Criteria getPlaylists(String ownerId) {
		Criteria playlistCrit = new Criteria(Zest.class);
		playlistCrit.put(Zest.FIELD.mainOwnerId, ownerId);
		return playlistCrit;
	}
	
	/**
	 * The same id is put both as the photo parent and as the playlist id.
	 */
	public static Criteria getPlaylistsPhotos(String id) {
		Criteria playlistCrit = new Criteria(Photo.class);
		playlistCrit.put(Photo.FIELD.parentId, id);
		playlistCrit.put(Zest.FIELD.id, id);
		return playlistCrit;
	}

	/*
	 * Playlist by id and secret
	 */
    public static Criteria getPlaylist(String id, String secret) {
		// Both the id and the secret must match.
		Criteria playlistCrit = new Criteria(Zest.class);
		playlistCrit.put(Zest.FIELD.id, id);
		playlistCrit.put(Zest.FIELD.secret, secret);
		return playlistCrit;
	}
	
	/* 
	 * Contacts 
	 */
	public static Criteria getContacts(APP app, String appUserId) {
		// Contacts of one app user within one app.
		Criteria contactCrit = new Criteria(SimpleUser.class);
		contactCrit.put(SimpleUser.FIELD.app, app);
		contactCrit.put(SimpleUser.FIELD.appUserId, appUserId);
		return contactCrit;
		}

    /**
     * Contacts of contacts for the whole app, not scoped to any user.
     */
    public static Criteria getContactOfContacts(APP app) {
        Criteria contactCrit = new Criteria(SimpleUser.class);
        contactCrit.put(SimpleUser.FIELD.app, app);
        contactCrit.put(SimpleUser.FIELD.type, SimpleUser.TYPE.contact_of_contact);
        return contactCrit;
    }
    
    /**
     * All private and public albums
     */
    public static Criteria getAllAlbums(String ownerId) {
        // Only the owner is constrained, so albums from every app match.
        Criteria crit = new Criteria(Album.class);
        crit.put(Album.FIELD.ownerId, ownerId);
        return crit;
    }
    
    /**
     * Private albums
     */
    public static Criteria getAlbums(String ownerId, APP app, String appUserId, String appOwnerId) {
        // All four keys must match, which ties the albums to one viewing user.
        Criteria crit = new Criteria(Album.class);
        crit.put(Album.FIELD.app, app);
        crit.put(Album.FIELD.appUserId, appUserId);
        crit.put(Album.FIELD.appOwnerId, appOwnerId);
        crit.put(Album.FIELD.ownerId, ownerId);
        return crit;
    }
    
    /**
     * Public albums
     */
    public static Criteria getPublicAlbums(String ownerId, APP app, String appOwnerId) {
        // Keyed on the app and the app owner only, and marked not persistable.
        Criteria crit = new Criteria(Album.class);
        crit.put(Album.FIELD.app, app);
        crit.put(Album.FIELD.appOwnerId, appOwnerId);
        crit.setPersistable(false);
        return crit;
    }
    
    /**
     * The album's own appId becomes the appParentId of the photo criteria.
     */
    public static Criteria getAlbumPhotos(Album album) {
        return getAlbumPhotos(album.getApp(), album.getAppUserId(), album.getAppOwnerId(), album.getAppId());
    }
    

}
