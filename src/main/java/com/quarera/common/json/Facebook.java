/*
 * Turns Graph API and FQL JSON, already decoded into the AutoBean interfaces nested here, into the
 * application's datamodel photos, albums, users, comments and likes, and translates privacy
 * settings in both directions. The nested interfaces describe the JSON shapes, and
 * FacebookJsonFactory, passed to the Decoder superclass, is what builds beans of them. Each
 * transcode method takes one decoded bean and returns a fresh datamodel object. String timestamps
 * go through the injected DateParser, and numeric FQL fields are read from Splittable values. Both
 * photo transcoders share setDescriptionAndTitle to split a caption into title and description.
 */
package com.quarera.common.json;

import com.google.common.base.Joiner;
import com.google.web.bindery.autobean.shared.AutoBean;
import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.Splittable;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.COMMENT;
import com.quarera.common.enums.PRIVACY;
import com.quarera.common.interfaces.DateParser;
import com.quarera.common.tool.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The factory given to the constructor is kept by the superclass and read back through getFactory,
 * as transcodePrivacy(PRIVACY) does to create an outgoing bean.
 */
public class Facebook extends Decoder<Facebook.FacebookJsonFactory> {

	/**
	 * Date format used for facebook requests.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssz";

	/**
	 * Default endpoint for facebook requests.
	 */
	public static final String ENDPOINT = "https://graph.facebook.com/";

	/**
	 * Inclusive limit: a caption line of exactly 200 characters can still be a title, while 201
	 * characters pushes it into the description.
	 */
	private static final int MAX_TITLE_LENGTH = 200;

	/**
	 * Photos per page for a facebook response.
	 */
	public static final int PHOTOS_PER_PAGE = 25;


	/**
	 * Parses the string created_time fields of Graph photos, albums and comments; FQL photos carry
	 * numeric epoch seconds instead and bypass it.
	 */
	private final DateParser dateParser;

	public Facebook(FacebookJsonFactory factory, DateParser dateParser) {
		super(factory);
		this.dateParser = dateParser;
	}

	public interface AuthResponse{
		String getAccessToken();
		String getUserID();
	}

	public interface BatchResponse {
		String getBody();

		int getCode();

		List<BatchResponseHeader> getHeaders();
	}

	public interface BatchResponseHeader {
		String getName();

		String getValue();
	}

	public interface BatchRequest {
		String getMethod();
		String getRelative_url();
		void setMethod(String v);
		void setRelative_url(String v);
	}
	public interface Likes {

		List<User> getData();

		Error getError();
	}

	public interface Privacy {

		String getValue();

		String getFriends();

		String getAllow();

		String getDescription();

		void setValue(String v);

		void setFriends(String friends);

		void setAllow(String v);

		void setDescription(String v);

	}


	public interface Error {

		String getMessage();

		String getType();

	}

	/**
	 * Getter names with underscores mirror the JSON keys, since AutoBean derives property names
	 * from the getter names, so renaming one breaks decoding of that field.
	 */
	public interface Comment {

		String getCreated_time();

		Error getError();

		User getFrom();

		String getId();

		String getMessage();

	}

	public interface Comments {

		List<Comment> getData();

		Error getError();

	}

	public interface Feed {

		Comments getComments();

		String getCreated_time();

		User getFrom();

		String getId();

		Likes getLikes();

		String getName();

		/**
		 * For last feed date.
		 */
		String getUpdated_time();
	}


	/**
	 * Keeps each data element as raw Splittable JSON so the caller can decode it into whichever
	 * interface fits.
	 */
	public interface Datas {

		List<Splittable> getData();

	}


	public interface Feeds {

		List<Feed> getData();

	}


	public interface Album {

		int getCount();

		String getCover_photo();

		String getCreated_time();

		User getFrom();

		String getId();

		void setId(String u);

		String getLink();

		String getName();

		String getPrivacy();

		String getType();

		void setType(String v);

		/**
		 * For last feed date.
		 */
		String getUpdated_time();

	}


	public interface Albums {

		List<Album> getData();

	}


	public interface PhotoImage {

