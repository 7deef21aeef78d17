package com.quarera.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.web.bindery.autobean.vm.AutoBeanFactorySource;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PhotoVersion;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.COMMENT;
import com.quarera.common.enums.PRIVACY;
import com.quarera.common.interfaces.DateParser;

import java.util.Date;

import org.junit.Test;

/**
 * The services' JSON answers, decoded through the AutoBean factories and turned into the model.
 */
public class DecodersTest {

	private static final DateParser NO_DATE = new DateParser() {
		@Override
		public Date parse(String s) {
			return null;
		}
	};

	@Test
	public void instagramPhotoBecomesPhotoWithOwnerCountsAndVersions() {
		Instagram instagram = new Instagram(AutoBeanFactorySource.create(Instagram.InstagramJsonFactory.class));
		Instagram.Photo json = instagram.decode("{\"id\":\"77_1\",\"created_time\":\"1400000000\","
				+ "\"user\":{\"id\":\"1\",\"username\":\"ann\",\"profile_picture\":\"http://i/p.jpg\"},"
				+ "\"caption\":{\"text\":\"Beach\"},\"likes\":{\"count\":4},\"comments\":{\"count\":2},"
				+ "\"images\":{\"low_resolution\":{\"url\":\"http://i/l.jpg\",\"width\":306,\"height\":306},"
				+ "\"thumbnail\":{\"url\":\"http://i/t.jpg\",\"width\":150,\"height\":150},"
				+ "\"standard_resolution\":{\"url\":\"http://i/s.jpg\",\"width\":612,\"height\":612}}}",
				Instagram.Photo.class);

		Photo photo = instagram.transcodePhoto(json);

		assertEquals(APP.INSTAGRAM, photo.getApp());
		assertEquals("77_1", photo.getAppId());
		assertEquals("1", photo.getAppOwnerId());
		assertEquals("ann", photo.getAppOwner().getUserName());
		assertEquals("Beach", photo.getTitle());
		assertEquals(4, photo.getLikeCount());
		assertEquals(2, photo.getCommentCount());
		assertEquals(1400000000000L, photo.getDateCreation().getTime());
		assertEquals(3, photo.getVersionSet().size());
		assertEquals("http://i/s.jpg", photo.getVersionMax().getUrl());
		assertEquals(COMMENT.LIKE, instagram.transcodeLike(json.getUser(), "77_1").getType());
	}

	@Test
	public void flickrPhotoTakesSizesFromOriginalAndPrivacyFromFlags() {
		Flickr flickr = new Flickr(AutoBeanFactorySource.create(Flickr.FlickrJsonFactory.class), NO_DATE);
		String common = "\"id\":\"5\",\"owner\":\"o@N0\",\"title\":\"Dog\",\"secret\":\"ab\",\"farm\":3,\"server\":\"42\","
				+ "\"dateupload\":\"1300000000\",\"url_o\":\"http://f/o.jpg\",\"o_width\":\"4000\",\"o_height\":\"3000\",";

		Photo friendsAndFamily = flickr.transcodePhoto(flickr.decode("{" + common
				+ "\"ispublic\":0,\"isfriend\":1,\"isfamily\":1}", Flickr.Photo.class));
		Photo familyOnly = flickr.transcodePhoto(flickr.decode("{" + common
				+ "\"ispublic\":0,\"isfriend\":0,\"isfamily\":\"1\"}", Flickr.Photo.class));

		assertEquals(PRIVACY.FLICKR_FAMILY_AND_FRIENDS_ONLY, friendsAndFamily.getPrivacy());
		assertEquals(PRIVACY.FLICKR_FAMILY_ONLY, familyOnly.getPrivacy());
		assertEquals("o@N0", familyOnly.getAppOwnerId());
		assertEquals(1300000000000L, familyOnly.getDateCreation().getTime());
		PhotoVersion original = familyOnly.getVersionMax();
		assertEquals("http://f/o.jpg", original.getUrl());
		assertEquals(Integer.valueOf(4000), original.getWidth());
		for (PhotoVersion version : familyOnly.getVersionSet()) {
			// every smaller version keeps the 4:3 shape of the original
			assertEquals(version.getWidth() * 3 / 4, version.getHeight().intValue(), 1);
		}
	}

	@Test
	public void flickrPhotoWithUnreadableFlagsKeepsNoPrivacy() {
		Flickr flickr = new Flickr(AutoBeanFactorySource.create(Flickr.FlickrJsonFactory.class), NO_DATE);

		Photo photo = flickr.transcodePhoto(flickr.decode("{\"id\":\"6\",\"secret\":\"ab\",\"farm\":3,\"server\":42,"
				+ "\"ispublic\":\"yes\"}", Flickr.Photo.class));

		assertNull(photo.getPrivacy());
		assertEquals("6", photo.getAppId());
	}

	@Test
	public void facebookPrivacyGoesOutAndComesBackAsTheSameLevel() {
		Facebook facebook = new Facebook(AutoBeanFactorySource.create(Facebook.FacebookJsonFactory.class), NO_DATE);

		String sent = facebook.encode(facebook.transcodePrivacy(PRIVACY.PRIVATE));

		assertEquals(PRIVACY.PRIVATE, facebook.transcodePrivacy(facebook.decode(sent, Facebook.Privacy.class)));
		assertEquals(PRIVACY.FACEBOOK_SOME_FRIENDS, facebook.transcodePrivacy(
				facebook.decode("{\"value\":\"CUSTOM\",\"friends\":\"SOME_FRIENDS\"}", Facebook.Privacy.class)));
		assertNull(facebook.transcodePrivacy(
				facebook.decode("{\"value\":\"CUSTOM\",\"friends\":\"ALL_FRIENDS\"}", Facebook.Privacy.class)));
	}
	@Test
	public void px500UncategorizedAlbumCountsOnlyItsOwnPhotos() {
		Px500 px500 = new Px500(AutoBeanFactorySource.create(Px500.Px500JsonFactory.class), NO_DATE);
		Px500.PhotoResult result = px500.decode("{\"total_items\":3,\"photos\":["
				+ "{\"id\":1,\"name\":\"Sky\",\"category\":8,\"user\":{\"id\":42,\"username\":\"ann\"}},"
				+ "{\"id\":2,\"name\":\"Cat\",\"category\":0,\"image_url\":\"http://p/2.jpg\",\"width\":900,\"height\":600,"
				+ "\"votes_count\":5,\"user\":{\"id\":42,\"username\":\"ann\"}},"
				+ "{\"id\":3,\"name\":\"Dog\",\"category\":0,\"user\":{\"id\":42,\"username\":\"ann\"}}]}",
				Px500.PhotoResult.class);

		com.quarera.common.datamodel.Album uncategorized = px500.transcodeAlbum(0, result);
		com.quarera.common.datamodel.Album landscapes = px500.transcodeAlbum(8, result);

		assertEquals(2, uncategorized.getSize());
		assertEquals("42-category-0", uncategorized.getAppId());
		assertEquals("2", uncategorized.getCover().getAppId());
		assertEquals(5, uncategorized.getCover().getLikeCount());
		assertEquals("http://p/2.jpg", uncategorized.getCover().getVersionMax().getUrl());
		assertEquals(3, landscapes.getSize());
		assertEquals("Landscapes", landscapes.getTitle());
	}
}
