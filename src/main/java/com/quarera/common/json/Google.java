/*
 * Maps Picasa Web Albums and Google Contacts data onto the application's Album, Photo, Comment and
 * SimpleUser models. The nested interfaces describe the feed and entry structure that
 * AutoBeanCodex decodes through the GoogleJsonFactory passed to the Decoder base class. Each
 * transcode method takes one decoded Entry and copies its fields onto a new model object. Fields
 * whose shape varies between feeds (a gphoto$id that is a bare string or an object, or a
 * thumbnail, content or author that is one object or an array) are typed as Splittable and checked
 * before use. jsonify rewrites feed XML text so its tag names follow the $-separated property
 * names these interfaces use.
 */
package com.quarera.common.json;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.web.bindery.autobean.shared.AutoBean;
import com.google.web.bindery.autobean.shared.AutoBeanCodex;
import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.Splittable;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Comment;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.datamodel.Size;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.COMMENT;
import com.quarera.common.enums.PRIVACY;
import com.quarera.common.interfaces.DateParser;
import com.quarera.common.tool.ToolSize;
import com.quarera.common.tool.ToolString;

import java.util.Date;
import java.util.List;

/**
 * The factory handed to the base class is shared by every transcode method, and dateParser is the
 * only other state.
 */
public class Google extends Decoder<Google.GoogleJsonFactory> {

	public interface GoogleJsonFactory extends AutoBeanFactory {
		AutoBean<Entry>         entry();
		AutoBean<Feed>          feed();
		AutoBean<Result>        result();
		AutoBean<SingleEntry>   singleEntry();
		AutoBean<Int>           intObj();
		AutoBean<Text>          text();
		AutoBean<Link>          link();
		AutoBean<MediaThumbnail> mediaThumbnail();
		AutoBean<MediaGroup>    mediaGroup();
		AutoBean<Category>      category();
		AutoBean<Email>         email();
		AutoBean<Total>         total();
		AutoBean<SystemGroup>   systemGroup();
		AutoBean<GroupMembership> groupMembership();
		AutoBean<Author>        author();
	}

	/**
	 * Maps the gphoto$access text to PRIVACY. Because it is a BiMap, inverse() gives the access
	 * string for a PRIVACY, and putting a new key with a PRIVACY already present would throw.
	 */
	public static final BiMap<String, PRIVACY> privacyTranscodeMap = HashBiMap.create();
	static {
		privacyTranscodeMap.put("protected", PRIVACY.PRIVATE);
		// The Google words and the PRIVACY names do not line up one to one: private becomes
		// GOOGLE_USERS_WITH_LINK and protected becomes PRIVATE.
		privacyTranscodeMap.put("private",   PRIVACY.GOOGLE_USERS_WITH_LINK);
		privacyTranscodeMap.put("public",    PRIVACY.PUBLIC);
	}

	// ---------------------------------------------

	public static final String GOOGLE_ENTRY_ENDPOINT   = "https://picasaweb.google.com/data/entry/api/";
	public static final String GOOGLE_FEED_ENDPOINT    = "https://picasaweb.google.com/data/feed/api/";
	public static final String GOOGLE_JSON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	public static final String CONTACT_ENDPOINT        = "https://www.google.com/m8/feeds/contacts/";

	// -----------------------------------------------------------

	private final DateParser dateParser;

	/**
	 * dateParser is used only for the published text of albums and comments.
	 */
	public Google(GoogleJsonFactory factory, DateParser dateParser) {
		super(factory);
		this.dateParser = dateParser;
	}
	
