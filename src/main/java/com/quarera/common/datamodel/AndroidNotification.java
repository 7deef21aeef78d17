/*
 * Stores one notification record for a device: key, package name, target device or devices, type,
 * texts, links, image URL, location, photo count, campaign and the dates it was received, showed,
 * opened and deleted. The id comes from key and device id, and the creation date from the clock,
 * both set in the constructor. The type is kept as text and turned back into a NOTIFICATION on
 * read; latitude and longitude are kept as text and parsed on each read.
 */
package com.quarera.common.datamodel;

import com.quarera.common.enums.NOTIFICATION;
import com.quarera.common.interfaces.HasDateCreation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AndroidNotification implements Serializable, HasDateCreation {

	public enum FIELD {
		id, deviceId, ownerId, dateCreation
	}
	
	private static final long serialVersionUID = 1L;
	
	private String admin_comments;

	private String campaign;

	private Date dateCreation;

	private Date dateDeleted;

	private Date dateOpened;

	private Date dateReceived;

	private Date dateShowed;

	private String deviceId;

	private List<String> deviceIds;
	
	private Date devicePhotosLowerDate;

	private Date devicePhotosUpperDate;

	private String description;

	private String fullMessage;

	private String id;

	private String intentUri;

	private String key;

	private String largeImageUrl;

	private String lat;

	private String lon;

	private int nbPhotos = 0;


	private String ownerId;

	private String packageName;

	private String ticker;


	private String title;

	
	/**
	 * Enum kept as its text form; getType converts it back.
	 */
	private String type;

	private String urlMessage;
	
	/**
	 * The id joins key and device id with an underscore: key "k1" and device "d9" give "k1_d9",
	 * and a null part shows as "null". A null type throws NullPointerException when its text is
	 * taken.
	 */
	public AndroidNotification(String key, String packageName, String deviceId, NOTIFICATION type) {
		super();
		this.id = key + "_" + deviceId;
		this.packageName = packageName;
		this.setKey(key);
		this.setDeviceId(deviceId);
		this.type = type.toString();
		this.dateCreation = new Date();
	}

	@Override
	public void setDateCreation(Date date) {
	}
	
	public String getAdminComments() {
		return admin_comments;
	}

	public String getCampaign() {
		return campaign;
	}

	@Override
	public Date getDateCreation() {
		return dateCreation;
	}

	public Date getDateDeleted() {
		return dateDeleted;
	}
	
	public Date getDateOpened() {
		return dateOpened;
	}

	public Date getDateReceived() {
		return dateReceived;
	}

	public Date getDateShowed() {
		return dateShowed;
	}

	public String getDescription() {
		return description;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Returns the stored list itself, so changes to it alter this notification.
	 */
	public List<String> getDeviceIds() {
		return deviceIds;
	}

	public Date getDevicePhotosLowerDate() {
		return devicePhotosLowerDate;
	}

	public Date getDevicePhotosUpperDate() {
		return devicePhotosUpperDate;
	}

	public String getFullMessage() {
		return fullMessage;
	}

	public String getId() {
		return id;
	}


	public String getIntentUri() {
		return intentUri;
	}

	public String getKey() {
		return key;
	}

	public String getLargeImageUrl() {
		return largeImageUrl;
	}

	/**
	 * Parses the stored text on each call: "48.85" gives 48.85, while null or text that is not a
	 * number gives null rather than an exception.
	 */
	public Float getLatitude() {
		if (null == lat) {
			return null;
		}
		try {
			return Float.valueOf(lat);
		} catch (NumberFormatException e) {
			;
		}
		return null;
	}

	/**
	 * Same parsing as getLatitude, applied to the longitude text.
	 */
	public Float getLongitude() {
		if (null == lon) {
			return null;
		}
		try {
			return Float.valueOf(lon);
		} catch (NumberFormatException e) {
			;
		}
		return null;
	}

	public int getNbPhotos() {
		return nbPhotos;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getTicker() {
		return ticker;
	}
	
	public String getTitle() {
		return title;
	}

	/**
	 * Any text that does not name a constant, a null included, falls back to NOTIFICATION.other
	 * instead of throwing.
	 */
	public NOTIFICATION getType() {
		try {
			return NOTIFICATION.valueOf(type);
		} catch (Throwable t) {
			return NOTIFICATION.other;
		}
	}

	public String getUrlMessage() {
		return urlMessage;
	}

	public void setAdminComments(String comments) {
		this.admin_comments = comments; 
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	public void setDateDeleted(Date dateDeleted) {
		this.dateDeleted = dateDeleted;
	}

	public void setDateOpened(Date dateOpened) {
		this.dateOpened = dateOpened;
	}

	public void setDateReceived(Date dateReceived) {
		this.dateReceived = dateReceived;
	}

	public void setDateShowed(Date dateShowed) {
		this.dateShowed = dateShowed;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Keeps its own copy of the list, so later changes to the caller's list do not reach it; null
	 * stays null.
	 */
	public void setDeviceIds(List<String> deviceIds2) {
		if (null == deviceIds2) {
			this.deviceIds = null;
		} else {
			this.deviceIds = new ArrayList<String>(deviceIds2);
		}
	}

	public void setDevicePhotosLowerDate(Date devicePhotosLowerDate) {
		this.devicePhotosLowerDate = devicePhotosLowerDate;
	}

	public void setDevicePhotosUpperDate(Date devicePhotosUpperDate) {
		this.devicePhotosUpperDate = devicePhotosUpperDate;
	}

	public void setFullMessage(String fullMessage) {
		this.fullMessage = fullMessage;
	}

	/**
	 * Stores the URL that getLargeImageUrl returns.
	 */
	public void setImageUrl(String imageUrl) {
		this.largeImageUrl = imageUrl;
	}

	public void setIntentUri(String intentUri) {
		this.intentUri = intentUri;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Stored unchecked as text; bad values surface only as null from getLatitude and getLongitude.
	 */
	public void setLatLon(String lat, String lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public void setNbPhotos(int size) {
		this.nbPhotos = size;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUrlMessage(String url) {
		this.urlMessage = url;
	}
	
	/**
	 * Prints the type text as stored, even when getType would report other.
	 */
	@Override
	public String toString() {
		return id + " - " + getDeviceId() + " - " + type + " - " + dateCreation + " - " + intentUri + " - " + description;
	}

	/**
	 * Runs the four-argument constructor first, so id, type and creation date are set before the
	 * link, title and description.
	 */
	public AndroidNotification(String key, String packageName, String deviceId, NOTIFICATION type, String intentUri, String title, String description) {
		this(key, packageName, deviceId, type);
		this.intentUri = intentUri;
		this.title = title;
		this.description = description;
	}


}
