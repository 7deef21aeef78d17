/*
 * Holds one album as fetched from an app: its app and app id, owner, title, description, dates,
 * size, cover photo, privacy, type, search index text and secret. Identity rests on app plus appId
 * alone: getId, getFullAppId, equals and hashCode all read that pair, so set it with setAppId
 * before putting an album in a hash set or map. clone builds a new Album and fills it through
 * copy, which copies field by field. isStream groups several album types.
 */
package com.quarera.common.datamodel;

import com.quarera.common.enums.APP;
import com.quarera.common.enums.PRIVACY;
import com.quarera.common.interfaces.AppModel;
import com.quarera.common.interfaces.HasDateCreation;
import com.quarera.common.interfaces.HasDescription;
import com.quarera.common.interfaces.HasIndex;
import com.quarera.common.interfaces.HasSize;
import com.quarera.common.interfaces.HasTitle;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class Album implements Serializable,Thumbable,Model,AppModel,HasTitle,HasDescription,HasDateCreation,HasSize,HasIndex {

	/**
	 * Criteria.isValid looks for a getX or isX method named after each constant, so renaming a
	 * constant or a getter changes which fields get checked against an album.
	 */
	public enum FIELD {
		all, app, appId, creationDate, size, title, type, mainPhotoUrls, description, appOwnerId, ownerId, privacy, appUserId
	}

	public static enum TYPE {
		DEFAULT, TAGGED, PAGE, WALL, DATELIMIT, MOBILE, PROFILE,STREAM
	}
	
	private static final long serialVersionUID = 1L;
	
	private String appId;
	
	private APP app;

	private String appOwnerId;

	private String appMainPhotoId;

	private String ownerId;

	private String description;
	
	private String pageUrl;

	private TYPE type;

	private Date creationDate;

	private Date importDate;

	private int size;
	
	private Photo coverPhoto;

	private String title;

	private List<String> appOwnerIds;

	private String appOwnerName;

	private String index;
	
	private String secret;
		
	private String appUserId;

	private PRIVACY privacy;
		
	public Album(){
	}
	
	/**
	 * Appends words separated by spaces; blank input is ignored. Adding "a" to no index gives "a",
	 * then adding "b" gives "a b".
	 */
	@Override
	public void addIndex(String index) {
		if (ToolString.isNotBlank(index)){
			if (null==this.index){
				this.index = index;
			} else {
				this.index += " "+index;
			}
		}
	}
	
	/**
	 * Goes through copy, so it carries exactly the fields that copy carries.
	 */
	@Override 
	public Object clone(){
		Album clone = new Album();
		clone.copy(this);
		return clone;
	}

	/**
	 * Throws ClassCastException if the model is not an Album. The app and appId pair is taken only
	 * when the source has both; otherwise this album keeps its own pair.
	 */
	@Override
	public void copy(Model model) {
		Album sourceAlbum = (Album) model;
		if (null!=sourceAlbum.app && null!=sourceAlbum.appId){
			this.setAppId(sourceAlbum.app, sourceAlbum.appId);
		}		
		this.setDescription(sourceAlbum.getDescription());
		this.setOwnerId(sourceAlbum.ownerId);
		this.setAppUserId(sourceAlbum.appUserId);
		this.setAppOwnerId(sourceAlbum.appOwnerId);
		this.setAppMainPhotoId(sourceAlbum.appMainPhotoId);
		this.setPageUrl(sourceAlbum.pageUrl);
		this.setSize(sourceAlbum.size);
		this.setTitle(sourceAlbum.title);
		this.setType(sourceAlbum.type);
		this.setPrivacy(sourceAlbum.privacy);
		this.setDateCreation(sourceAlbum.getDateCreation());
		// The list itself is assigned, not rebuilt, so both albums share one list and a change
		// made through either shows in the other.
		this.appOwnerIds = sourceAlbum.appOwnerIds;
		this.index = sourceAlbum.index;
		this.secret = sourceAlbum.secret;
	}
	
	/**
	 * Two albums with the same app and appId are equal whatever else differs. If this album lacks
	 * either part, or the pair differs, only the same instance counts as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (null == o || !(o instanceof Album)) {
			return false;
		} else {
			Album concreteModel = (Album) o;
			if (null != app && null != appId) {
				if (app.equals(concreteModel.app) && appId.equals(concreteModel.appId)) {
					return true;
				}
			}
			return super.equals(o);
		}
	}
	
	@Override
	public APP getApp() {
		return app;
		
	}
	
	@Override
	public String getAppId() {
		return appId;
	}

	public String getAppOwnerId() {
		return appOwnerId;
	}
	
	@Override
	public String getAppUserId() {
		return appUserId;
	}

	@Override
	public Date getDateCreation() {
		return creationDate;
	}

	@Override
	public String getDescription() {
		return description;
	}
	
	/**
	 * A cover photo supplies the URL for the given type and category; without one the default
	 * image path is returned.
	 */
	@Override
	public String getDirectUrl(int type, int category) {
		if (null != coverPhoto){
			return coverPhoto.getDirectUrl(type, category);
		}
		return "/images/default_photo.png";
	}
		
	/**
	 * With appId "abc" this gives "APPID-" followed by the app, then "-abc"; a null part prints as
	 * "null".
	 */
	@Override
	public String getFullAppId() {
		return "APPID-" + getApp() + "-" + getAppId();
	}
	
	public String getFullAppOwnerId() {
		return ToolString.getFullAppId(app, appOwnerId);
	}

	/**
	 * Derived from app and appId, with no stored id. If appId is "abc", whose hashCode is 96354,
	 * the id is the absolute hash of the app's name plus 96354, written as text. It is null unless
	 * both parts are set.
	 */
	@Override
	public String getId() {
		if (null != app && null != appId) {
			return String.valueOf(Math.abs(app.name().hashCode()) + Math.abs(appId.hashCode()));
		} else {
			return null;
		}
	}

	/**
	 * An unset index reads as the empty string rather than null.
	 */
	@Override
	public String getIndex() {
		if (index != null) {
			return index;
		} else {
			return "";
		}
	}
	
	public String getOwnerId() {
		return ownerId;
	}

	public String getPageUrl() {
		return pageUrl;
	}
	
	/**
	 * A null or blank secret reads as "private".
	 */
	public String getSecret() {
		if (ToolString.isBlank(secret)) {
			return "private";
		}
		return secret;
	}
	
	@Override
	public int getSize() {
		return size;
	}
	
	@Override
	public String getThumbTitle() {
		return getTitle();
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	public TYPE getType() {
		return type;
	}

	/**
	 * Uses only the app's hash when app and appId are both set, so albums that equals matches by
	 * that pair share a hash. Otherwise it falls back to the identity hash.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		if (null != app && null != appId) {
			hashCode += app.hashCode();
		}
		if (0 != hashCode) {
			return hashCode;
		} else {
			return super.hashCode();
		}
	}
	
	@Override
	public boolean isPersisted() {
		return false;
	}

	/**
	 * isStream is true for these five types and false for DEFAULT, PAGE, DATELIMIT or a null type.
	 */
	private static final EnumSet<TYPE> STREAM_TYPES = EnumSet.of(
			TYPE.MOBILE, TYPE.WALL, TYPE.PROFILE, TYPE.TAGGED, TYPE.STREAM);

	
	public boolean isStream() {
		return (null != type && STREAM_TYPES.contains(type));
	}
	
	@Override
	public void setAppId(APP app, String appId) {
		this.app = app;
		this.appId = appId;
	}

	public void setAppMainPhotoId(String appMainPhotoId) {
		this.appMainPhotoId = appMainPhotoId;
	}

	public void setAppOwnerId(String appOwnerId) {
		this.appOwnerId = appOwnerId;
	}
	
	@Override
	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public Photo getCover() {
		return coverPhoto;
	}

	public void setCover(Photo coverPhoto) {
		this.coverPhoto = coverPhoto;
	}

	public void setAppOwnerName(String appOwnerName) {
		this.appOwnerName = appOwnerName;
	}

	public Date getDateImport() {
		return importDate;
	}

	public void setDateImport(Date importDate) {
		this.importDate = importDate;
	}

	public PRIVACY getPrivacy() {
		return privacy;
	}

	public void setPrivacy(PRIVACY privacy) {
		this.privacy = privacy;
	}
		
	@Override
	public void setDateCreation(Date creationDate) {
		this.creationDate = creationDate;
	}
	
	@Override
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public void setId(String id) {
		System.out.println("not setting album id : " + id);
	}
	
	/**
	 * String.valueOf turns the argument into text. A null argument leaves the owner id null, so
	 * copying an album with no owner keeps it without an owner.
	 */
	public <T> void setOwnerId(T o) {
		this.ownerId = null == o ? null : String.valueOf(o);
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	
	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setType(TYPE type) {
		this.type = type;
	}

	public String toString() {
		return getApp()+"-"+getAppId()+"-"+getTitle();
	}
}