	/**
	 * google only
	 */
	public Album transcodeAlbum(String appOwnerId, Entry entry) {
		Album album = new Album();
		// getPublished() must be non-null; its text goes to the injected DateParser as is.
		album.setDateCreation( dateParser.parse(entry.getPublished().get$t()) );
		// gphoto$id is either a plain string or an object holding the value in $t
		String gphotoid;
		if (entry.getGphoto$id().isString()) {
			gphotoid = entry.getGphoto$id().asString();
		} else {
			gphotoid = entry.getGphoto$id().get("$t").asString();
		}

		album.setAppId(APP.GOOGLE, gphotoid);
		album.setTitle(entry.getTitle().get$t());
		album.setDescription(entry.getSummary().get$t());

		// Only the first link whose rel is alternate becomes the page URL; if none matches, the
		// page URL stays unset.
		for (Link link : entry.getLink()) {
			if ("alternate".equals(link.getRel())) {
				album.setPageUrl(link.getHref());
				break;
			}
		}
		// numphotos is kept raw as a Splittable and converted by the inherited toInt.
		album.setSize(toInt(entry.getGphoto$numphotos().get$t()));
		Text albumType = entry.getGphoto$albumType();
		// albumType is optional, and any value other than the three below leaves the album type
		// unset.
		if (albumType != null) {
			String albumTypeStr = albumType.get$t();
			if ("Default".equals(albumTypeStr)) {
				album.setType(Album.TYPE.DEFAULT);
			} else if ("InstantUpload".equals(albumTypeStr)) {
				album.setType(Album.TYPE.MOBILE);
			} else if ("ProfilePhotos".equals(albumTypeStr)) {
				album.setType(Album.TYPE.PROFILE);
			}
		}

		Photo mainPhoto = new Photo();
		Splittable media$thumbnail = entry.getMedia$group().getMedia$thumbnail();
		MediaThumbnail mediaThumbnail;
		// For an array only the first thumbnail becomes the cover, so a list of three sizes still
		// yields a cover photo with a single version.
		if (media$thumbnail.isIndexed()) {
			Splittable splittable = media$thumbnail.get(0);
			mediaThumbnail = AutoBeanCodex.decode(factory, MediaThumbnail.class, splittable).as();
		} else {
			mediaThumbnail = AutoBeanCodex.decode(factory, MediaThumbnail.class, media$thumbnail).as();
		}
		// replaceFirst rewrites only the first occurrence of https, which for an https URL is its
		// scheme, so the cover is stored with an http address.
		mainPhoto.addVersion(toInt(mediaThumbnail.getWidth()), toInt(mediaThumbnail.getHeight()), mediaThumbnail.getUrl().replaceFirst("https", "http"));
		album.setCover(mainPhoto);
		album.setAppOwnerId(appOwnerId);
		// An access string that is not in privacyTranscodeMap leaves privacy null rather than
		// failing.
		album.setPrivacy(privacyTranscodeMap.get(entry.getGphoto$access().get$t()));
		return album;
	}

