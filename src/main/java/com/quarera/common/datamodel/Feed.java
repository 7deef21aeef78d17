/*
 * A JDO-persisted feed record whose store identity is a generated numeric id but whose equality
 * rests on its feedKey. It holds a duplicate-free list of followed account full app ids, a
 * separate serialized map, a name, an image URL and the name of the Photo field used for dating.
 * Model methods expose the id as a string and copy content fields between feeds.
 */
package com.quarera.common.datamodel;

import com.quarera.common.enums.APP;
import com.quarera.common.interfaces.Model;
import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Feed implements Serializable, Model {
	private static final long serialVersionUID = -4551878763055069713L;

	/**
	 * Serialized into a single stored value and loaded with the default fetch group; the getter
	 * creates it lazily.
	 */
	@Persistent(defaultFetchGroup = "true", serialized = "true")
	private Map<String, String> accountsFollowedMap;

	@Persistent
	private List<String> accountsFollowed;

	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	@PrimaryKey
	private Long id;

	@Persistent
	private String photoDateField;

	@Persistent
	private String feedKey;

	@Persistent
	private String name;

	@Persistent
	private String imageUrl;
	
	protected Feed() {
		
	}

	public Feed(String feedKey, String name) {
		this.feedKey = feedKey;
		this.name = name;
	}

	public List<String> getAccountsFollowed() {
		return accountsFollowed;
	}

	public String getFeedKey() {
		return feedKey;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id == null ? null : id.toString();
	}
	
	@Override
	public List<String> getIds() {
		// Before the store assigns an id, this returns an empty list rather than a list holding
		// null.
		return id != null ? Arrays.asList(id.toString()) : new ArrayList<String>();
	}

	public boolean isUpdated() {
		// True whenever feedKey is set, which the public constructor always does.
		return feedKey != null;
	}

	@Override
	public boolean isTemporary() {
		return false;
	}

	@Override
	public boolean isPersisted() {
		return id != null;
	}

	@Override
	public void setId(String id) {
		// Long.valueOf throws NumberFormatException for null or non-numeric text.
		this.id = Long.valueOf(id);
	}

	@Override
	public void copy(Model model) {
		if(model instanceof Feed) {
			this.feedKey = ((Feed) model).feedKey;
			this.name = ((Feed) model).name;
			this.accountsFollowed = ((Feed) model).accountsFollowed;
			this.imageUrl = ((Feed) model).imageUrl;
		}
	}

	@Override
	public <T> T getField(Enum<?> field) {
		return null;
	}

	@Override
	public String getFullAppId() {
		return ToolString.getFullAppId(APP.QUARERA, getId());
	}
	
	/**
	 * Feeds with equal keys hash alike; without a key, identity hashing and equality apply.
	 */
	public int hashCode() {
		return feedKey != null ? feedKey.hashCode() : super.hashCode();
	}

	public boolean equals(Object o) {
		return ( o instanceof Feed && feedKey != null ) ? feedKey.equals(((Feed) o).feedKey) : super.equals(o);
	}

	public String toString() {
		return feedKey + "-" + name + "-" + (accountsFollowed == null ? "" : accountsFollowed.size());
	}

	public void addAccounts(Collection<String> accountFullAppIds) {
		if(accountsFollowed == null) {
			accountsFollowed = new ArrayList<String>();
		}
		// The contains check also drops repeats within the input, so adding [a, a] stores a once.
		for(String accountFullAppId : accountFullAppIds) {
			if(!accountsFollowed.contains(accountFullAppId)) {
				accountsFollowed.add(accountFullAppId);
			}
		}
	}

	public void removeAccounts(Collection<String> accountFullAppIds) {
		if(accountsFollowed != null) {
			accountsFollowed.removeAll(accountFullAppIds);
		}
	}

	public void setPhotoDateField(Photo.FIELD field) {
		if(field == null) {
			photoDateField = null;
		} else {
			// Stored by enum name so the getter can rebuild it with valueOf.
			photoDateField = field.toString();
		}
	}
	public Photo.FIELD getPhotoDateField() {
		if(photoDateField != null) {
			try {
				return Photo.FIELD.valueOf(photoDateField);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Unset or unparsable names fall back to creationDate.
		return Photo.FIELD.creationDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Map<String, String> getAccountsFollowedMap() {
		// Created on first access so callers can add entries directly to the returned map.
		if(accountsFollowedMap == null) {
			accountsFollowedMap = new HashMap<String, String>();
		}
		return accountsFollowedMap;
	}

	public void setAccountsFollowedMap(Map<String, String> accountsFollowedMap) {
		this.accountsFollowedMap = accountsFollowedMap;
	}
}
