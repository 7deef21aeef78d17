/*
 * Converts Moby media JSON, read through the AutoBean interfaces declared here, into datamodel
 * photos. The empty factory goes to Decoder; transcodePhoto takes the owner id from the caller,
 * since Media carries none, turns Splittable counts into ints with toInt, and builds image
 * versions from the square, thumbnail and full URLs, adding an unscaled one only for large images.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.Splittable;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.Size;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.ToolSize;

import java.util.Date;
import java.util.List;

public class Moby extends Decoder<Moby.MobyJsonFactory> {


	// --------------- Interfaces MobyJsonFactory
	public interface MobyJsonFactory extends AutoBeanFactory {
	}

	// --------------- Interfaces UserResult
	public interface UserResult {
		User getUser();
		String getUsername();
	}

	// --------------- Interfaces User
	public interface User {
		String getId();
		String getName();
		String getUrl_avatar();
		String getUsername();
	}

	// --------------- Interfaces MediaResult
	public interface MediaResult {
		List<Media> getResults();
	}

	// --------------- Interfaces Media
	public interface Media {
		String getId();
		String getTitle();
		String getDescription();
		Splittable getViews();
		Splittable getComments();
		String getCreated_on();
		int getCreated_on_epoch();
		MediaUrls getMedia();
	}

	// --------------- Interfaces MediaUrls
	public interface MediaUrls {
		String getType();
		Splittable getOriginal_width();
		Splittable getOriginal_height();
		String getLink();
		String getLink_tiny();
		String getUrl_square();
		String getUrl_thumbnail();
		String getUrl_full();
	}

	public Moby(MobyJsonFactory factory) {
		super(factory);
	}



	public Photo transcodePhoto(Media media, String userId) {
		Photo photo = new Photo();
		photo.setAppId( APP.MOBY, media.getId());
		photo.setTitle( media.getTitle());
		photo.setDescription( media.getDescription());
		photo.setAppOwnerId( userId);
		photo.setViewCount( toInt( media.getViews()));
		photo.setCommentCount( toInt(media.getComments()));
		// Epoch seconds are held in a long before multiplying by 1000, so the millisecond value
		// cannot overflow int.
		long created_on_epoch = media.getCreated_on_epoch();
		photo.setDateCreation( new Date(created_on_epoch*1000L));

		MediaUrls urls = media.getMedia();
		// The square URL is registered as a 90 pixel version.
		photo.addVersion(90, urls.getUrl_square());

		int height = toInt( urls.getOriginal_height());
		int width = toInt( urls.getOriginal_width());
		int maxdimension = Math.max(height, width);

		Size originalSize = new Size(width, height);
		// The thumbnail version gets the original size passed through ToolSize.interpolate with
		// 100.
		Size size = ToolSize.interpolate(originalSize, 100);
		photo.addVersion(size, urls.getUrl_thumbnail());
		// The full version is capped at 1024: for 2000 by 1500, maxdimension becomes 1024 and the
		// full URL gets the interpolated size; an 800 by 600 image keeps 800.
		maxdimension = Math.min(1024, maxdimension);
		size = ToolSize.interpolate(originalSize, maxdimension);
		photo.addVersion(size.getWidth(), size.getHeight(), urls.getUrl_full());
		// Only images wider or taller than 1024 get a fourth, unscaled version, whose URL is the
		// thumbnail URL with _thumbnail. swapped for _full.; a 2000 by 1500 image gets it at 2000
		// by 1500.
		if (Math.max(height, width)>1024) {
			String originalUrl = urls.getUrl_thumbnail().replaceFirst("_thumbnail.", "_full.");
			photo.addVersion(width, height, originalUrl);
		}
		return photo;
	}

}
