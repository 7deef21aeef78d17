/*
 * Persistent record of one user's account on an external app, keyed by the app plus the account id
 * there (appId), and linked to an owning User. It holds the profile fields, the access token, its
 * secret and its expiry, and a serialized map of extra values keyed by FIELD names. A search key
 * is built lazily from app, appId, userName and email and cached in a non-persistent field; every
 * setter of those four fields clears the cache. Equality and hashing use app and appId, so owners
 * and collections treat two instances with the same pair as one account.
 */
package com.quarera.common.datamodel;

import com.google.appengine.api.datastore.Text;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.interfaces.AppModel;
import com.quarera.common.interfaces.HasDateImport;
import com.quarera.common.interfaces.HasIndex;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.annotations.Extension;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.NotPersistent;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class UserAccount implements Serializable, Thumbable, AppModel, HasIndex, HasDateImport {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys for the custom-variable map; addCustomVariable and getCustomVariable store and look up
	 * by toString(), so renaming a constant hides values saved under the old name.
	 */
	public enum FIELD {
		all, tokenText, tokenSecret, id, app, appId, email, userName, guid, customVariables, mostRecentFeedPhotoId,
		USERNAME_VALIDATED,
		nbErrors;
	}

	/**
	 * Encoded datastore key string, null until the entity is first stored; isPersisted() and
	 * getIds() test it.
	 */
	@PrimaryKey
	@Extension(vendorName = "datanucleus", key = "gae.encoded-pk", value = "true")
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String appUserId) {
		this.id = appUserId;
	}

	@Persistent(defaultFetchGroup = "true")
	private User owner;

	public User getOwner() {
		return owner;
	}

	/**
	 * Keeps both sides linked: the owner field is set first, then this account is added to the
	 * user's list unless an equal account (same app and appId) is already there, so repeated calls
	 * add no duplicates.
	 */
	public void setOwner(User user) {
		this.owner = user;
		if (!user.getUserAccounts().contains(this)) {
			user.addAccount(this);
		}
	}

	@Persistent
	private String userName;

	public String getUserName() {
		return userName;
	}

	/**
	 * Clearing the cached index makes the next getIndex() rebuild it with the new name.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
		this.index = null;
	}

	@Persistent
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
		this.index = null;
	}

	@Persistent
	private APP app;

	@Override
	public APP getApp() {
		return app;
	}

	@Persistent
	private String appId;

	@Override
	public String getAppId() {
		return appId;
	}

	/**
	 * Held as an unindexed App Engine Text so the token is not bound by the length limit of
	 * indexed strings; setToken and getToken convert to and from plain String, keeping null as
	 * null.
	 */
	@Persistent
	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	private Text tokenText;

	public void setToken(String token) {
		if (token == null) {
			this.tokenText = null;
		} else {
			this.tokenText = new Text(token);
		}
	}

	public String getToken() {
		return tokenText == null ? null : tokenText.getValue();
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	@Persistent
	private String guid;

	public void setGuid(String guId) {
		this.guid = guId;
	}

	public String getGuid() {
		return guid;
	}

	@Persistent
	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	private String buddyIconUrl;

	public void setBuddyIconUrl(String buddyIconUrl) {
		// blank values never overwrite a known icon
		if (ToolString.isNotBlank(buddyIconUrl)) {
			this.buddyIconUrl = buddyIconUrl;
		}
	}

	public String getBuddyIconUrlDisplay() {
		return ToolString.isBlank(buddyIconUrl) ? getBuddyIconUrlDefault() : buddyIconUrl;
	}

	public String getBuddyIconUrl() {
		return buddyIconUrl;
	}

	public String getBuddyIconUrlDefault() {
		// pick a default buddy icon from the owner id, or the appId when there is no owner id
		String id = appId;
		if (owner != null && owner.getId() != null) {
			id = owner.getId();
		}
		// The hash is reduced to 0..16; for example a hash of -35 gives -35 % 17 = -1, abs gives
		// 1, so icon "1.png" is used, and the same id always maps to the same icon.
		int buddyNb = Math.abs(id.hashCode() % 17);
		String buddyIconUrl = ToolString.toUrl("images", "buddy", buddyNb + ".png");
		return buddyIconUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	@Persistent
	private String type;

	public void setTokenExpire(Date tokenExpire) {
		this.tokenExpire = tokenExpire;
	}

	public Date getTokenExpire() {
		return tokenExpire;
	}

	@Persistent
	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	private Date tokenExpire;
	/**
	 * Stored as one serialized value; it stays null until a value is added or the map is read
	 * through getCustomVariables().
	 */
	@Persistent(defaultFetchGroup = "true", serialized = "true")
	private Map<String, String> customVariables;

	public void addCustomVariable(FIELD key, String value) {
		if (customVariables == null) {
			customVariables = new HashMap<String, String>();
		}
		customVariables.put(key.toString(), value);
	}

	public String getCustomVariable(FIELD key) {
		return customVariables != null ? customVariables.get(key.toString()) : null;
	}

	/**
	 * Returns the live map, creating it if needed, so callers can put entries directly.
	 */
	public Map<String, String> getCustomVariables() {
		if (customVariables == null) {
			customVariables = new HashMap<String, String>();
		}
		return customVariables;
	}

	/**
	 * True only when the account's app supports every capability given; it stops at the first
	 * unsupported one, and with no arguments it returns true.
	 */
	public boolean isCapable(CAPABILITY... capabilities) {
		boolean result = true;
		for (CAPABILITY capability : capabilities) {
			if (!app.isCapable(capability)) {
				result = false;
				break;
			}
		}
		return result;
	}

	public boolean isTemporary() {
		return app == APP.LOCAL;
	}

	private UserAccount() {
	}

	public UserAccount(APP app, String appId) {
		this.app = app;
		this.appId = appId;
		// A new account is stamped with the current time as its import date.
		dateImport = new Date();
	}

	public UserAccount(SimpleUser simpleUser) {
		this(simpleUser.getApp(), simpleUser.getAppId());
		setBuddyIconUrl(simpleUser.getBuddyIconUrl());
		setUserName(simpleUser.getUserName());
	}

	@Override
	public UserAccount clone() {
		// Uses the no-argument constructor plus copy(), so the clone has no id, no owner and no
		// cached index: it is neither persisted nor linked to a user.
		UserAccount newUserAccount = new UserAccount();
		newUserAccount.copy(this);
		return newUserAccount;
	}

	@Override
	public String getDirectUrl(int reqWidth, int reqHeight) {
		return getBuddyIconUrlDisplay();
	}

	@Override
	public String getThumbTitle() {
		return userName;
	}

	@Override
	public boolean equals(Object obj) {
		boolean res = false;
		// The exact class is required, so subclass instances never equal a UserAccount; when app
		// or appId is missing, equality falls back to identity.
		if (obj != null && UserAccount.class.equals(obj.getClass())) {
			UserAccount userObj = (UserAccount) obj;
			if (app != null && appId != null && app.equals(userObj.app) && appId.equals(userObj.appId)) {
				res = true;
			} else {
				res = super.equals(obj);
			}
		}
		return res;
	}

	@Override
	public int hashCode() {
		// Matches equals: app and appId hashes are summed when both are set, otherwise the
		// identity hash is used.
		return (app != null && appId != null) ? (app.hashCode() + appId.hashCode()) : super.hashCode();
	}

	@Override
	public String toString() {
		return app + "-" + appId + "-" + userName + (email != null ? " (" + email + ")" : "");
	}

	/**
	 * Cached search key; not stored, rebuilt on demand after any setter clears it.
	 */
	@NotPersistent
	private String index = null;

	@Override
	public String getIndex() {
		// For app X, appId "42", userName "Bob" and no email, the key is X's string form +
		// "-42-Bob " in lower case, with accents then replaced by ToolString.replaceAccents.
		if (index == null) {
			String key = app + "-" + appId + "-" + userName + " ";
			if (email != null) {
				key += email;
			}
			index = ToolString.replaceAccents(key.toLowerCase());
		}
		return index;
	}

	@Override
	public void addIndex(String value) {
		// the index is computed in getIndex()
	}

	@Override
	public String getFullAppId() {
		return "APPID-" + app + "-" + appId;
	}

	@Override
	public boolean isUpdated() {
		return appId != null;
	}

	/**
	 * Returns up to three ids: the datastore key, the "APPID-" form of app and appId, and a Google
	 * "APPID-" form built from guid; each is added only when its source is non-null.
	 */
	@Override
	public List<String> getIds() {
		List<String> ids = new ArrayList<String>();
		if (getId() != null) {
			ids.add(getId());
		}
		if (getAppId() != null) {
			ids.add(getFullAppId());
		}
		if (getGuid() != null) {
			ids.add("APPID-" + APP.GOOGLE + "-" + getGuid());
		}
		return ids;
	}

	@Override
	public void copy(Model model) {
		// Copies every stored field except id and owner, and leaves the cached index untouched.
		UserAccount newUserAccount = (UserAccount) model;
		this.app = newUserAccount.app;
		this.appId = newUserAccount.appId;
		this.appParentId = newUserAccount.appParentId;
		this.type = newUserAccount.type;
		this.guid = newUserAccount.guid;
		this.userName = newUserAccount.userName;
		this.email = newUserAccount.email;
		this.buddyIconUrl = newUserAccount.buddyIconUrl;
		this.tokenText = newUserAccount.tokenText;
		this.tokenSecret = newUserAccount.tokenSecret;
		this.tokenExpire = newUserAccount.tokenExpire;
		this.dateImport = newUserAccount.dateImport;
		// The map gets its own copy so changes on one account do not show on the other.
		this.customVariables = newUserAccount.customVariables == null ? null
				: new HashMap<String, String>(newUserAccount.customVariables);
	}

	@Override
	public boolean isPersisted() {
		return id != null;
	}

	@Override
	public <T> T getField(Enum<?> field) {
		System.out.println("UserAccount unmapped field : " + field);
		return null;
	}

	@Override
	public void setAppId(APP app, String appId) {
		this.app = app;
		this.appId = appId;
		this.index = null;
	}

	@Persistent
	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	private String tokenSecret;
	// parent id used instead of appId as the app user id for facebook accounts
	@Persistent
	private String appParentId;

	@Override
	public String getAppUserId() {
		// For Facebook accounts a non-blank parent id takes precedence over appId; other apps
		// always get appId.
		return app == APP.FACEBOOK && ToolString.isNotBlank(appParentId) ? appParentId : appId;
	}

	@Override
	public void setAppUserId(String appUserId) {
		// the app user id is derived in getAppUserId()
	}

	public String getAppParentId() {
		return appParentId;
	}

	public void setAppParentId(String appParentId) {
		this.appParentId = appParentId;
	}

	@Persistent
	private Date dateImport;

	@Override
	public void setDateImport(Date dateImport) {
		this.dateImport = dateImport;
	}

	@Override
	public Date getDateImport() {
		// Without an explicit import date, the owner's creation date is used, which needs an owner
		// to be set.
		return dateImport == null ? owner.getDateCreation() : dateImport;
	}

}
