package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBean;
import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.enums.APP;
import com.quarera.common.interfaces.DateParser;
import com.quarera.common.tool.ToolString;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes 500px API JSON. A user's photos are grouped into one album per 500px category; the
 * album id is "userId-category-categoryNumber".
 */
public class Px500 extends Decoder<Px500.Px500JsonFactory> {

	public interface Px500JsonFactory extends AutoBeanFactory {
		AutoBean<UserResult>    userResult();
		AutoBean<PhotoResult>   photoResult();
		AutoBean<FriendsResult> friendsResult();
	}

	public interface User {
		int getId();
		String getUsername();
		String getFullname();
		String getUserpic_url();
	}

	public interface UserResult {
		User getUser();
	}

	public interface FriendsResult {
		int getFriends_count();
		List<User> getFriends();
	}

	public interface Photo {
		int getId();
		String getName();
		String getDescription();
		int getCategory();
		String getCreated_at();
		String getImage_url();
		int getWidth();
		int getHeight();
		int getTimes_viewed();
		int getVotes_count();
		int getComments_count();
		User getUser();
	}

	public interface PhotoResult {
		int getCurrent_page();
		int getTotal_pages();
		int getTotal_items();
		List<Photo> getPhotos();
	}

	/**
	 * The categories of 500px by number, with the name that the "only" filter takes. 0 comes first:
	 * it is asked for without a filter.
	 */
	public static final Map<Integer, String> categories;
	static {
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		map.put(0, "Uncategorized");
		map.put(10, "Abstract");
		map.put(11, "Animals");
		map.put(5, "Black and White");
		map.put(1, "Celebrities");
		map.put(9, "City and Architecture");
		map.put(15, "Commercial");
		map.put(16, "Concert");
		map.put(20, "Family");
		map.put(14, "Fashion");
		map.put(2, "Film");
		map.put(24, "Fine Art");
		map.put(23, "Food");
		map.put(3, "Journalism");
		map.put(8, "Landscapes");
		map.put(12, "Macro");
		map.put(18, "Nature");
		map.put(4, "Nude");
		map.put(7, "People");
		map.put(19, "Performing Arts");
		map.put(17, "Sport");
		map.put(6, "Still Life");
		map.put(21, "Street");
		map.put(26, "Transportation");
		map.put(13, "Travel");
		map.put(22, "Underwater");
		map.put(27, "Urban Exploration");
		map.put(25, "Wedding");
		categories = Collections.unmodifiableMap(map);
	}

	private final DateParser dateParser;

	public Px500(Px500JsonFactory factory, DateParser dateParser) {
		super(factory);
		this.dateParser = dateParser;
	}

	public SimpleUser transcodeSimpleUser(User user) {
		SimpleUser simpleUser = new SimpleUser(APP.PX500, String.valueOf(user.getId()));
		simpleUser.setUserName(ToolString.isNotBlank(user.getFullname()) ? user.getFullname() : user.getUsername());
		if (ToolString.isNotBlank(user.getUserpic_url())) {
			simpleUser.setBuddyIconUrl(user.getUserpic_url());
		}
		return simpleUser;
	}

	public com.quarera.common.datamodel.Photo transcodePhoto(Photo pxPhoto) {
		com.quarera.common.datamodel.Photo photo = new com.quarera.common.datamodel.Photo();
		photo.setAppId(APP.PX500, String.valueOf(pxPhoto.getId()));
		photo.setTitle(pxPhoto.getName());
		photo.setDescription(pxPhoto.getDescription());
		if (pxPhoto.getUser() != null) {
			photo.setAppOwnerId(String.valueOf(pxPhoto.getUser().getId()));
			photo.setAppOwner(transcodeSimpleUser(pxPhoto.getUser()));
		}
		if (pxPhoto.getCreated_at() != null) {
			photo.setDateCreation(dateParser.parse(pxPhoto.getCreated_at()));
		}
		photo.setViewCount(pxPhoto.getTimes_viewed());
		photo.setLikeCount(pxPhoto.getVotes_count());
		photo.setCommentCount(pxPhoto.getComments_count());
		photo.setPageUrl("http://500px.com/photo/" + pxPhoto.getId());
		photo.addVersion(pxPhoto.getWidth(), pxPhoto.getHeight(), pxPhoto.getImage_url());
		return photo;
	}

	/**
	 * One album for the category. The unfiltered answer of category 0 holds photos of every
	 * category, so its size counts the photos of category 0 only; the others take the total.
	 * The cover is the first photo of the category.
	 */
	public Album transcodeAlbum(Integer category, PhotoResult result) {
		Album album = new Album();
		Photo first = null;
		int size = 0;
		for (Photo pxPhoto : result.getPhotos()) {
			if (pxPhoto.getCategory() == category.intValue()) {
				if (first == null) {
					first = pxPhoto;
				}
				size++;
			}
		}
		album.setSize(category == 0 ? size : result.getTotal_items());
		album.setTitle(categories.get(category));
		if (first != null) {
			com.quarera.common.datamodel.Photo cover = transcodePhoto(first);
			String userId = cover.getAppOwnerId();
			album.setAppId(APP.PX500, userId + "-category-" + category);
			album.setAppOwnerId(userId);
			album.setDateCreation(cover.getDateCreation());
			cover.setAppParentId(userId + "-category-" + category);
			album.setCover(cover);
		}
		return album;
	}
}
