/*
 * Holds one comment a user wrote on a commentable object, tying together the author, the target
 * object and its type, the app the comment came from and the owners involved. Identity comes from
 * the app and appId pair. setAppId fills both at once, and equals, hashCode, getIds and
 * getFullAppId all build on that pair. While the pair is unset they fall back to object identity,
 * an empty list or null. getField maps a few FIELD keys to getters for generic lookups, and copy
 * takes over another Comment's state.
 */
package com.quarera.common.datamodel;

import com.quarera.common.enums.APP;
import com.quarera.common.enums.COMMENT;
import com.quarera.common.enums.JCLASS;
import com.quarera.common.interfaces.AppModel;
import com.quarera.common.interfaces.Commentable;
import com.quarera.common.interfaces.HasDateCreation;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Comment implements Serializable, Thumbable, AppModel, HasDateCreation {
	private static final long serialVersionUID = 1L;

	/**
	 * Keys for getField; only type, app, objectId, ownerId and appUserId are answered, and the
	 * others yield null.
	 */
	public enum FIELD {
		all, objectType, type, app, objectId, ownerId, objectAppOwnerId, appUserId
	}

	private String ownerId; // ID of the user who wrote the comments

	private Date creationDate;

	private Commentable object;
	private String objectId;

	// Author of the Object
	private String objectAppOwnerId;

	private JCLASS objectType;

	private COMMENT type;
	private String content;

	private APP app;
	private String appId;
	private String appUserId;

	private SimpleUser appOwner;

	private String appOwnerId; // knowledge about the owner of the corresponding
								// app data (ex: gallery content)
	private String objectParentId;

	public COMMENT getType () {
		return type;
	}

	public void setType (COMMENT type) {
		this.type = type;
	}

	protected Comment () {}

	public Comment (COMMENT typeData) {
		this.setType (typeData);
	}

	public void setOwnerId (String id) {
		this.ownerId = id;
	}

	public String getOwnerId () {
		return ownerId;
	}

	@Override
	public Date getDateCreation () {
		return creationDate;
	}

	@Override
	public void setDateCreation (Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getContent () {
		return content;
	}

	public void setContent (String content) {
		this.content = content;
	}

	public void setObjectType (JCLASS type) {
		this.objectType = type;
	}

	public void setObjectType (Class<?> jclass) {
		this.objectType = JCLASS.valueOf(jclass);
	}

	/**
	 * Requires objectType to have been set, otherwise the null dereference throws
	 * NullPointerException; returns the Java class, not the JCLASS value passed to the setter.
	 */
	public Class<?> getObjectType () {
		return objectType.getJavaClass();
	}

	public void setObjectId (String objectId) {
		this.objectId = objectId;
	}

	public String getObjectId () {
		return objectId;
	}

	@Override
	public String toString () {
		// Unset fields print as the text null, so a comment with no app starts with null-null-.
		return app + "-" + appId + "-" + ownerId + "-" + getContent();
	}

	@Override
	public List<String> getIds () {
		List<String> ids = new ArrayList<String> ();
		// getId here always returns null, so the list holds at most the full app id and stays
		// empty until setAppId has run.
		if (getId() != null) {
			ids.add(String.valueOf(getId()));
		}
		if (appId != null) {
			ids.add(getFullAppId());
		}
		return ids;
	}

	@Override
	public String getDirectUrl (int reqWidth, int reqHeight) {
		return null;
	}

	@Override
	public String getThumbTitle () {
		return null;
	}

	@Override
	public boolean isUpdated () {
		// Counts as updated as soon as a creation date is present.
		return creationDate != null;
	}

	@Override
	public void copy (Model model) {
		// Throws ClassCastException for any model that is not a Comment; fields are shared by
		// reference, and appOwner keeps its current value.
		Comment input = (Comment) model;
		content = input.content;
		creationDate = input.creationDate;
		object = input.object;
		objectId = input.objectId;
		objectType = input.objectType;
		ownerId = input.ownerId;
		type = input.type;
		app = input.app;
		appId = input.appId;
		appUserId = input.appUserId;
		appOwnerId = input.appOwnerId;
		objectParentId = input.objectParentId;
		objectAppOwnerId = input.objectAppOwnerId;
	}

	@Override
	public boolean isPersisted () {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getField (Enum<?> inputField) {
		Object result = null;
		// Compared by identity, so a constant of another enum with the same name falls through to
		// the unmapped branch.
		if (inputField == FIELD.type) {
			result = getType();
		} else if (inputField == FIELD.app) {
			result = getApp();
		} else if (inputField == FIELD.objectId) {
			result = getObjectId();
		} else if (inputField == FIELD.ownerId) {
			result = getOwnerId();
		} else if (inputField == FIELD.appUserId) {
			result = getAppUserId();
		} else {
			System.out.println("Comment unmapped field : " + inputField.getClass() + "." + inputField);
		}
		// Unchecked cast: the caller's T must match the getter's type, or a ClassCastException
		// surfaces at the call site; unmapped fields return null.
		return (T) result;
	}

	@Override
	public boolean equals (Object obj) {
		if (obj != null && obj instanceof Comment) {
			Comment mc = (Comment) obj;
			// Two comments match when their apps are the same constant and this appId is non-null
			// and equal to the other's; otherwise only the same instance matches, since the
			// superclass is Object.
			return (this.app == mc.app && appId != null && appId.equals(mc.appId)) || super.equals(obj);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode () {
		// Uses the same app and appId pair as equals when both are set, else the identity hash.
		return (app != null && appId != null) ? (app.hashCode() + appId.hashCode()) : super.hashCode();
	}

	@Override
	public APP getApp () {
		return app;
	}

	@Override
	public String getAppId () {
		return appId;
	}

	@Override
	public void setAppId (APP app, String appId) {
		// Both values are required together, so ids and app-based equality never see one without
		// the other.
		if (app == null || appId == null) {
			throw new IllegalArgumentException ("app and appId can't be null");
		}
		this.app = app;
		this.appId = appId;

	}

	@Override
	public String getFullAppId () {
		// For an appId of 42 this yields APPID-, then the app's string form, then -42; null while
		// no appId is set.
		return this.appId != null ? "APPID-" + this.app + "-" + this.appId : null;
	}

	public String getAppOwnerId () {
		return appOwnerId;
	}

	public String getFullAppOwnerId () {
		// Same format as getFullAppId but with appOwnerId, still prefixed by this comment's own
		// app.
		return this.appOwnerId != null ? "APPID-" + this.app + "-" + this.appOwnerId : null;
	}

	public void setAppOwnerId (String appOwnerId) {
		this.appOwnerId = appOwnerId;
	}

	public String getObjectParentId () {
		return objectParentId;
	}

	public void setObjectParentId (String objectParentId) {
		this.objectParentId = objectParentId;
	}

	public String getObjectAppOwnerId () {
		return objectAppOwnerId;
	}

	public void setObjectAppOwnerId (String objectAppOwnerId) {
		this.objectAppOwnerId = objectAppOwnerId;
	}

	@Override
	public boolean isTemporary () {
		return false;
	}

	@Override
	public String getAppUserId () {
		return appUserId;
	}

	@Override
	public void setAppUserId (String appUserId) {
		this.appUserId = appUserId;
	}

	public Commentable getObject () {
		return object;
	}

	public void setObject (Commentable object) {
		this.object = object;
	}

	@Override
	public String getId () {
		// No own id: ids and equality rely on the app id instead, and setId below ignores its
		// argument.
		return null;
	}

	@Override
	public void setId (String num) {
	}

	public SimpleUser getAppOwner () {
		return appOwner;
	}

	public void setAppOwner (SimpleUser appOwner) {
		this.appOwner = appOwner;
	}

}
