/*
 * Persistent photo collection (logged as a playlist) holding an ordered list of photo ids and a
 * map from each stored photo id to that photo's full app id, used to reject duplicates and to find
 * photos by imported id. The cover is kept as the chosen photo's id plus a copy of its version
 * set, from which getCover rebuilds a Photo and getDirectUrl picks a size. Access is decided by
 * mainOwnerId and privacy, and a public URL path is formed from owner, id and a secret. addPhoto,
 * update and removePhotos keep the id list and the id map in step.
 */
package com.quarera.common.datamodel;

import com.google.appengine.api.datastore.Text;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.PRIVACY;
import com.quarera.common.interfaces.HasCover;
import com.quarera.common.interfaces.HasDateCreation;
import com.quarera.common.interfaces.HasDescription;
import com.quarera.common.interfaces.HasPrivacy;
import com.quarera.common.interfaces.HasSize;
import com.quarera.common.interfaces.HasTitle;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Zest  implements Serializable, Thumbable, HasTitle, HasDescription, HasCover, HasDateCreation, HasPrivacy, HasSize {

	private static final long serialVersionUID = 1L;

	public enum FIELD {
		all, title, description, photoIds, mainOwnerId, mainPhotoId, privacy, id, updateDate, type, photoAppIds, creationDate, secret
	}
	
	/**
	 * Stored in the type field as the constant's name; getType turns it back.
	 */
	public static enum TYPE {
		NORMAL,
		AUTO,
		AUTO_LIKE;
	}
	
	/**
	 * Numeric datastore id, exposed as a String by getId and getIds.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Override
	public String getId() {
		return id != null ? id.toString() : null;
	}

	@Override
	public void setId(String id) {
		if (id == null) {
			this.id = null;
		} else {
			// Long.valueOf throws NumberFormatException for non-numeric ids.
			this.id = Long.valueOf(id);
		}
	}

	@Persistent(defaultFetchGroup = "true")
	private List<String> photoIds;

	public List<String> getPhotoIds() {
		if (photoIds == null) {
			photoIds = new ArrayList<String>();
		}
		// Read-only view; additions and removals go through addPhoto and removePhotos so
		// photoAppIds stays consistent.
		return Collections.unmodifiableList(photoIds);
	}

	@Override
	public String getFullAppId() {
		return id == null? null : ToolString.getFullAppId(APP.QUARERA, id.toString());
	}

	@Override
	public int getSize() {
		return photoIds == null ? 0 : photoIds.size();
	}

	@Persistent
	private String mainPhotoId;

	/**
	 * Snapshot of the cover photo's versions, serialized with this entity so the cover can be
	 * shown without loading the Photo.
	 */
	@Persistent(defaultFetchGroup = "true", serialized = "true")
	private SortedSet<PhotoVersion> mainPhotoVersionSet;

	@Override
	public void setCover(Photo mainPhoto) {
		if (mainPhoto != null) {
			mainPhotoId = mainPhoto.getId();
			// copy the version set so the cover does not share the photo's set
			mainPhotoVersionSet = new TreeSet<PhotoVersion>();
			mainPhotoVersionSet.addAll(mainPhoto.getVersionSet());
		} else {
			mainPhotoId = null;
			mainPhotoVersionSet = null;
		}
	}

	@Override
	public Photo getCover() {
		// Builds a new Photo from the stored id and version set, titled with this collection's
		// title; without a cover the shared default photo is returned.
		Photo mainPhoto;
		if (mainPhotoVersionSet != null) {
			mainPhoto = new Photo();
			mainPhoto.setId(mainPhotoId);
			mainPhoto.setVersionSet(mainPhotoVersionSet);
			mainPhoto.setTitle(title);
		} else {
			mainPhoto = Photo.getDefaultPhoto();
		}
		return mainPhoto;
	}

	@Override
	public String getDirectUrl(int reqWidth, int reqHeight) {
		if (mainPhotoVersionSet != null && !mainPhotoVersionSet.isEmpty()) {
			// select the first photoVersion from user's request size
			for (PhotoVersion photoVersion : mainPhotoVersionSet) {
				// Versions are tried in the set's sort order and the first within 90% of the
				// request wins, either on both width and height or on the larger side; for a
				// 200x100 request a 190x95 version passes (190 >= 180, 95 >= 90).
				if ((photoVersion.getWidth() != null &&
					(photoVersion.getWidth() >= 0.9 * reqWidth) &&
					(photoVersion.getHeight() >= 0.9 * reqHeight)) ||
					(photoVersion.getMaxSize() >= Math.max(reqWidth, reqHeight) * 0.9)) {
					return photoVersion.getUrl();
				}
			}
			// fall back to the last photoVersion of the set
			return mainPhotoVersionSet.last().getUrl();
		} else {
			// No cover versions: a fixed default image path.
			return "/images/default_photo.png";
		}
	}

	// owner user id
	@Persistent
	private String mainOwnerId;

	public void setMainOwnerId(String ownerId) {
		this.mainOwnerId = ownerId;
	}

	public String getMainOwnerId() {
		return mainOwnerId;
	}

	@Override
	public String getThumbTitle() {
		return getTitle();
	}

	@Persistent
	private String title;

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Persistent
	private Text description;

	@Override
	public void setDescription(String description) {
		this.description = new Text(description);
	}

	@Override
	public String getDescription() {
		return description != null ? description.getValue() : null;
	}

	@Override
	public Zest clone() {
		Zest newZest = new Zest();
		newZest.copy(this);
		return newZest;
	}

	@Override
	public void copy(Model model) {
		Zest zest = (Zest) model;
		this.id = zest.id;
		// Collections and the description are copied, not shared, so editing the copy leaves the
		// source unchanged; the id is copied too, so the copy equals the source.
		this.photoIds = zest.photoIds == null ? null : new ArrayList<String>(zest.photoIds);
		this.mainPhotoId = zest.mainPhotoId;
		this.mainPhotoVersionSet = zest.mainPhotoVersionSet == null ? null : new TreeSet<PhotoVersion>(
				zest.mainPhotoVersionSet);
		this.title = zest.title;
		this.secret = zest.secret;
		this.description = zest.description == null ? null : new Text(zest.description.getValue());
		this.mainOwnerId = zest.mainOwnerId;
		this.privacy = zest.privacy;
		this.photoAppIds = zest.photoAppIds != null ? new HashMap<String, String>(zest.photoAppIds) : null;
		this.creationDate = zest.creationDate;
		this.updateDate = zest.updateDate;
		this.type = zest.type;
	}

	public String toString() {
		return id + "-" + title;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result;
		// Uses instanceof, so subclasses can compare equal; without an id, equality falls back to
		// identity.
		if (obj == null || !(obj instanceof Zest)) {
			result = false;
		} else {
			Zest o_zest = (Zest) obj;
			if (id != null && id.equals(o_zest.id)) {
				result = true;
			} else {
				result = super.equals(obj);
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : super.hashCode();
	}

	public boolean isReadableBy(User user) {
		// The owner can always read; others only when privacy is PUBLIC, which is also what
		// getPrivacy reports as PRIVATE when unset.
		return getMainOwnerId().equals(user.getId()) || getPrivacy() == PRIVACY.PUBLIC;
	}

	public boolean isEditableBy(User user) {
		// A collection with no owner can be edited by anyone.
		return mainOwnerId == null || mainOwnerId.equals(user.getId());
	}

	@Override
	public boolean isPersisted() {
		return id != null;
	}

	public String getMainPhotoId() {
		return mainPhotoId;
	}

	@Override
	public boolean isUpdated() {
		return mainOwnerId != null;
	}

	@Override
	public List<String> getIds() {
		List<String> ids = new ArrayList<String>();
		if (getId() != null) {
			ids.add(String.valueOf(id));
			ids.add(String.valueOf(ToolString.getFullAppId(APP.QUARERA, id.toString())));
		}
		return ids;
	}

	/**
	 * Only persisted photos are added, and a photo is refused when its id is already listed or its
	 * full app id is already mapped, so the same imported photo stored under another id is not
	 * added twice.
	 */
	public void addPhoto(Photo photo) {
		if (photoIds == null) {
			photoIds = new ArrayList<String>();
		}
		if (photoAppIds == null) {
			photoAppIds = new HashMap<String, String>();
		}
		if (!photo.isPersisted()) {
			System.out.println(photo + " is not persisted, not adding it to playlist " + this);
		} else if (photoIds.contains(photo.getId()) || photoAppIds.containsValue(photo.getFullAppId())) {
			// photo having id or one of it's imported id already added
			System.out.println(photo + " already added, not adding it again to playlist " + this);
		} else {
			// Both structures are written together so lookups by id or by full app id agree.
			photoIds.add(photo.getId());
			photoAppIds.put(photo.getId(), photo.getFullAppId());
		}
	}
	
	/**
	 * Refreshes the full app id stored for this photo id without changing the id list.
	 */
	public void update(Photo photo) {
		if (photoAppIds == null) {
			photoAppIds = new HashMap<String, String>();
		}
		photoAppIds.put(photo.getId(), photo.getFullAppId());
	}

	/**
	 * Reverse lookup by linear scan of the map values; returns the first matching photo id, or
	 * null when the map is absent or nothing matches.
	 */
	public String getPersistedPhotoId(String fullAppId) {
		if (photoAppIds != null) {
			for (Map.Entry<String, String> photoAppIdsEntry : photoAppIds.entrySet()) {
				if (fullAppId.equals(photoAppIdsEntry.getValue())) {
					return photoAppIdsEntry.getKey();
				}
			}
		}
		return null;
	}

	public void removePhotos(Photo photo) {
		if (photoIds != null) {
			// An unsaved photo is matched through its full app id; the resolved id is then removed
			// from both the list and the map.
			String photoId = photo.isPersisted() ? photo.getId() : getPersistedPhotoId(photo.getFullAppId());
			if (photoId != null){
				photoIds.remove(photoId);				
			}
			if (photoAppIds != null) {
				photoAppIds.remove(photoId);
			}
		}
	}

	public void deleteZest() {
		// Prefixing the owner id makes it differ from the owner's real id, so isEditableBy and the
		// owner check in isReadableBy no longer match.
		mainOwnerId = "TRASHED" + mainOwnerId;
	}

	@Persistent
	private PRIVACY privacy;

	@Override
	public void setPrivacy(PRIVACY privacy) {
		this.privacy = privacy;
	}

	@Override
	public PRIVACY getPrivacy() {
		// An unset privacy reads as PRIVATE.
		return privacy == null ? PRIVACY.PRIVATE : privacy; 
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getField(Enum<?> field) {
		T value = null;
		FIELD zestField = (FIELD) field;
		// Only some FIELD constants are mapped; the rest are logged and return null.
		switch (zestField) {
		case mainOwnerId:
			value = (T) getMainOwnerId();
			break;
		case photoIds:
			value = (T) getPhotoIds();
			break;
		case description:
			value = (T) getDescription();
			break;
		case mainPhotoId:
			value = (T) getMainPhotoId();
			break;
		case privacy:
			value = (T) getPrivacy();
			break;
		case title:
			value = (T) getTitle();
			break;
		case id:
			value = (T) getId();
			break;
		case secret:
			value = (T) getSecret();
			break;
		default:
			System.out.println("Zest unmapped field : " + field);		
		}
		return value;
	}

	@Persistent
	private Date creationDate;

	@Override
	public void setDateCreation(Date creationDate) {
		this.creationDate = creationDate;
	}

	@Override
	public Date getDateCreation() {
		return creationDate;
	}

	@Persistent
	private Date updateDate;

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	@Override
	public boolean isCoverSet() {
		return mainPhotoId != null;
	}

	@Persistent
	private String type;

	public void setType(TYPE type) {
		this.type = type.toString();
	}

	public TYPE getType() {
		TYPE type;
		// A null or unknown stored name makes valueOf throw; the error is logged and NORMAL is
		// returned.
		try {
			type = TYPE.valueOf(this.type);
		} catch (Throwable e) {
			System.out.println("failed to get valueOf " + this.type);
			type = TYPE.NORMAL;
		}
		return type;
	}

	@Override
	public boolean isTemporary() {
		return false;
	}

	/**
	 * Maps stored photo id to that photo's full app id; serialized with the entity and created
	 * lazily.
	 */
	@Persistent(defaultFetchGroup = "true", serialized = "true")
	private Map<String, String> photoAppIds;

	public Map<String, String> getPhotoAppIds() {
		if (photoAppIds == null) {
			photoAppIds = new HashMap<String, String>();
		}
		return photoAppIds;
	}

	@Persistent
	private String secret;

	public String getSecret() {
		// With no secret set, the fixed string "secret" is used, so URLs built from it are still
		// well formed.
		return secret == null ? "secret" : secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
	
	public String getPublicUrlPath() {
		// Path segments are owner id, collection id and secret, in that order.
		return ToolString.toUrl("playlists", getMainOwnerId(), getId(), getSecret());
	}
	
	public boolean isFavoritePlaylist(User user) {
		// True for AUTO_LIKE collections, or when this id equals the one the user stores as their
		// auto-liked playlist id.
		return getType() == TYPE.AUTO_LIKE || (id != null && id.toString().equals(user.getString(User.FIELD.playlistAutoLikedId)));
	}
	
}