		int getHeight();

		String getSource();

		int getWidth();
	}

	public interface FriendList {
		String getId();

		String getList_type();

		String getName();
	}

	public interface FriendLists {
		List<FriendList> getData();
	}

	public interface PhotoTag {
		String getCreated_time();

		String getId();

		String getName();

		String getX();

		String getY();
	}

	public interface PhotoTags {
		List<PhotoTag> getData();
	}

	public interface Comment_info {
		boolean getCan_comment();

		int getComment_count();
	}

	public interface Like_info {
		boolean getCan_like();

		int getLike_count();

		boolean getUser_likes();
	}

	/**
	 * Ids and timestamps are Splittable because FQL returns them as JSON numbers; callers convert
	 * them with toLong.
	 */
	public interface PhotoFql {
		Splittable getAlbum_object_id();

		String getCaption();

		Comment_info getComment_info();

		Splittable getCreated();

		List<PhotoImage> getImages();

		Like_info getLike_info();

		Splittable getModified();
		
		Splittable getOwner();

		Splittable getObject_id();

	}

	public interface Photo {

		Comments getComments();

		String getCreated_time();

		User getFrom();

		String getId();

		List<PhotoImage> getImages();

		Likes getLikes();

		String getLink();

		String getName();

		String getSource();

		PhotoTags getTags();

		/**
		 * For last feed date.
		 */
		String getUpdated_time();

	}

	public interface Paging {
		String getNext();
	}

	public interface Photos {
		List<Photo> getData();

		Paging getPaging();
	}


	public interface Account extends User {

		String getCategory();

	}

	public interface Accounts {

		List<Account> getData();

	}

	public interface Users {

		List<User> getData();

	}

	public interface PageFql {
		String getName();
		Splittable getPage_id();
		String getUsername();
	}

	public interface UserFql {
		String getEmail();
		String getName();
		Splittable getUid();
		String getUsername();
	}

	public interface User {

		String getEmail();

		String getId();

		String getName();

	}

	/**
	 * Each image that has its own source becomes a version directly. Otherwise, if the photo has a
	 * top-level source, the first size segment of that URL is rewritten to a square of the image's
	 * larger side: for a source containing /s720x720/ and an image of 960x640, the segment becomes
	 * /s960x960/. Images with no source on either level are skipped, and getImages must not return
	 * null or the loop fails.
	 */
	public com.quarera.common.datamodel.Photo transcodePhoto(com.quarera.common.json.Facebook.Photo fbPhoto) {
		com.quarera.common.datamodel.Photo p = new com.quarera.common.datamodel.Photo();
		p.setAppId(APP.FACEBOOK, fbPhoto.getId());
		setDescriptionAndTitle(fbPhoto.getName(), p);
		p.setDateCreation(dateParser.parse(fbPhoto.getCreated_time()));
		// A photo without a from block gets a null owner id rather than failing.
		p.setAppOwnerId(fbPhoto.getFrom() != null ? fbPhoto.getFrom().getId() : null);
		for (PhotoImage photoImage : fbPhoto.getImages()) {
			if (photoImage.getSource() != null) {
				p.addVersion(photoImage.getWidth(), photoImage.getHeight(), photoImage.getSource());
			} else if (fbPhoto.getSource() != null) {
				int max = Math.max(photoImage.getWidth(), photoImage.getHeight());
				String url = fbPhoto.getSource().replaceFirst("/s[0-9]+x[0-9]+/", "/s" + max + "x" + max + "/");
				p.addVersion(photoImage.getWidth(), photoImage.getHeight(), url);
			}
		}
		// Counts only the comments in the returned data page, so it can be lower than the photo's
		// real total.
		p.setCommentCount((fbPhoto.getComments() == null) ? 0 : fbPhoto.getComments().getData().size());
		return p;
	}

