/*
 * Maps Live JSON records, read through the AutoBean proxy interfaces declared here, into shared
 * datamodel photos, albums, comments, users and accounts. The factory from the constructor goes to
 * Decoder, and the DateParser kept in a field turns each Live timestamp string into a date. Each
 * transcode method builds a fresh datamodel object tagged with APP.LIVE, copies fields across and
 * converts Splittable counts and sizes with the inherited toInt. User picture URLs are built from
 * ENDPOINT and the user id, not read from the JSON.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBean;
import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.Splittable;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.COMMENT;
import com.quarera.common.interfaces.DateParser;
import com.quarera.common.tool.ToolString;

import java.util.List;

public class Live extends Decoder<Live.LiveJsonFactory> {

	/**
	 * Declares AutoBean builders for Comment, Comments and User only.
	 */
	public interface LiveJsonFactory extends AutoBeanFactory {
		AutoBean<Live.Comment> comment();
		AutoBean<Live.Comments> comments();
		AutoBean<Live.User> user();
	}

	public interface User {
		String getId();
		String getName();
	}

	public interface Comment {
		String getId();
		User getFrom();
		String getMessage();
		String getCreated_time();
	}

	/**
	 * Keeps data as a raw Splittable, leaving its shape to be decoded separately.
	 */
	public interface Result {
		Splittable getData();
	}

	public interface Comments {
		List<Comment> getData();
	}

	/**
	 * Height and width hold raw JSON values; transcodePhoto turns them into ints with toInt.
	 */
	public interface Image {
		String getType();
		String getSource();
		Splittable getHeight();
		Splittable getWidth();
	}

	public interface Photo {
		String getId();
		User getFrom();
		String getName();
		String getPicture();
		Splittable getSize();
		String getCreated_time();
		String getUpdated_time();
		Splittable getWidth();
		Splittable getHeight();
		Splittable getTags_count();
		boolean getTags_enabled();
		Splittable getComments_count();
		boolean getComments_enabled();
		String getSource();
		String getLink();
		String getType();
		String getDescription();
		List<Image> getImages();
		String getParent_id();
		String getWhen_taken();
	}

	public interface Album {
		String getId();
		User getFrom();
		String getName();
		String getDescription();
		String getCreated_time();
		String getUpdated_time();
		String getLink();
		Splittable getCount();
		String getType();
		String getParent_id();
	}

	public interface Contact {
		String getName();
		String getUser_id();
	}

	/**
	 * Base for the picture URLs built in transcodeComment and transcodeSimpleUser: user id u1
	 * gives ENDPOINT followed by u1/picture.
	 */
	public static final String ENDPOINT = "https://apis.live.net/v5.0/";
	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

	/**
	 * Parses every Live timestamp string this class converts.
	 */
	private final DateParser dateParser;

	public Live(LiveJsonFactory factory, DateParser dateParser) {
		super(factory);
		this.dateParser = dateParser;
	}

	public com.quarera.common.datamodel.Photo transcodePhoto(Live.Photo livePhoto) {
		com.quarera.common.datamodel.Photo photo = new com.quarera.common.datamodel.Photo();
		photo.setAppId( APP.LIVE, livePhoto.getId());
		photo.setTitle( livePhoto.getName());
		photo.setDescription( livePhoto.getDescription());
		// The from user must be present, since its id is read with no null check; a photo without
		// it ends in a NullPointerException.
		photo.setAppOwnerId( livePhoto.getFrom().getId());


		// Uses when_taken unless it is blank, otherwise created_time, so a shot date wins over the
		// upload date.
		String creationDate;
		if (ToolString.isNotBlank(livePhoto.getWhen_taken()))
			creationDate = livePhoto.getWhen_taken();
		else
			creationDate = livePhoto.getCreated_time();
		photo.setDateCreation( dateParser.parse(creationDate));
		photo.setCommentCount( toInt(livePhoto.getComments_count()));

		// One version per image entry, in the order Live lists them; getImages must not return
		// null.
		for (Live.Image image : livePhoto.getImages())
			photo.addVersion(toInt(image.getWidth()), toInt(image.getHeight()), image.getSource());
		return photo;
	}

	public com.quarera.common.datamodel.Album transcodeAlbum(Live.Album liveAlbum) {
		com.quarera.common.datamodel.Album album = new com.quarera.common.datamodel.Album();
		album.setAppId( APP.LIVE, liveAlbum.getId());
		album.setTitle( liveAlbum.getName());
		album.setDescription( liveAlbum.getDescription());
		album.setSize( toInt(liveAlbum.getCount()));
		album.setPageUrl( liveAlbum.getLink());
		album.setAppOwnerId( liveAlbum.getFrom().getId());
		album.setDateCreation( dateParser.parse(liveAlbum.getCreated_time()));
		return album;
	}

	public com.quarera.common.datamodel.Comment transcodeComment(Live.Comment liveComment) {
		// No comment id is read from the JSON, so one is built from sender id and created time:
		// sender u1 at time T gives u1_T, and two comments by one sender with the same time string
		// get the same id.
		String dateString = liveComment.getCreated_time();
		String liveCommentId = liveComment.getFrom().getId() + "_" + dateString;
		com.quarera.common.datamodel.Comment comment = new com.quarera.common.datamodel.Comment(COMMENT.COMMENT);
		String liveUserId = liveComment.getFrom().getId();
		comment.setAppId( APP.LIVE, liveCommentId);
		comment.setAppOwnerId( liveUserId);
		comment.setContent( liveComment.getMessage());
		SimpleUser simpleUser = new SimpleUser(APP.LIVE, liveUserId);
		comment.setDateCreation(dateParser.parse(dateString));

		simpleUser.setUserName( liveComment.getFrom().getName());
		String buddyIconUrl = ENDPOINT+liveUserId +"/picture";
		simpleUser.setBuddyIconUrl(buddyIconUrl);
		comment.setAppOwner(simpleUser);
		return comment;
	}

	public SimpleUser transcodeSimpleUser(String appUserId, Live.Contact json) {
		String appId = json.getUser_id();
		SimpleUser simpleUser = new SimpleUser(APP.LIVE, appId);
		simpleUser.setUserName(json.getName());
		String buddyIconUrl = ENDPOINT+appId+"/picture";
		// Prefixes the picture URL with token., the string form of APP.LIVE, the viewing user's
		// appUserId and a dash, so appUserId a and contact c give
		// token.<APP.LIVE>.a-<ENDPOINT>c/picture.
		buddyIconUrl = "token."+APP.LIVE+"."+appUserId+"-"+buddyIconUrl;
		simpleUser.setBuddyIconUrl( buddyIconUrl);
		return simpleUser;
	}

	public UserAccount transcodeUserAccount(Live.User liveUser) {
		UserAccount userAccount = new UserAccount(APP.LIVE, liveUser.getId());
		String name = liveUser.getName();
		// A blank name or the literal text null falls back to me.
		if (ToolString.isBlank(name) || "null".equals(name)) {
			name = "me";
		}
		userAccount.setUserName(name);
		return userAccount;
	}

}
