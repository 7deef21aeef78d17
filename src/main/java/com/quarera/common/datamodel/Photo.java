/*
 * Models a photo that may come from an external app, identified by its app and app id, with
 * titles, owners, counters and a sorted set of image versions. Versions are added through
 * addVersion and read through getVersion, which picks the first one large enough for a requested
 * size, or getVersionMax, which takes the last in the set; rotation lives on the versions.
 * Equality and hashing use the app and app id when both are set, and a shared default photo is
 * built lazily.
 */
package com.quarera.common.datamodel;

import com.google.appengine.api.datastore.Text;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.PRIVACY;
import com.quarera.common.interfaces.AppModel;
import com.quarera.common.interfaces.HasDateCreation;
import com.quarera.common.interfaces.HasDateImport;
import com.quarera.common.interfaces.HasDescription;
import com.quarera.common.interfaces.HasTitle;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class Photo implements Serializable, Thumbable, Model, AppModel, HasDateCreation, HasTitle, HasDescription, HasDateImport {

    public enum FIELD {
        all, versionSet, title, description, appParentId, app, appId, rotation, parentId, ownerId, appUserId, importDate, creationDate, appOwnerId
    }

    /**
     * Created on the first getDefaultPhoto call and then returned to every caller, so a change to
     * it is seen everywhere.
     */
    private static Photo defaultPhoto;

    private static final long serialVersionUID = 1L;

    /**
     * Gives the photo one version of size 10000 whose url is the objectId, and uses the same value
     * as its app id under APP.QUARERA.
     */
    public static Photo createPhoto(String objectId) {
        Photo photo = new Photo(10000, objectId);
        photo.setAppId(APP.QUARERA, objectId);
        return photo;
    }

    public static Photo getDefaultPhoto() {
        if (defaultPhoto == null) {
            defaultPhoto = new Photo();
            defaultPhoto.addVersion(500, "/images/default_photo.png");
        }
        return defaultPhoto;
    }

    public Photo() {
        super();
    }

    public Photo(int size, String objectId) {
        super();
        addVersion(size, objectId);
    }

    /**
     * Copies through copy rather than Object.clone, so importDate, isResOk, objectId, appOwner and
     * the four counters are left at their defaults.
     */
    @Override
    public Photo clone() {
        Photo photo = new Photo();
        photo.copy(this);
        return photo;
    }

    /**
     * Takes only the app from the album; the app id stays null.
     */
    Photo(Album album) {
        super();
        app = album.getApp();
    }

    private APP app;

    private String appId;

    private String appOwnerId;

    private String appParentId;

    private String appUserId;

    private Date creationDate;

    private Text description;

    private Date importDate;

    private String ownerId;

    private String parentId;

    private String secret;

    private Boolean isResOk;

    private PRIVACY privacy;

    private String objectId;

    private String pageUrl;

    private String title;

    /**
     * Ordered by PhotoVersion's natural order, with versions that compare equal kept only once;
     * null until a version is added or getVersionSet is called.
     */
    private SortedSet<PhotoVersion> versionSet;

    private SimpleUser appOwner;

    private int commentCount;

    private int likeCount;

    private int viewCount;

    private int reshareCount;

    public void addVersion(Integer size, String objectId) {
        if (versionSet == null)
            versionSet = new TreeSet<PhotoVersion>();

        versionSet.add(new PhotoVersion(size, objectId));
    }

    public void addVersion(Integer wwidth, Integer height, String objectId) {
        if (versionSet == null)
            versionSet = new TreeSet<PhotoVersion>();

        // The first argument is the width; the larger side becomes the version size, so 800 by 600
        // gives size 800 with both dimensions recorded.
        PhotoVersion photoVersion = new PhotoVersion(Math.max(height, wwidth), objectId);
        photoVersion.setWidth(wwidth);
        photoVersion.setHeight(height);

        versionSet.add(photoVersion);
    }

    public void addVersion(Size size, String objectId) {
        addVersion(size.getWidth(), size.getHeight(), objectId);
    }

    @Override
    public void copy(Model model) {
        // Any non-Photo argument throws ClassCastException. App and app id are only overwritten
        // when the source has them; the other copied fields, including null ones, replace the
        // current values.
        Photo photo = (Photo) model;
        if (photo.app != null)
            app = photo.app;
        if (photo.appId != null)
            appId = photo.appId;

        this.secret = photo.secret;
        this.appUserId = photo.appUserId;

        this.ownerId = photo.ownerId;
        this.parentId = photo.parentId;
        this.appOwnerId = photo.appOwnerId;
        this.appParentId = photo.appParentId;
        this.title = photo.title;
        this.description = photo.description;
        this.pageUrl = photo.pageUrl;
        // The versions are rebuilt as new objects, keeping dimensions when the source version has
        // a height and only the size otherwise.
        this.versionSet = null;
        for (PhotoVersion v : photo.getVersionSet()) {
            if (v.getHeight() != null) {
                this.addVersion(v.getWidth(), v.getHeight(), v.getUrl());
            } else {
                this.addVersion(v.getMaxSize(), v.getUrl());
            }
        }
        this.creationDate = photo.creationDate;
        this.privacy = photo.privacy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Photo))
            return false;

        Photo photo = (Photo) obj;
        // Photos with the same app and app id are equal; without both set, equality falls back to
        // identity.
        if (app != null && appId != null && app.equals(photo.app) && appId.equals(photo.appId)) {
            return true;
        } else {
            return super.equals(obj);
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

    public String getAppParentId() {
        return appParentId;
    }

    @Override
    public String getAppUserId() {
        return appUserId;
    }

    @Override
    public Date getDateCreation() {
        return this.creationDate;
    }

    @Override
    public Date getDateImport() {
        return importDate;
    }

    @Override
    public String getDescription() {
        return description == null ? null : description.getValue();
    }

    /**
     * Returns the URL of the first version large enough for the requested size.
     */
    @Override
    public String getDirectUrl(int width, int height) {
        // With no versions this is the default image path from getVersion.
        return getVersion(width, height).getUrl();
    }

    @Override
    public String getFullAppId() {
        return "APPID-" + app + "-" + appId;
    }

    @Override
    public String getId() {
        // Always null, and setId ignores its argument; isPersisted likewise reports false.
        return null;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public int getRotation() {
        // Rotation is read from the last version; no versions or a null rotation gives 0.
        PhotoVersion lastVersion = getVersionMax();
        if (lastVersion != null) {
            Integer rotation = lastVersion.getRotation();
            if (rotation != null)
                return rotation;
        }
        return 0;
    }

    public String getSecret() {
        // Returns the literal "secret" when none is set.
        return secret == null ? "secret" : secret;
    }

    @Override
    public String getThumbTitle() {
        return getTitle();
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * With no versions a new default version of size 500 is returned but not stored. Otherwise the
     * first version in set order passes if it has a width and both sides reach 90% of the request,
     * or if its size reaches 90% of the larger requested side; for 1000 by 800 the limits are 900
     * and 720, or size 900. If none passes, the last version is returned.
     */
    public PhotoVersion getVersion(int width, int height) {
        if (versionSet == null || versionSet.isEmpty()) {
            return new PhotoVersion(500, "/images/default_photo.png");
        } else {
            for (PhotoVersion version : versionSet) {
                if (version.getWidth() != null && version.getWidth().intValue() >= width * 0.9 && version.getHeight().intValue() >= height * 0.9
                        || version.getMaxSize().intValue() >= Math.max(width, height) * 0.9) {
                    return version;
                }
            }
            return versionSet.last();
        }
    }

    public PhotoVersion getVersionMax() {
        return versionSet == null || versionSet.isEmpty() ? null : versionSet.last();
    }

    /**
     * Creates the set if missing, then hands out a read-only view that still reflects later
     * addVersion calls.
     */
    public SortedSet<PhotoVersion> getVersionSet() {
        if (versionSet == null)
            versionSet = new TreeSet<>();

        return Collections.unmodifiableSortedSet(versionSet);
    }

    /**
     * Matches equals: the sum of the app and app id hashes when both are set, otherwise the
     * identity hash; a sum that happens to be 0 also falls back to identity.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        if (app != null && appId != null) {
            hash += app.hashCode() + appId.hashCode();
        }
        if (hash != 0) {
            return hash;
        } else {
            return super.hashCode();
        }
    }

    @Override
    public boolean isPersisted() {
        return false;
    }

    /**
     * A null flag is reported as true.
     */
    public Boolean isResOk() {
        if (isResOk != null) {
            return isResOk;
        } else {
            return true;
        }
    }

    /**
     * Needs at least one version; compares the last version's height and width by value and
     * answers false when either is missing.
     */
    public boolean isSquare() {
        PhotoVersion lastVersion = getVersionMax();
        if (lastVersion.getHeight() != null && lastVersion.getWidth() != null) {
            return lastVersion.getHeight().equals(lastVersion.getWidth());
        } else {
            return false;
        }
    }

    /**
     * Changing these changes equals and hashCode, so a photo already in a hash-based collection
     * stays filed under its old hash.
     */
    @Override
    public void setAppId(APP app, String appId) {
        this.app = app;
        this.appId = appId;
    }

    @Override
    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppOwnerId() {
        return appOwnerId;
    }

    public void setAppOwnerId(String appOwnerId) {
        this.appOwnerId = appOwnerId;
    }

    public void setAppParentId(String appParentId) {
        this.appParentId = appParentId;
    }

    public SimpleUser getAppOwner() {
        return appOwner;
    }

    public void setAppOwner(SimpleUser appOwner) {
        this.appOwner = appOwner;
    }

    public PRIVACY getPrivacy() {
        return privacy;
    }

    public void setPrivacy(PRIVACY privacy) {
        this.privacy = privacy;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getReshareCount() {
        return reshareCount;
    }

    public void setReshareCount(int reshareCount) {
        this.reshareCount = reshareCount;
    }

    @Override
    public void setDateCreation(Date dateCreation) {
        this.creationDate = dateCreation;
    }

    @Override
    public void setDateImport(Date dateImport) {
        this.importDate = dateImport;
    }

    @Override
    public void setDescription(String description) {
        this.description = description == null ? null : new Text(description);
    }

    public void setIsResOk(Boolean isResOk) {
        this.isResOk = isResOk;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRotation(int rotation) {
        // Iterates the field, so it needs a non-null version set; every version gets the same
        // rotation.
        for (PhotoVersion photoVersion : versionSet)
            photoVersion.setRotation(rotation);
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public void setTitle(String title) {
        // Titles longer than 500 characters are cut to 498 plus an ellipsis, 499 in all; a
        // 500-character title is kept whole.
        if (title != null && title.length() > 500) {
            this.title = title.substring(0, 498) + '…';
        } else {
            this.title = title;
        }
    }

    /**
     * Copies the given versions into a new TreeSet, reordering them and dropping any that compare
     * equal; the caller's set is not kept.
     */
    public void setVersionSet(Set<PhotoVersion> versionSet) {
        if (versionSet == null) {
            this.versionSet = null;
        } else {
            this.versionSet = new TreeSet<>();
            this.versionSet.addAll(versionSet);
        }
    }

    @Override
    public String toString() {
        // getId is always null, so this text starts with "null-".
        return getId() + "-" + getApp() + "-" + getAppId() + "-" + getTitle();
    }

    @Override
    public void setId(String id) {
    }

}