	/**
	 * google only
	 */
	public Photo transcodePhoto(Entry photoEntry) {
		// Summary, title, album id, timestamp and comment count are optional and are copied only
		// when present. Summary and title are also skipped when blank.
		Photo photo = new Photo();
		String gphotoid;
		if (photoEntry.getGphoto$id().isString()) {
			gphotoid = photoEntry.getGphoto$id().asString();
		} else {
			gphotoid = photoEntry.getGphoto$id().get("$t").asString();
		}
		photo.setAppId(APP.GOOGLE, gphotoid);
		Text summary = photoEntry.getSummary();
		if (summary != null && ToolString.isNotBlank(summary.get$t())) {
			photo.setDescription(summary.get$t());
		}
		Text title = photoEntry.getTitle();
		if (title != null && ToolString.isNotBlank(title.get$t())) {
			photo.setTitle(title.get$t());
		}
		if (photoEntry.getGphoto$albumid() != null) {
			photo.setAppParentId(photoEntry.getGphoto$albumid().get$t());
		}
		if (photoEntry.getGphoto$timestamp() != null) {
			// gphoto$timestamp is read as epoch milliseconds, unlike the published text that goes
			// through DateParser. A non-numeric value throws NumberFormatException.
			photo.setDateCreation(new Date(Long.valueOf(photoEntry.getGphoto$timestamp().get$t())));
		}
		if (photoEntry.getGphoto$commentCount() != null) {
			photo.setCommentCount(toInt(photoEntry.getGphoto$commentCount().get$t()));
		}

		MediaGroup mediaGroup = photoEntry.getMedia$group();

		Splittable media$thumbnail = mediaGroup.getMedia$thumbnail();
		// Each thumbnail becomes a version keyed by its longer side, so a 72x48 thumbnail is added
		// under 72.
		if (media$thumbnail.isIndexed()) {
			for (int i = 0; i < media$thumbnail.size(); i++) {
				Splittable splittable = media$thumbnail.get(i);
				MediaThumbnail mediaThumbnail = AutoBeanCodex.decode(factory, MediaThumbnail.class, splittable).as();
				photo.addVersion(Math.max(toInt(mediaThumbnail.getHeight()), toInt(mediaThumbnail.getWidth())), mediaThumbnail.getUrl());
			}
		} else {
			MediaThumbnail mediaThumbnail = AutoBeanCodex.decode(factory, MediaThumbnail.class, media$thumbnail).as();
			photo.addVersion(Math.max(toInt(mediaThumbnail.getHeight()), toInt(mediaThumbnail.getWidth())), mediaThumbnail.getUrl());
		}

		Splittable media$content = mediaGroup.getMedia$content();
		Splittable splittable;
		// When several media$content elements are given, only the first is used.
		if (media$content.isIndexed()) {
			splittable = media$content.get(0);
		} else {
			splittable = media$content;
		}
		String url = splittable.get("url").asString();
		// Without a width the real size is unknown, so three fixed versions are added by appending
		// an imgmax query, such as url?imgmax=1600 recorded under 1600.
		if (splittable.isUndefined("width")) {
			photo.addVersion(1280, url + "?imgmax=1280");
			photo.addVersion(1600, url + "?imgmax=1600");
			photo.addVersion(2048, url + "?imgmax=2048");
		} else {
			int width  = toInt(splittable.get("width"));
			int height = toInt(splittable.get("height"));
			int max    = Math.max(width, height);
			// The content itself is the first sized version, and max is the longer side that the
			// URL's /s<max>/ segment is expected to carry.
			photo.addVersion(width, height, url);

			// smaller versions are obtained by replacing the size segment of the url
			Size originalSize = null;
			// For 1600x1200, max is 1600 and both thresholds pass, so /s1600/ is replaced by
			// /s1280/ and then by /s912/, each with a Size from ToolSize.interpolate. A 1000x800
			// photo gets only the 912 version, and 900x600 gets neither. If the URL has no
			// /s<max>/ segment, replaceAll leaves it unchanged.
			if (height > 1280 || width > 1280) {
				originalSize = new Size(width, height);
				Size size = ToolSize.interpolate(originalSize, 1280);
				photo.addVersion(size, url.replaceAll("/s" + max + "/", "/s1280/"));
			}
			if (height > 912 || width > 912) {
				// originalSize is built lazily, so the 912 step reuses the Size made for 1280 when
				// both steps apply.
				if (originalSize == null) {
					originalSize = new Size(width, height);
				}
				Size size = ToolSize.interpolate(originalSize, 912);
				photo.addVersion(size, url.replaceAll("/s" + max + "/", "/s912/"));
			}
			// In this branch gphoto$height and gphoto$width must be present and numeric, or this
			// throws. Only heights are compared: content 1600x1200 with a full size of 3200x2400
			// adds a version whose URL segment is /s3200/.
			Integer height1 = Integer.valueOf(photoEntry.getGphoto$height().get$t());
			Integer width1 = Integer.valueOf(photoEntry.getGphoto$width().get$t());
			if (height1 > height) {
				photo.addVersion(width1, height1, url.replaceAll("/s" + max + "/", "/s" + Math.max(width1, height1) + "/"));
			}
		}
		return photo;
	}

