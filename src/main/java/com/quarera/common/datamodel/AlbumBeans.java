/*
 * Stores, as one JDO persistent record, the albums imported for an owner from one app, along with
 * the owner's id in that app and the import time. The album list is saved serialized in a single
 * field, and the primary key is assigned by the datastore.
 */
package com.quarera.common.datamodel;

import com.quarera.common.enums.APP;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class AlbumBeans {

	/**
	 * Filled in by the datastore, so getId returns null until the record has been saved.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	
	@Persistent	
	private String ownerId;
	
	@Persistent	
	private APP app;
	
	@Persistent	
	private String appOwnerId;
	
	/**
	 * Saved as one serialized value, not as separate records.
	 */
	@Persistent(serialized = "true")
	private List<Album> albums;

	@Persistent
	private Date importDate;

	public AlbumBeans(String ownerId, APP app, String appOwnerId, List<Album> albums){
		this.ownerId = ownerId;
		this.app = app;
		this.appOwnerId = appOwnerId;
		// The constructor keeps the caller's list itself, while setAlbums stores a copy.
		this.albums = albums;
		this.importDate = new Date();
	}
	
	public String getId() {
		return id !=null ? id.toString() : null;
	}
	
	public List<Album> getAlbums() {
		return albums;
	}
	
	public void setAlbums(List<Album> albums) {
		// The given albums are copied in and never kept by reference. The argument must not be
		// null.
		this.albums = new ArrayList<Album>(albums);
	}

	public Date getImportDate() {
		return importDate;
	}
	
	public void setImportDate(Date importDate) {
		this.importDate = importDate;
	}
	public String getOwnerId() {
		return ownerId;
	}
	public APP getApp() {
		return app;
	}
	public String getAppOwnerId() {
		return appOwnerId;
	}	
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}	
}