	/**
	 * Ids are converted with toLong and concatenated onto an empty string to make decimal strings.
	 * The created value is in epoch seconds, so 1300000000 becomes a Date of 1300000000000
	 * milliseconds. Unlike the Graph variant, this one also sets the like count, and comment_info
	 * and like_info must both be present.
	 */
	public com.quarera.common.datamodel.Photo transcodePhoto(com.quarera.common.json.Facebook.PhotoFql fbPhoto) {
		com.quarera.common.datamodel.Photo p = new com.quarera.common.datamodel.Photo();
		p.setAppId(APP.FACEBOOK, "" + toLong(fbPhoto.getObject_id()));
		setDescriptionAndTitle(fbPhoto.getCaption(), p);
		p.setDateCreation(new Date(1000L * toLong(fbPhoto.getCreated())));
		p.setAppOwnerId("" + toLong(fbPhoto.getOwner()));
		for (PhotoImage photoImage : fbPhoto.getImages()) {
			p.addVersion(photoImage.getWidth(), photoImage.getHeight(), photoImage.getSource());
		}
		p.setCommentCount(fbPhoto.getComment_info().getComment_count());
		p.setLikeCount(fbPhoto.getLike_info().getLike_count());

		return p;
	}

	/**
	 * Set photo description and title. Invoquate when title is too long or
	 * when there is multiple line in the title
	 */
	private void setDescriptionAndTitle(String description, com.quarera.common.datamodel.Photo p) {
		// Both setters below always run, so any earlier title or description on the photo is
		// replaced, with null where nothing applies. A single line up to the limit becomes the
		// title, and a longer one becomes the description with no title. For several lines, blank
		// lines are dropped first. For example, "Beach\n\nDay one\nDay two" gives title "Beach"
		// and description "Day one\nDay two". If the first kept line is too long, every kept line
		// goes to the description. Input made only of newlines splits to an empty array and leaves
		// both values null.
		String title = null;
		String fullDescription = null;
		if (description != null) {
			String[] split = description.split("\n");
			if (split.length == 1) {
				if (description.length() <= MAX_TITLE_LENGTH) {
					title = description;
				} else {
					fullDescription = description;
				}
			} else if (split.length > 1) {
				List<String> descriptionSplit = new ArrayList<String>();
				for (String descDetails : split) {
					if (ToolString.isNotBlank(descDetails)) {
						descriptionSplit.add(descDetails);
					}
				}
				if (descriptionSplit.size() == 1) {
					if (descriptionSplit.get(0).length() <= MAX_TITLE_LENGTH) {
						title = descriptionSplit.get(0);
					} else {
						fullDescription = descriptionSplit.get(0);
					}
				} else if (descriptionSplit.size() > 1) {
					if (descriptionSplit.get(0).length() <= MAX_TITLE_LENGTH) {
						title = descriptionSplit.get(0);
						fullDescription = Joiner.on("\n").join(descriptionSplit.subList(1, descriptionSplit.size()));
					} else {
						fullDescription = Joiner.on("\n").join(descriptionSplit);
					}
				}
			}
		}
		// Reached with title still null whenever the only or first kept line exceeds
		// MAX_TITLE_LENGTH, or when every line was blank.
		p.setTitle(title);
		p.setDescription(fullDescription);
	}

	/**
	 * The avatar URL is ENDPOINT followed by the user id and /picture?type=square, so it needs no
	 * extra request.
	 */
	public UserAccount transcodeUserAccount(Facebook.User user) {
		UserAccount u = new UserAccount(APP.FACEBOOK, user.getId());
		u.setUserName(user.getName());
		u.setBuddyIconUrl(ENDPOINT + user.getId() + "/picture?type=square");
		u.setEmail(user.getEmail());
		return u;
	}

	/**
	 * The userId argument is stored as the app user id and is separate from the described user's
	 * own id, which becomes the SimpleUser's id.
	 */
	public SimpleUser transcodeSimpleUser(String userId, Facebook.User user) {
		SimpleUser u = new SimpleUser(APP.FACEBOOK, user.getId());
		u.setUserName(user.getName());
		u.setBuddyIconUrl(ENDPOINT + user.getId() + "/picture?type=square");
		u.setAppUserId(userId);
		return u;
	}

