/*
 * Turns Tumblr posts into datamodel albums, each photo of a post into a datamodel photo, and a
 * blog name into a SimpleUser. transcodeAlbum derives the album id from the numeric post id,
 * splits the caption into title and description, and passes the first photo to transcodePhoto as
 * the cover. Photo ids join that album id, the reblog key, the original image's file name and the
 * photo's index, so they depend on the album id passed in.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.Splittable;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.ToolString;

import java.util.Date;
import java.util.List;

public class Tumblr extends Decoder<Tumblr.TumblrJsonFactory> {

	public interface TumblrJsonFactory extends AutoBeanFactory {
	}

	public interface Meta {
		int getStatus();
		String getMsg();
	}

	public interface Result {
		Meta getMeta();
		Splittable getResponse();
	}

	public interface Note {
		String getBlog_name();
		String getPost_id();
		String getType();
		Splittable getTimestamp();
		String getBlog_url();
	}

	public interface Post {
		Splittable getId();
		String getType();
		String getBlog_name();
		String getDate();
		int getTimestamp();
		String getFormat();
		String getReblog_key();
		List<String> getTags();
		List<Note> getNotes();
		int getNote_count();
		String getPost_url();
		String getCaption();
		List<Photo> getPhotos();
		String getBody();
		String getTitle();
		Splittable getPhotoset_layout();
	}

	public interface Photo {
		PhotoSize getOriginal_size();
		List<PhotoSize> getAlt_sizes();
		String getCaption();
	}

	public interface PhotoSize {
		String getUrl();
		int getWidth();
		int getHeight();
	}

	public interface User {
		String getName();
		int getLikes();
		int getFollowing();
		String getDefault_post_format();
		List<Blog> getBlogs();
	}

	public interface Blog {
		String getName();
		String getTitle();
		String getUrl();
		boolean getPrimary();
		boolean getAsk();
		int getFollowers();
		String getTweet();
		boolean getAdmin();
		int getQueue();
	}

	public Tumblr(TumblrJsonFactory factory) {
		super(factory);
	}

	public Album transcodeAlbum(Tumblr.Post tumblrPost) {
		Album album = new Album();
		// The post id is read as a number and truncated to long, so 12345.0 becomes 12345; getId
		// must hold a JSON number.
		String appId = String.valueOf((long) tumblrPost.getId().asNumber());
		album.setAppId(APP.TUMBLR, appId);
		album.setPageUrl(tumblrPost.getPost_url());
		album.setDateCreation(new Date(tumblrPost.getTimestamp() * 1000L));

		// A blank caption leaves title and description unset.
		if (ToolString.isNotBlank(tumblrPost.getCaption())) {
			String[] lines = tumblrPost.getCaption().split("\n");
			String title = "";
			String description = "";
			// Words of the first caption line go into the title, each followed by a space, while
			// the title is under 60 characters; the word that crosses 60 stays in it, later words
			// go to the description, and each further line is appended there with a newline.
			for (String part: lines[0].split(" ")) {
				if (title.length() < 60 )
					title += part+" ";
				else
					description += part+" ";
			}
			for (int i=1; i<lines.length; i++) {
				description += lines[i] + "\n";
			}
			album.setTitle( title);
			album.setDescription( description);
		}

		int size = tumblrPost.getPhotos().size();
		album.setSize(size);
		// Only the first photo becomes the cover, with index 0; getPhotos must not return null.
		if (size > 0) {
			Photo tumblrPhoto = tumblrPost.getPhotos().get(0);
			album.setCover(transcodePhoto(appId, tumblrPost.getReblog_key(), 0, tumblrPhoto));
		}

		return album;
	}

	public com.quarera.common.datamodel.Photo transcodePhoto(String tumblrAlbumId, String reblog_key, int index, Tumblr.Photo tumblrPhoto) {
		com.quarera.common.datamodel.Photo photo = new com.quarera.common.datamodel.Photo();
		PhotoSize original_size = tumblrPhoto.getOriginal_size();
		String photoSizeUrl = original_size.getUrl();
		int i = photoSizeUrl.lastIndexOf("/");
		// Album 42, reblog key k, an original URL ending in /a.jpg and index 0 give 42_k_a.jpg_0;
		// a URL with no slash is used whole, since lastIndexOf returns -1.
		String appId = tumblrAlbumId +"_"+ reblog_key +"_"+ photoSizeUrl.substring(i+1) +"_"+ index;
		photo.setAppId(APP.TUMBLR, appId);
		photo.setAppParentId(tumblrAlbumId);
		photo.setTitle(tumblrPhoto.getCaption());
		photo.setCommentCount(0);
		// Alt sizes are added in listed order, then the original size last.
		for (Tumblr.PhotoSize tumblrPhotoSize: tumblrPhoto.getAlt_sizes()) {
			photo.addVersion(tumblrPhotoSize.getWidth(), tumblrPhotoSize.getHeight(), tumblrPhotoSize.getUrl());
		}
		photo.addVersion(original_size.getWidth(), original_size.getHeight(), original_size.getUrl());
		return photo;
	}

	public SimpleUser transcodeSimpleUser(String userId) {
		SimpleUser simpleUser = new SimpleUser(APP.TUMBLR, userId);
		simpleUser.setUserName(userId);
		// The avatar URL is built from the blog name at size 128.
		simpleUser.setBuddyIconUrl("http://api.tumblr.com/v2/blog/"+userId+".tumblr.com/avatar/128");
		return simpleUser;
	}
}