	/**
	 * google only
	 */
	public Comment transcodeComment(Entry googleComment) {
		String gphotoid;
		if (googleComment.getGphoto$id().isString()) {
			gphotoid = googleComment.getGphoto$id().asString();
		} else {
			gphotoid = googleComment.getGphoto$id().get("$t").asString();
		}
		Comment comment = new Comment(COMMENT.COMMENT);
		comment.setAppId(APP.GOOGLE, gphotoid);
		comment.setContent(googleComment.getContent().get$t());
		comment.setDateCreation(dateParser.parse(googleComment.getPublished().get$t()));

		String googleThumbnail;
		// Only the first author is used when several are given; it is decoded through the
		// inherited decode helper.
		Splittable authorField = googleComment.getAuthor();
		Author author;
		if (authorField.isIndexed()) {
			author = decode(authorField.get(0), Author.class);
		} else {
			author = decode(authorField, Author.class);
		}

		// the user id is the file name of the thumbnail, without its extension
		googleThumbnail = author.getGphoto$thumbnail().get$t();
		// For a thumbnail URL ending in /123456.jpg the guid becomes 123456. A file name without a
		// dot makes the next substring throw StringIndexOutOfBoundsException.
		String guid = googleThumbnail.substring(googleThumbnail.lastIndexOf("/") + 1);
		guid = guid.substring(0, guid.lastIndexOf("."));
		// The same guid serves as the comment's owner id and the SimpleUser id, and the whole
		// thumbnail URL becomes the buddy icon.
		comment.setAppOwnerId(guid);

		com.quarera.common.datamodel.SimpleUser simpleUser = new com.quarera.common.datamodel.SimpleUser(APP.GOOGLE, guid);
		simpleUser.setUserName(author.getName().get$t());
		simpleUser.setBuddyIconUrl(googleThumbnail);
		comment.setAppOwner(simpleUser);
		return comment;
	}

	/**
	 * google only
	 */
	public SimpleUser transcodeSimpleUser(String appUserId, Entry contactEntry) {
		// Returns null when gd$email is missing or empty, since no address is ever set in either
		// case.
		SimpleUser simpleUser = null;
		String address = null;

		if (contactEntry.getGd$email() != null) {
			for (Email email : contactEntry.getGd$email()) {
				address = email.getAddress().toLowerCase();
				if (address.contains("@gmail.")) {
					simpleUser = new com.quarera.common.datamodel.SimpleUser(APP.GOOGLE, address);
					break;
				} else if (address.contains("@yahoo.")) {
					simpleUser = new com.quarera.common.datamodel.SimpleUser(APP.YAHOO, address);
					break;
				}
			}
	
			if (simpleUser == null) {
				if (address != null) {
					simpleUser = new com.quarera.common.datamodel.SimpleUser(APP.OTHER, address);
				} else {
					return null;
				}
			}

			if (simpleUser != null) {
				// A blank title falls back to a name that ToolString.emailToUsername derives from
				// the chosen address.
				String userName = contactEntry.getTitle().get$t();
				if (userName == null || userName.trim().length() == 0) {
					userName = ToolString.emailToUsername(address);
				}
				simpleUser.setUserName(userName);
	
				// Only the first link whose type starts with image is considered, and every link
				// checked must have a non-null type. Its href becomes the icon only when the link
				// has gd$etag, prefixed by token., the APP.GOOGLE value, a dot, appUserId and a
				// dash.
				for (Link link : contactEntry.getLink()) {
					if (link.getType().startsWith("image")) {
						String newEtag = link.getGd$etag();
						if (newEtag != null) {
							simpleUser.setBuddyIconUrl("token." + APP.GOOGLE + "." + appUserId + "-" + link.getHref());
						}
						break;
					}
				}
			}
		}
		return simpleUser;
	} 

	// JSON structure