	/**
	 * Page ids come from FQL as a Splittable and are converted to text with toString; no app user
	 * id is set here.
	 */
	public SimpleUser transcodeSimpleUser(PageFql user) {
		String userId = toString(user.getPage_id());
		SimpleUser u = new SimpleUser(APP.FACEBOOK, userId);
		u.setUserName(user.getName());
		u.setBuddyIconUrl(ENDPOINT + userId + "/picture?type=square");
		return u;
	}

	/**
	 * The uid may arrive as a JSON number or a string. Numbers are cast from double to long before
	 * printing, so 1.0E9 becomes "1000000000" rather than "1.0E9".
	 */
	public SimpleUser transcodeSimpleUser(String userId, UserFql user) {
		Splittable id = user.getUid();
		String uid;
		if(id.isNumber()){
			uid = String.valueOf((long)id.asNumber());
		}
		else {
			uid = id.asString();
		}
		SimpleUser u = new SimpleUser(APP.FACEBOOK, uid);
		u.setUserName(user.getName());
		u.setBuddyIconUrl(ENDPOINT + uid + "/picture?type=square");
		u.setAppUserId(userId);
		return u;
	}

	/**
	 * Builds the cover from two picture URLs, each prefixed with "token.", the text of
	 * APP.FACEBOOK, the userId and a dash: the small (128) and album (180) versions come from the
	 * album's picture, and the normal (500) version from the cover photo's picture. The album's
	 * from block must be present.
	 */
	public com.quarera.common.datamodel.Album transcodeAlbum(String userId, com.quarera.common.json.Facebook.Album album) {
		com.quarera.common.datamodel.Album a = new com.quarera.common.datamodel.Album();
		a.setAppId(APP.FACEBOOK, album.getId());
		a.setTitle(album.getName());
		a.setPageUrl(album.getLink());
		a.setSize(album.getCount());
		String uuid = "token." + APP.FACEBOOK + "." + userId + "-" + ENDPOINT + album.getId() + "/picture";
		com.quarera.common.datamodel.Photo cover = new com.quarera.common.datamodel.Photo(128, uuid + "?type=small");
		cover.setAppId(APP.FACEBOOK, album.getCover_photo());
		cover.addVersion(180, uuid + "?type=album");
		String uuid2 = "token." + APP.FACEBOOK + "." + userId + "-" + ENDPOINT + album.getCover_photo()
				+ "/picture?type=normal";
		cover.addVersion(500, uuid2);
		a.setCover(cover);
		a.setAppOwnerId(album.getFrom().getId());
		a.setAppOwnerName(album.getFrom().getName());
		a.setDateCreation(dateParser.parse(album.getCreated_time()));
		// Only the "wall" type is mapped, and any other type leaves the album type untouched.
		if ("wall".equals(album.getType())) {
			a.setType(com.quarera.common.datamodel.Album.TYPE.WALL);
		}
		return a;
	}

	/**
	 * The author's SimpleUser is built with the same userId, so the comment and its owner share
	 * one app user id. A comment without a from block fails on the owner lookups.
	 */
	public com.quarera.common.datamodel.Comment transcodeComment(String userId, Facebook.Comment comment) {
		com.quarera.common.datamodel.Comment c = new com.quarera.common.datamodel.Comment(COMMENT.COMMENT);
		String cd = comment.getCreated_time();
		Date date = dateParser.parse(cd);
		c.setDateCreation(date);
		c.setContent(comment.getMessage());
		c.setAppId(APP.FACEBOOK, comment.getId());
		c.setAppOwnerId(comment.getFrom().getId());
		c.setAppUserId(userId);
		SimpleUser userobj = transcodeSimpleUser(userId, comment.getFrom());
		c.setAppOwner(userobj);
		return c;
	}

	/**
	 * A like is modelled as a Comment of kind LIKE whose id joins the picture id and the liker's
	 * id, so picture "p1" liked by user "77" gets id "p1_77": one entry per user per picture.
	 */
	public com.quarera.common.datamodel.Comment transcodeLike(String userId, Facebook.User like, String picId) {
		SimpleUser userobj = transcodeSimpleUser(userId, like);
		String likeId = picId + "_" + userobj.getAppId();
		com.quarera.common.datamodel.Comment a = new com.quarera.common.datamodel.Comment(COMMENT.LIKE);
		a.setAppId(APP.FACEBOOK, likeId);
		a.setAppOwnerId(userobj.getAppId());
		a.setAppOwner(userobj);
		a.setAppUserId(userId);
		return a;
	}

