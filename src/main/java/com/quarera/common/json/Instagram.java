/*
 * Maps Instagram API JSON, decoded into the nested AutoBean interfaces through
 * InstagramJsonFactory, onto the application's Photo, Comment and SimpleUser models. The nested
 * Photo and Comment interfaces shadow the data-model classes of the same name, so the data-model
 * types are written with their full package. transcodePhoto uses transcodeSimpleUser for the owner
 * and transcodeImage for each image size. Likes and comments both become data-model Comment
 * objects, marked COMMENT.LIKE or COMMENT.COMMENT.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBean;
import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.COMMENT;
import com.quarera.common.tool.ToolString;

import java.util.Date;
import java.util.List;

public class Instagram extends Decoder<Instagram.InstagramJsonFactory> {

	// ---------------------------

	public interface InstagramJsonFactory extends AutoBeanFactory {
		AutoBean<Users>        users();

		AutoBean<User>         user();

		AutoBean<Photos>       photos();
		AutoBean<Photo>        photo();
		AutoBean<PhotoImages>  photoImages();
		AutoBean<PhotoImage>   photoImage();
		AutoBean<Likes>        likes();
		AutoBean<LikeResult>   likeResult();
		AutoBean<Caption>      caption();
		AutoBean<Comment>      comment();
		AutoBean<Comments>     comments();
		AutoBean<CommentResult>commentResult();

		AutoBean<Meta>         meta();
	}
	/**
	 * AutoBean keeps the underscore in property names, so getNext_url reads the JSON key next_url.
	 */
	public static interface Pagination {
		String           getNext_url();
	}
	public static interface Meta {
		int              getCode();
	}


	public static interface Users {
		List<User>       getData();
		Pagination       getPagination();
	}
	public static interface UserData {
		User             getData();
	}

	public static interface Photos {
		List<Photo>      getData();
		Pagination       getPagination();
	}

	public static interface LikeResult {
		User             getData();
		Meta             getMeta();
	}
	public static interface CommentResult {
		Comment          getData();
		Meta             getMeta();
	}

	/**
	 * The name fields are combined by transcodeSimpleUser to choose a real name.
	 */
	public static interface User {
		String getId();
		String getUsername();
		String getFull_name();
		String getFirst_name();
		String getLast_name();
		String getProfile_picture();
	}
	public static interface Photo {
		String           getId();
		String           getCreated_time();
		User             getUser();
		List<String>     getTags();
		PhotoImages      getImages();
		Likes            getLikes();
		Comments         getComments();
		Caption          getCaption();
	}
	public static interface PhotoImages {
		PhotoImage       getLow_resolution();
		PhotoImage       getThumbnail();
		PhotoImage       getStandard_resolution();
	}
	public static interface PhotoImage {
		String           getUrl();
		int              getHeight();
		int              getWidth();
	}
	public static interface Likes {
		List<User>       getData();
		int              getCount();
	}

	public static interface Comments {
		int              getCount();
		Pagination       getPagination();
		List<Comment>    getData();
	}
	public static interface Comment {
		String           getCreated_time();
		String           getId();
		String           getText();
		User             getFrom();
	}
	public static interface Caption {
		String           getCreated_time();
		String           getId();
		String           getText();
		User             getFrom();
	}

	public static final String ENDPOINT = "https://api.instagram.com/v1/";
	public static final int USERS_PER_PAGE = 100;
	public static final int MEDIA_PER_PAGE = 60;

	// -----------------------------------------------------------

	public Instagram(InstagramJsonFactory factory) {
		super(factory);
	}

	/**
	 * Adds exactly one version with the image's own width and height, so image must be non-null.
	 */
	public static void transcodeImage(com.quarera.common.datamodel.Photo photo, PhotoImage image) {
		int    height = image.getHeight();
		int    width  = image.getWidth();
		photo.addVersion(width, height, image.getUrl());
	}

	public com.quarera.common.datamodel.Photo transcodePhoto(Photo instagramPhoto) {
		com.quarera.common.datamodel.Photo photo = new com.quarera.common.datamodel.Photo();
		photo.setAppId(APP.INSTAGRAM,instagramPhoto.getId());
		// The owner id is set before the guarded owner transcoding, so it is in place even when
		// transcodeSimpleUser fails.
		photo.setAppOwnerId(instagramPhoto.getUser().getId());
		// Any Throwable raised while building the owner is printed and swallowed, leaving the
		// photo without an app owner but otherwise filled.
		try {
			photo.setAppOwner(transcodeSimpleUser(instagramPhoto.getUser()));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Caption, comments and likes are optional, and a missing part leaves its field unset.
		if(instagramPhoto.getCaption()!= null){
			String title = instagramPhoto.getCaption().getText();
			photo.setTitle(title);
		}
		if(instagramPhoto.getComments()!= null) {
			photo.setCommentCount(instagramPhoto.getComments().getCount());
		}
		if(instagramPhoto.getLikes()!= null) {
			photo.setLikeCount(instagramPhoto.getLikes().getCount());
		}
		// created_time is in seconds
		String dateString = instagramPhoto.getCreated_time();
		// created_time 1300000000 becomes 1300000000000 ms. A null or empty string leaves the date
		// unset, and a non-numeric one throws NumberFormatException.
		if (dateString != null && dateString.length() > 0) {
			Long dateLong = 1000L * Long.valueOf(dateString);
			photo.setDateCreation(new Date(dateLong));
		}
		PhotoImages images = instagramPhoto.getImages();
		// All three images must be present; they are added in the order low resolution, thumbnail,
		// standard resolution.
		transcodeImage(photo, images.getLow_resolution());
		transcodeImage(photo, images.getThumbnail());
		transcodeImage(photo, images.getStandard_resolution());
		return photo;
	}

	public com.quarera.common.datamodel.Comment transcodeLike(User instagramLike, String commentableId) {
		com.quarera.common.datamodel.Comment like = new com.quarera.common.datamodel.Comment(COMMENT.LIKE);
		// The like id joins the item id and the user id, so user 7 liking item 42 gives 42_7. Each
		// user gets one like id per item, and the same user's likes on different items stay
		// distinct.
		like.setAppId(APP.INSTAGRAM, commentableId + "_" + instagramLike.getId());
		like.setAppOwnerId(instagramLike.getId());
		com.quarera.common.datamodel.SimpleUser simpleUser = new com.quarera.common.datamodel.SimpleUser(APP.INSTAGRAM, instagramLike.getId());
		simpleUser.setUserName(instagramLike.getUsername());
		simpleUser.setBuddyIconUrl(instagramLike.getProfile_picture());
		like.setAppOwner(simpleUser);
		return like;
	}

	public com.quarera.common.datamodel.Comment transcodeComment(Comment instagramComment) {
		com.quarera.common.datamodel.Comment comment = new com.quarera.common.datamodel.Comment(COMMENT.COMMENT);
		comment.setAppId(APP.INSTAGRAM, instagramComment.getId());
		// getFrom() must be non-null because it supplies both the owner id and the SimpleUser
		// built below.
		comment.setAppOwnerId(instagramComment.getFrom().getId());
		comment.setContent(instagramComment.getText());
		String dateString = instagramComment.getCreated_time();
		// Uses the same seconds-to-milliseconds conversion as transcodePhoto.
		if (dateString != null && dateString.length() > 0) {
			Long dateLong = 1000L * Long.valueOf(dateString);
			comment.setDateCreation(new Date(dateLong));
		}
		com.quarera.common.datamodel.SimpleUser simpleUser = new com.quarera.common.datamodel.SimpleUser(APP.INSTAGRAM, instagramComment.getFrom().getId());
		simpleUser.setUserName(instagramComment.getFrom().getUsername());
		simpleUser.setBuddyIconUrl(instagramComment.getFrom().getProfile_picture());
		comment.setAppOwner(simpleUser);
		return comment;
	}

	/**
	 * The real name prefers full_name; otherwise first and last name are joined by a space, but
	 * only when both are non-blank, and with neither it stays unset. The profile picture becomes
	 * the buddy icon only when it is not blank.
	 */
	public SimpleUser transcodeSimpleUser(User user) {
		com.quarera.common.datamodel.SimpleUser simpleUser = new com.quarera.common.datamodel.SimpleUser(APP.INSTAGRAM, user.getId());
		simpleUser.setUserName(user.getUsername());
		if (ToolString.isNotBlank(user.getFull_name())) {
			simpleUser.setRealName(user.getFull_name());
		} else if (ToolString.isNotBlank(user.getFirst_name()) && ToolString.isNotBlank(user.getLast_name())) {
			simpleUser.setRealName(user.getFirst_name() + " " + user.getLast_name());
		}
		if(!ToolString.isBlank( user.getProfile_picture() )) {
			simpleUser.setBuddyIconUrl(user.getProfile_picture());
		}
		return simpleUser;
	}
}