	public interface Result {
		String getEncoding();
		Feed getFeed();
		String getVersion();
	}
	public interface SingleResult {
		String getEncoding();
		Entry getFeed();
		String getVersion();
	}
	public interface Feed {
		List<Author> getAuthor();
		List<Entry> getEntry();
		Text getGphoto$nickname();
		Int getGphoto$numphotos();
		Text getGphoto$user();
		Text getIcon();
		Text getId();
		Total getOpenSearch$totalResults();
		Text getTitle();
	}
	/**
	 * Holds the fields read from album, photo, comment and contact entries. AutoBean maps
	 * getGphoto$id to the property gphoto$id, which is the name jsonify gives a gphoto:id tag.
	 */
	public interface Entry {
		Splittable getAuthor();
		List<Category> getCategory();
		Text getContent();
		List<GroupMembership> getGContact$groupMembershipInfo();
		SystemGroup getGContact$systemGroup();
		List<Email> getGd$email();
		String getGd$etag();
		Text getGphoto$access();
		Text getGphoto$albumType();
		Text getGphoto$albumid();
		Text getGphoto$bytesUsed();
		Int getGphoto$commentCount();
		Text getGphoto$commentingEnabled();
		Text getGphoto$height();
		Splittable getGphoto$id();
		Text getGphoto$location();
		Text getGphoto$name();
		Text getGphoto$nickname();
		Int getGphoto$numphotos();
		Int getGphoto$numphotosremaining();
		Text getGphoto$timestamp();
		Text getGphoto$user();
		Int getGphoto$viewCount();
		Text getGphoto$width();
		Text getId();
		List<Link> getLink();
		MediaGroup getMedia$group();
		Text getPublished();
		Text getRights();
		Text getSummary();
		Text getTitle();
		Text getUpdated();
		String getXmlns();
		String getXmlns$gphoto();
		String getXmlns$media();
	}
	public interface SingleEntry {
		String getEncoding();
		Entry getEntry();
		String getVersion();
	}

	// ------------------------------------------------------------------------------

	public interface Text {
		/**
		 * $t holds an element's text content, the wrapper name that jsonify gives to text inside a
		 * tag.
		 */
		String get$t();
	}
	/**
	 * Numeric values are kept as raw Splittable and turned into int by the inherited toInt.
	 */
	public interface Int {
		Splittable get$t();
	}
	public interface Total {
		Splittable get$t();
	}
	public interface Author {
		Text getEmail();
		Text getGphoto$thumbnail();
		Text getGphoto$user();
		Text getName();
		Text getUri();
	}
	public interface Link {
		String getGd$etag();
		String getHref();
		String getRel();
		String getType();
	}
	public interface MediaThumbnail {
		Splittable getHeight();
		String getUrl();
		Splittable getWidth();
	}
	/**
	 * Content and thumbnail are Splittable because a group may carry one object or an array of
	 * them.
	 */
	public interface MediaGroup {
		Splittable getMedia$content();
		List<Text> getMedia$credit();
		Text getMedia$description();
		Splittable getMedia$thumbnail();
		Text getMedia$title();
	}
	public interface SystemGroup {
		String getId();
	}
	public interface GroupMembership {
		String getDeleted();
		String getHref();
	}
	public interface Category {
		String getScheme();
		String getTerm();
	}
	public interface Email {
		String getAddress();
		String getPrimary();
		String getRel();
	}


	// ------------------------------------------------------------------------------

	public static String jsonify(String string) {
		/*
		 *  These regexes rewrite the xml so that its tag names match the AutoBean property names.
		 */
		return string
				// <tag type="atom">content</tag> -> <tag>content</tag>
				.replaceAll("<([^<>\\s]+)\\stype[^<>]+>([^<>]+)</\\1>", "<$1>$2</$1>")
				// namespaced tags: <gphoto:id> -> <gphoto$id>
				.replaceAll("(</*)([^<>:\\s]+):([^<>]+)(\\s*/*>)", "$1$2\\$$3$4")
				// for all remaining tags with text contents (<title>value</title> -> <title><$t>value</$t></title>)
				.replaceAll("<([^<>]+)>([^<>]+)</\\1>", "<$1><\\$t>$2</\\$t></$1>")
				// etag attribute: gd:etag= -> gd$etag=
				.replaceAll("gd:etag=", "gd\\$etag=");
	}
}
