/*
 * Declares AutoBean views of Twitpic JSON: a Result holding user profile fields, an error list and
 * images, plus the Error and Image shapes inside it. The class has no conversion methods and only
 * passes its factory to Decoder.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.Splittable;

import java.util.List;

public class Twitpic extends Decoder<Twitpic.TwitpicJsonFactory> {

	public interface TwitpicJsonFactory extends AutoBeanFactory {
	}

	public interface Result {
		String getTwitter_id();
		String getGeo_enabled();
		String getPublic_updates();
		String getPublic_tagging();
		String getBanned();
		List<Error> getErrors();
		String getUsername();
		String getName();
		String getLocation();
		String getWebsite();
		String getBio();
		String getProfile_background_image_url();
		String getProfile_background_color();
		String getProfile_text_color();
		String getProfile_link_color();
		String getProfile_background_tile();
		String getProfile_sidebar_fill_color();
		String getAvatar_url();
		String getUtc_offset();
		/**
		 * Kept raw as a Splittable rather than tied to one JSON type.
		 */
		Splittable getPhoto_count();
		String getId();
		String getTimestamp();
		List<Image> getImages();
	}

	/**
	 * Inside Twitpic this name hides java.lang.Error, so a plain Error here means this interface.
	 */
	public interface Error {
		String getMessage();
	}

	public interface Image {
		String getSize();
		Splittable getWidth();
		Splittable getHeight();
		String getSource();
		String getUser_id();
		String getId();
		String getShort_id();
		String getTimestamp();
		String getLocation();
		String getStatus_id();
		String getIn_reply_to_user_id();
		String getIn_reply_to_status_id();
		String getType();
		String getMessage();
		Splittable getViews();
	}


	public Twitpic(TwitpicJsonFactory factory) {
		super(factory);
	}

}