	/**
	 * Each call creates a new Privacy bean from the factory. PRIVATE is expressed as CUSTOM with
	 * friends set to SELF, which the reverse method maps back to PRIVATE. Any PRIVACY value not
	 * listed returns the bean with nothing set.
	 */
	public Privacy transcodePrivacy(PRIVACY quarera) {
		Privacy p = ((FacebookJsonFactory) getFactory()).privacy().as();
		switch (quarera) {
			case PUBLIC:
				p.setValue("EVERYONE");
				break;
			case PRIVATE:
				p.setValue("CUSTOM");
				p.setFriends("SELF");
				break;
			case FACEBOOK_FRIENDS_AND_THEIR_FRIENDS:
				p.setValue("FRIENDS_OF_FRIENDS");
				break;
			case FACEBOOK_FRIENDS_ONLY:
				p.setValue("ALL_FRIENDS");
				break;
			default:
				break;
		}
		return p;
	}

	/**
	 * The friends check compares against the literal text "null", not a null reference. A CUSTOM
	 * value whose friends is anything other than SELF, "null" or SOME_FRIENDS falls through, as
	 * does any unknown value, so callers must handle a null result.
	 */
	public PRIVACY transcodePrivacy(Facebook.Privacy privacy) {
		if ("NOBODY".equals(privacy.getValue())) { //TODO same as next condition??
			return PRIVACY.PRIVATE;
		}
		else if ("SELF".equals(privacy.getValue())) {
			return PRIVACY.PRIVATE;
		}
		else if ("CUSTOM".equals(privacy.getValue())) {
			if ("SELF".equals(privacy.getFriends()) || "null".equals(privacy.getFriends())) {
				return PRIVACY.PRIVATE;
			}
			else if ("SOME_FRIENDS".equals(privacy.getFriends())) {
				return PRIVACY.FACEBOOK_SOME_FRIENDS;
			}
		}
		else if ("EVERYONE".equals(privacy.getValue())) {
			return PRIVACY.PUBLIC;
		}
		else if ("ALL_FRIENDS".equals(privacy.getValue())) {
			return PRIVACY.FACEBOOK_FRIENDS_ONLY;
		}
		else if ("FRIENDS_OF_FRIENDS".equals(privacy.getValue())) {
			return PRIVACY.FACEBOOK_FRIENDS_AND_THEIR_FRIENDS;
		}
		return null;
	}

	/**
	 * Each method creates a new AutoBean for one of the nested interfaces, and the decoder uses
	 * these to wrap incoming JSON. privacy() is also used by transcodePrivacy to build outgoing
	 * settings.
	 */
	public interface FacebookJsonFactory extends AutoBeanFactory {

		AutoBean<Account> account();

		AutoBean<Accounts> accounts();

		AutoBean<Album> album();

		AutoBean<Albums> albums();

		AutoBean<BatchRequest> batchRequest();

		AutoBean<BatchResponseHeader> batchResponseHeader();

		AutoBean<BatchResponse> batchResponse();

		AutoBean<Comment> comment();

		AutoBean<Comments> comments();

		AutoBean<Feed> feed();

		AutoBean<Feeds> feeds();

		AutoBean<Likes> likes();

		AutoBean<Photo> photo();

		AutoBean<User> user();

		AutoBean<Photos> photos();

		AutoBean<PhotoImage> photoImage();

		AutoBean<Users> users();

		AutoBean<Privacy> privacy();

		AutoBean<AuthResponse> authResponse();

		AutoBean<Paging> paging();

		AutoBean<PhotoTag> photoTag();

		AutoBean<PhotoTags> photoTags();

		AutoBean<FriendList> friendList();

		AutoBean<FriendLists> friendLists();
	}


}
