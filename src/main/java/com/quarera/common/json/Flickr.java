/*
 * Converts Flickr JSON responses, read through the AutoBean interfaces nested here, into the app's
 * common datamodel objects: albums, photos, comments, likes and users. Each transcode method takes
 * one decoded element and builds one datamodel object. Image URLs are assembled by toUrl from
 * farm, server, id and secret, and the SIZE table supplies the version sizes. Fields declared as
 * Splittable are read through toInt, inherited from Decoder, or checked with isString first. Dates
 * given as epoch seconds are multiplied by 1000, while dateParser handles the datetaken text.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.Splittable;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.Size;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.COMMENT;
import com.quarera.common.enums.PRIVACY;
import com.quarera.common.interfaces.DateParser;
import com.quarera.common.tool.ToolSize;
import com.quarera.common.tool.ToolString;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class Flickr extends Decoder<Flickr.FlickrJsonFactory> {

	public interface FlickrJsonFactory extends AutoBeanFactory {
	}

	/**
	 * Each constant pairs the letter appended to the image URL with the longest edge in pixels
	 * recorded for that version; medium has an empty letter because toUrl gives it no size suffix
	 * at all.
	 */
	enum SIZE {
		square("s", 75), thumb("t", 100), small("m", 240), medium("", 500), mediumz("z", 640), large("b", 1024), original("o", 10000);

		private final int	maxSize;		
		private final String character;

		private SIZE(String character, int maxSize) {
			this.character = character;
			this.maxSize = maxSize;
		}
	}

	/**
	 * Both the album cover loop and the photo version loop iterate only these five sizes, so
	 * square and original never get generated URLs; a photo's original version comes from url_o
	 * instead.
	 */
	final static EnumSet<SIZE> albumCoverSizes = EnumSet.of(SIZE.thumb, SIZE.small, SIZE.medium, SIZE.mediumz, SIZE.large);

	public interface PhotosResult {
		String getStat();
		PhotosResultContent getPhotos();
		PhotosResultContent getPhotoset();
	}
	
	public interface PhotosCommentsResult{
		CommentsResult getComments();
	}
	
	public interface PhotosFavResult{
		UserFavResult getPhoto();
	}
	
	public interface UserSearchResult{
		UserSearch getUser();
	}

	public interface PhotosetResult {
		PhotosetResultContent getPhotosets();
		String getStat();
	}

	public interface ContactResult {
		ContactResultContent getContacts();
	}

	public interface Text {
		String get_content();
	}

	public interface PhotosResultContent {
		Splittable getPage();
		Splittable getPages();
		Splittable getPerpage();
		List<Photo> getPhoto();
		Splittable getTotal();
	}
	
	public interface CommentsResult {
		List<Comment> getComment();
		String getPhoto_id();
	}
	
	public interface UserFavResult{
		List<UserFav> getPerson();
	}
	
	public interface UserSearch{
		public String getId();
	}

	public interface PhotosetResultContent {
		Splittable getCancreate();
		Splittable getPage();
		Splittable getPages();
		Splittable getPerpage();
		List<Photoset> getPhotoset();
		Splittable getTotal();
	}

	public interface ContactResultContent {
		List<UserFav> getContact();
		Splittable getPage();
		Splittable getPages();
		Splittable getPerpage();
		Splittable getTotal();
	}

	public interface Photo {
		String getDate_upload();
		String getDatetaken();
		String getDateupload();
		Text getDescription();
		Splittable getFarm();
		Splittable getHeight_o();
		String getId();
		Splittable getIsfamily();
		Splittable getIsfriend();
		Splittable getIspublic();
		Splittable getO_height();
		Splittable getO_width();
		String getOriginalformat();
		String getOriginalsecret();
		String getOwner();
		String getOwnername();
		String getSecret();
		Splittable getServer();
		String getTags();
		String getTitle();
		String getUrl_o();
		Splittable getViews();
		Splittable getWidth_o();
	}

	public interface Comment{
		String getAuthor();
		String getAuthorname();
		String getDatecreate();
		String getId();
		String get_content();
	}
	
	public interface Photoset {
		Splittable getCan_comment();
		Splittable getCount_comments();
		Splittable getCount_views();
		String getDate_create();
		String getDate_update();
		Text getDescription();
		Splittable getFarm();
		String getId();
		Splittable getNeeds_interstitial();
		Splittable getPhotos();
		String getPrimary();
		String getSecret();
		Splittable getServer();
		Text getTitle();
		Splittable getVideos();
		Splittable getVisibility_can_see_set();
	}

	public interface UserFav{
		public int getFamily();
		public int getFriend();		
		public Splittable getFavedate();
		public Splittable getIconfarm();
		public Splittable getIconserver();
		public String getNsid();
		public String getRealname();
		public String getUsername();
	}

	/**
	 * Used only for the photo's datetaken field; every other date is parsed as epoch seconds.
	 */
	final private DateParser dateParser;
	public Flickr(FlickrJsonFactory factory, DateParser dateParser) {
		super(factory);
		this.dateParser = dateParser;
	}

	public Album transcodeAlbum(String appOwnerId, Photoset photoset) {
		Album album = new Album();
		album.setAppId(APP.FLICKR, photoset.getId());
		album.setAppMainPhotoId(photoset.getPrimary());
		album.setAppOwnerId(appOwnerId);
		// date_create holds epoch seconds, so "1300000000" becomes 1300000000000 ms; a null or
		// non-numeric value makes Long.valueOf throw NumberFormatException.
		album.setDateCreation(new Date(Long.valueOf(photoset.getDate_create()) * 1000L));
		album.setTitle(photoset.getTitle().get_content());
		album.setDescription(photoset.getDescription().get_content());
		album.setSize(toInt(photoset.getPhotos()));

		com.quarera.common.datamodel.Photo cover = new com.quarera.common.datamodel.Photo();
		cover.setAppId(APP.FLICKR, photoset.getPrimary());

		int farmid = toInt(photoset.getFarm());
		String serverid;
		// The server id may come as a JSON string or number; asNumber returns a double, so it is
		// cast to int first, giving "7372" rather than "7372.0" in the URL.
		if(photoset.getServer().isString())
			serverid = photoset.getServer().asString();
		else
			serverid = String.valueOf((int)photoset.getServer().asNumber());
		String photoid = photoset.getPrimary(); 
		String photosecret = photoset.getSecret();
		// Adds one cover version per size, keyed by its maxSize; for example, thumb adds width 100
		// with a URL ending in "_t.jpg".
		for (SIZE size : albumCoverSizes) {
			String url = toUrl(farmid, serverid, photoid, photosecret, size);
			cover.addVersion(size.maxSize, url);
		}
		album.setCover(cover);

		return album;
	}

	public com.quarera.common.datamodel.Photo transcodePhoto(com.quarera.common.json.Flickr.Photo flickrPhoto) {
		com.quarera.common.datamodel.Photo photo = new com.quarera.common.datamodel.Photo();

		photo.setAppId(APP.FLICKR, flickrPhoto.getId());
		photo.setTitle(flickrPhoto.getTitle());
		photo.setAppOwnerId(flickrPhoto.getOwner());
		
		if(flickrPhoto.getDescription() != null)
			photo.setDescription(flickrPhoto.getDescription().get_content());

		// Dates are tried in order: datetaken, then dateupload, then date_upload, each later one
		// only if the earlier steps left the creation date null.
		if(flickrPhoto.getDatetaken()!=null)
			photo.setDateCreation(dateParser.parse(flickrPhoto.getDatetaken()));
		
		if(photo.getDateCreation()==null){
			if(ToolString.isNotBlank(flickrPhoto.getDateupload())){
				Long dateupload = Long.valueOf(flickrPhoto.getDateupload());
				photo.setDateCreation(new Date(dateupload * 1000L));
			}
		}
		if(photo.getDateCreation()==null){
			if(ToolString.isNotBlank(flickrPhoto.getDate_upload())){
				Long dateupload = Long.valueOf(flickrPhoto.getDate_upload());
				photo.setDateCreation(new Date(dateupload * 1000L));
			}
		}
		int farmid = toInt(flickrPhoto.getFarm());
		String serverid;
		if(flickrPhoto.getServer().isString())
			serverid = flickrPhoto.getServer().asString();
	//if:  Splittable number :
		else
			serverid = String.valueOf((int)flickrPhoto.getServer().asNumber());

		// Stays null unless url_o is present and a width field exists, which decides below whether
		// versions get full sizes or only maxSize.
		Size originalSize = null;
 		// Add the original photo
		if(ToolString.isNotBlank(flickrPhoto.getUrl_o())){
			// o_width/o_height are preferred over width_o/height_o. If neither is present, the
			// original is recorded as 10000 by 10000, the same value as SIZE.original's maxSize.
			if(flickrPhoto.getO_width()!=null)
				originalSize = new Size(toInt(flickrPhoto.getO_width()),toInt(flickrPhoto.getO_height()));	
			else if(flickrPhoto.getWidth_o()!=null)
				originalSize = new Size(toInt(flickrPhoto.getWidth_o()),toInt(flickrPhoto.getHeight_o()));	
			photo.addVersion((originalSize==null) ? 10000 : originalSize.getWidth(), (originalSize==null) ? 10000 : originalSize.getHeight(), flickrPhoto.getUrl_o());
		}

		String photosecret = flickrPhoto.getSecret();
		for (SIZE size : albumCoverSizes) {
			String url = toUrl(farmid, serverid, flickrPhoto.getId(), photosecret, size);
			// With the original's dimensions known, ToolSize.interpolate derives each version's
			// size from them and the size's maxSize; otherwise only maxSize is passed.
			if(originalSize!=null){
				Size interpolatedSize = ToolSize.interpolate(originalSize, size.maxSize);
				photo.addVersion(interpolatedSize, url);						
			} else {
				photo.addVersion(size.maxSize, url);				
			}
		}

		// Public wins over the other flags. The friend-and-family case is tested before the single
		// flags, because otherwise a photo with both flags would match friends only. Any Throwable
		// raised while reading the flags is caught and ignored, so this block then sets no
		// privacy.
		try{
		if(toInt(flickrPhoto.getIspublic())==1)
			photo.setPrivacy(PRIVACY.PUBLIC);
		else if(toInt(flickrPhoto.getIsfriend())==1 && toInt(flickrPhoto.getIsfamily())==1)
			photo.setPrivacy(PRIVACY.FLICKR_FAMILY_AND_FRIENDS_ONLY);
		else if(toInt(flickrPhoto.getIsfriend())==1)
			photo.setPrivacy(PRIVACY.FLICKR_FRIENDS_ONLY);
		else if (toInt(flickrPhoto.getIsfamily())==1)
			photo.setPrivacy(PRIVACY.FLICKR_FAMILY_ONLY);
		else
			photo.setPrivacy(PRIVACY.PRIVATE);
		}catch(Throwable t){

		}

		return photo;
	}

	String toUrl(int farmid, String serverid, String photoid, String photosecret, SIZE size, String... fileextension) {
		String suffix;
		if(size==SIZE.medium)
			suffix = ".jpg";
		else if(size==SIZE.original)
			suffix = "_o."+(fileextension.length>0 ? fileextension[0] : "jpg");
		else
			suffix = "_" + size.character +".jpg";
		return "http://farm" + farmid + ".static.flickr.com/" + serverid + "/" + photoid + "_" + photosecret + suffix;
	}

	public com.quarera.common.datamodel.Comment transcodeComment(String photoId, com.quarera.common.json.Flickr.Comment flickrComment) {
		com.quarera.common.datamodel.Comment comment = new com.quarera.common.datamodel.Comment(COMMENT.COMMENT);
		comment.setAppId(APP.FLICKR,flickrComment.getId());
		comment.setContent(flickrComment.get_content());
		String dateString = flickrComment.getDatecreate();
		// A null or empty datecreate leaves the comment without a creation date; otherwise it is
		// read as epoch seconds.
		if(dateString!=null && dateString.length()>0){
			Long dateLong = Long.valueOf(dateString)*1000L;
			comment.setDateCreation(new Date(dateLong));
		}
		comment.setAppOwnerId(flickrComment.getAuthor());
		// The author id is used both as the comment's owner id and for the embedded SimpleUser,
		// whose buddy icon URL is derived from it.
		SimpleUser simpleUser = createSimpleUser(flickrComment.getAuthor(), flickrComment.getAuthorname());
		comment.setAppOwner(simpleUser);
		return comment;
	}
	
	public com.quarera.common.datamodel.Comment transcodeLike(final String photoId, final UserFav userFav){
		SimpleUser simpleUser = createSimpleUser(userFav.getNsid(), userFav.getUsername());
		com.quarera.common.datamodel.Comment comment = new com.quarera.common.datamodel.Comment(COMMENT.LIKE);
		// The like's id joins the photo id and the user's nsid, so photo "456" liked by user "u1"
		// gets "456_u1". The same user liking two photos therefore yields distinct ids.
		comment.setAppId(APP.FLICKR,photoId+"_"+simpleUser.getAppId());
		comment.setAppOwnerId(simpleUser.getAppId());
		comment.setAppOwner(simpleUser);
		return comment;
	}
	
	/**
	 * 
	 * Flickr-specific transcodeSimpleUser from UserFav (ie from an like
	 * or fav contact list)
	 * 
	 *
	 */
	public SimpleUser transcodeSimpleUser(final UserFav userFav){
		SimpleUser simpleUser = createSimpleUser(userFav.getNsid(),userFav.getUsername());
		simpleUser.setRealName(userFav.getRealname());
		return simpleUser;
	}
	
	/**
	 * 
	 * Creation of the simple user
	 * 
	 *
	 */
	public SimpleUser createSimpleUser(final String appId, final String userName){
		SimpleUser simpleUser = new SimpleUser(APP.FLICKR,appId);
		simpleUser.setUserName(userName);
		// The icon URL depends only on appId; userName plays no part in it.
		simpleUser.setBuddyIconUrl("http://www.flickr.com/buddyicons/"+appId+".jpg");
		return simpleUser;
	}

}
