/*
 * Converts Photobucket JSON into datamodel comments, photos and albums. Responses arrive as
 * Result, whose content stays a raw Splittable; albums are read from their _attribs object with
 * the inherited decode and walked recursively through nested album arrays into one flat list.
 * Timestamps are Unix seconds scaled to milliseconds, counts may be JSON numbers or strings, and
 * album ids are album names passed through the injected URLEncoder.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBean;
import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.Splittable;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.COMMENT;
import com.quarera.common.enums.JCLASS;
import com.quarera.common.enums.PRIVACY;
import com.quarera.common.interfaces.URLEncoder;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Photobucket extends Decoder<Photobucket.PhotobucketJsonFactory> {

	private static final Logger LOG = LoggerFactory.getLogger(Photobucket.class);

	public interface PhotobucketJsonFactory extends AutoBeanFactory {
		AutoBean<Result> result();
	}

	public interface Result {
		String getFormat();
		String getStatus();
		Splittable getContent();
	}

	public interface Comment {
		String getId();
		String getComment_content();
		String getContributor_username();
		String getContributor_user_id();
		String getContributor_profile_picture_url();
		int getDisplay_date();
	}

	public interface User {
		String getUsername();
		String getProfile_pic();
		String getAlbum_url();
	}

	public interface Album {
		String getTitle();
		String getName();
		String getPrivacy();
		int getSubalbum_count();
		int getVideo_count();
		String getThumb();
		String getUsername();
		int getPhoto_count();
	}

	public static interface Photo {
		String getUrl();
		String getThumb();
		String getTitle();
		String getDescription();
		String getAlbumurl();
		String getBrowseurl();
		Splittable getLikesCount();
		Splittable getCommentCount();
		PhotoAttrib get_attribs();
		Splittable getViews();
	}

	public interface PhotoAttrib {
		int getUploaddate();
		String getName();
		String getUsername();
	}

	private final URLEncoder urlEncoder;

	public Photobucket(PhotobucketJsonFactory factory, URLEncoder urlEncoder) {
		super(factory);
		this.urlEncoder = urlEncoder;
	}


	public com.quarera.common.datamodel.Comment transcodeComment( String photoId, Photobucket.Comment pbComment) {
		com.quarera.common.datamodel.Comment comment = new com.quarera.common.datamodel.Comment(COMMENT.COMMENT);
		comment.setAppId( APP.PHOTOBUCKET, pbComment.getId());
		comment.setAppOwnerId( pbComment.getContributor_username());
		comment.setContent( pbComment.getComment_content());
		comment.setObjectType( JCLASS.Photo);
		comment.setObjectId( photoId);
		// display_date is Unix seconds; the cast to long comes before the multiply, so values past
		// about 2.1 million seconds do not overflow int.
		comment.setDateCreation( new Date( (long) pbComment.getDisplay_date() * 1000));
		return comment;
	}



	public com.quarera.common.datamodel.Photo transcodePhoto(Photobucket.Photo pbPhoto) {
		com.quarera.common.datamodel.Photo photo = new com.quarera.common.datamodel.Photo();
		// The image URL doubles as the photo's app id.
		photo.setAppId(APP.PHOTOBUCKET, pbPhoto.getUrl());
		photo.setTitle(pbPhoto.getTitle());
		photo.setDescription(pbPhoto.getDescription());
		photo.setAppOwnerId(pbPhoto.get_attribs().getUsername());
		photo.setDateCreation(new Date((long) pbPhoto.get_attribs().getUploaddate() * 1000));

		Splittable likesCountData = pbPhoto.getLikesCount();
		// The count may be a JSON number or a numeric string, so 5 and "5" both give 5, while a
		// non-numeric string throws NumberFormatException from Integer.valueOf; comment and view
		// counts below follow the same rule.
		int likesCount = (int) (likesCountData.isNumber() ? likesCountData.asNumber() : Integer.valueOf(likesCountData.asString()));
		photo.setLikeCount(likesCount);

		Splittable commentsCountData = pbPhoto.getCommentCount();
		int commentCount = (int) (commentsCountData.isNumber() ? commentsCountData.asNumber() : Integer.valueOf(commentsCountData.asString()));
		photo.setCommentCount(commentCount);

		Splittable viewsData = pbPhoto.getViews();
		int viewCount = (int) (viewsData.isNumber() ? viewsData.asNumber() : Integer.valueOf(viewsData.asString()));
		photo.setViewCount(viewCount);

		// The thumb is registered at 120 and the main URL at 1024.
		photo.addVersion(120, pbPhoto.getThumb());
		photo.addVersion(1024, pbPhoto.getUrl());
		return photo;
	}


	/**
	 * Appends this album before its sub-albums, depth first: a root with children A, holding A1,
	 * and B fills the list as root, A, A1, B. The caller owns the list and nothing in it is
	 * cleared.
	 */
	public void transcodeAlbum(Splittable photobucketJsonAlbum, List<com.quarera.common.datamodel.Album> albums) {
		Album pbAlbum = decode(photobucketJsonAlbum.get("_attribs"), Album.class);
		com.quarera.common.datamodel.Album pbAlbum0 = transcodeAlbum(pbAlbum);
		albums.add(pbAlbum0);
		// A missing album key ends the recursion for this branch.
		if (!photobucketJsonAlbum.isUndefined("album")) { // recursion
			Splittable photobucketJsonSubAlbums = photobucketJsonAlbum.get("album");
			for (int i = 0; i < photobucketJsonSubAlbums.size(); i++) {
				Splittable photobucketJsonSubAlbum = photobucketJsonSubAlbums.get(i);
				transcodeAlbum(photobucketJsonSubAlbum, albums);
			}
		}
	}

	com.quarera.common.datamodel.Album transcodeAlbum(Photobucket.Album pbAlbum) {
		com.quarera.common.datamodel.Album album = new com.quarera.common.datamodel.Album();
		String albumName = pbAlbum.getName();
		// The app id is the URL-encoded album name, not the title.
		album.setAppId( APP.PHOTOBUCKET, urlEncoder.encode(albumName));
		album.setTitle( pbAlbum.getTitle());
		album.setAppOwnerId( pbAlbum.getUsername());
		album.setSize( pbAlbum.getPhoto_count());
		PRIVACY privacy = transcodePrivacy(pbAlbum.getPrivacy());
		album.setPrivacy( privacy);

		String thumbUrl = pbAlbum.getThumb();
		com.quarera.common.datamodel.Photo cover = new com.quarera.common.datamodel.Photo( 120, thumbUrl);
		try {
			// The page URL is the thumb URL cut at its last slash, with the first //i turned into
			// //s; a thumb with no slash, or a null thumb, throws here and is only logged, leaving
			// the page URL unset while the cover is still set.
			String albumUrl = thumbUrl.substring(0, thumbUrl.lastIndexOf("/"));
			albumUrl = albumUrl.replaceFirst("//i", "//s"); // i.photobucket.com -> s.photobucket.com
			album.setPageUrl( albumUrl);
		} catch (Exception e) {
			LOG.error( e.getClass().getSimpleName() + " : " + e.getMessage() + ", Format of Photobucket album URL not supported: " + thumbUrl);
		}
		album.setCover( cover);
		return album;
	}

	/**
	 * Only the exact string public maps to PUBLIC; any other value, null included, gives PRIVATE.
	 */
	PRIVACY transcodePrivacy(String photobucketPrivacy) {
		return "public".equals(photobucketPrivacy) ? PRIVACY.PUBLIC : PRIVACY.PRIVATE;
	}

}
