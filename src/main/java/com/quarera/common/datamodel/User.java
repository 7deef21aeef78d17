/*
 * A persistable user record that holds a person's linked accounts, emails, contacts, feature
 * flags, devices and a free-form string store. Accounts live in userAccounts. ensureCaches builds
 * two transient indexes from that list, one by APP and one by CAPABILITY, and addAccount and
 * removeUserAccount clear the APP index and the cached ids list so the next read rebuilds them.
 * Contacts are kept as a map from full app id to SimpleUser plus a parallel id set, and every
 * contact method creates both when either is null. Most collection getters create an empty
 * collection on null and return the live collection. FIELD-keyed values are kept as text in store
 * and read back through getString and getLong.
 */
package com.quarera.common.datamodel;

import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.quarera.common.FUNCTION;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.enums.NOTIFICATION;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.jdo.annotations.Element;
import javax.jdo.annotations.Extension;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.NotPersistent;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class User implements Serializable, Thumbable {
	/**
	 * Number of default buddy images that getBuddyIconUrlDefault chooses from, so the image index
	 * runs from 0 to 16.
	 */
	static final int NB_BUDDY = 17;
	private static final long serialVersionUID = 1L;
	
	/**
	 * Keys into the store map through their enum names. The storeField flag is only reported by
	 * isStoreField; set, getString and getLong accept any constant whatever its flag.
	 */
	public enum FIELD {
		all,
		userName,
		password,
		emails,
		buddyIconUrl,
		contactsIdsMap,
		contactsIds,
		dateLastLogin,
		userAccounts,
		language,
		id,
		dateCreation,
		invitedContactIds,
		JSESSIONIDs,
		profils,
		createdZestsCount,
		featuresAcknowledged,
		favoriteContactIds,
		playlistsIds,
		hasFavoriteContact,
		hiddenContactIds, dateLastFeedCheck,
		features,
		androidDevices,
		timezoneOffset,
		photosLiked, photosReshared, store,
		playlistAutoLikedId(true),
		suggestedFavoriteContactIds,
		playlistAutoSharedId(true),
		referrer(true),
		market(true),
		otherInfos(true),
		nbPhotoLiked(true),
		nbPhotoDownloaded(true),
		nbPrintOrder(true),
		nbPhotoPrinted(true),
		totalOrdered(true),
		referralCode,
		;

		private final boolean storeField;

		/**
		 * Constants declared without an argument get storeField false.
		 */
		private FIELD() {
			this(false);
		}

		private FIELD(boolean storeField) {
			this.storeField = storeField;
		}

		public boolean isStoreField() {
			return storeField;
		}
	};

	
	/**
	 * Datastore-generated key, null until the user is saved; isPersisted, equals, hashCode and
	 * getIds all depend on whether it is set.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	@Persistent
	private String userName;
	@Persistent
	private Date dateCreation;
	/**
	 * The first entry is the primary address returned by getEmail; setEmail and addEmail store
	 * entries lower-cased and trimmed.
	 */
	@Persistent
	private List<String> emails;
	@Persistent
	private String language;

	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	@Persistent
	private String password;

	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	@Persistent
	private String buddyIconUrl;

	/**
	 * Owned accounts linked back through their owner field; as dependent elements, JDO deletes
	 * them with the user or when they are removed from the list.
	 */
	@Element(dependent = "true")
	@Persistent(mappedBy = "owner", defaultFetchGroup = "true")
	private List<UserAccount> userAccounts;

	/**
	 * Lookup indexes derived from userAccounts; being transient, they are null after
	 * deserialization and are rebuilt on first use.
	 */
	private transient Multimap<APP, UserAccount> appUserAccounts;
	private transient Multimap<CAPABILITY, UserAccount> capabilityUserAccounts;

	@Persistent
	private String country;
	
	@Persistent
	private String referralCode;
	
	@Persistent
	private Date dateLastLogin;

	@Persistent(defaultFetchGroup = "true")
	private Set<String> contactsIds;

	/**
	 * Stored as one serialized value and keyed by each contact's full app id; contactsIds mirrors
	 * these keys up to a cap of 4900.
	 */
	@Persistent(defaultFetchGroup = "true", serialized = "true")
	private Map<String, SimpleUser> contactsIdsMap;

	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	@Persistent(defaultFetchGroup = "true")
	private Set<String> invitedContactIds;

	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	@Persistent(defaultFetchGroup = "true")
	private List<String> JSESSIONIDs;

	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	@Persistent
	private Integer createdZestsCount;
	@Persistent
	private Set<String> features;

	@Persistent(defaultFetchGroup = "true")
	private Set<String> featuresAcknowledged;
	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	@Persistent(defaultFetchGroup = "true")
	private List<String> favoriteContactIds;
	@Persistent
	private Boolean hasFavoriteContact;

	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	@Persistent(defaultFetchGroup = "true")
	private List<String> hiddenContactIds;

	@Persistent
	private Date dateLastFeedCheck;
	@Persistent
	private Integer timezoneOffset;

	@Persistent(defaultFetchGroup = "true", serialized = "true")
	private Map<String, AndroidDevice> androidDevices;

	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	@Persistent(defaultFetchGroup = "true")
	private Set<String> photosLiked;

	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	@Persistent(defaultFetchGroup = "true")
	private Set<String> photosReshared;

	/**
	 * Text map shared by FIELD values, notification frequencies and the suggested favorite list.
	 */
	@Persistent(defaultFetchGroup = "true", serialized = "true")
	private Map<String, String> store;

	@Extension(vendorName = "datanucleus", key = "gae.unindexed", value = "true")
	@Persistent(defaultFetchGroup = "true")
	private List<String> playlistsIds;

	/**
	 * Not saved; it only changes how getBuddyIconUrlDefault picks an image and what isGuest
	 * reports.
	 */
	@NotPersistent
	private boolean guest = false;

	/**
	 * Cache for getIds, cleared whenever accounts change and by copy.
	 */
	private transient List<String> ids = null;

	public User() {
		this(false);
	}

	public User(boolean guest) {
		this.guest = guest;
	}

	@Override
	public String getId() {
		return id != null ? id.toString() : null;
	}

	@Override
	public void setId(String id) {
		if (id == null) {
			this.id = null;
		} else {
			// Long.valueOf throws NumberFormatException for text that is not a decimal number.
			this.id = Long.valueOf(id);
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return emails != null && emails.size() > 0 ? emails.get(0) : null;
	}

	/**
	 * Makes the address primary without duplicating it: with [a@x, b@y], setEmail(" B@Y ") removes
	 * b@y and reinserts it at the head, giving [b@y, a@x]. Blank input leaves the list unchanged.
	 */
	public void setEmail(String email) {
		if (!ToolString.isBlank(email)) {
			if (emails == null) {
				emails = new ArrayList<String>();
			}
			emails.remove(email.toLowerCase(Locale.US).trim());
			emails.add(0, email.toLowerCase(Locale.US).trim());
		}
	}

	/**
	 * Appends the normalised address only when it is absent, so its position and the primary
	 * address are kept.
	 */
	public void addEmail(String email) {
		if (!ToolString.isBlank(email)) {
			if (emails == null) {
				emails = new ArrayList<String>();
			}
			if (!emails.contains(email.toLowerCase(Locale.US).trim())) {
				emails.add(email.toLowerCase(Locale.US).trim());
			}
		}
	}

	public List<String> getEmails() {
		if (emails == null) {
			emails = new ArrayList<String>();
		}
		return emails;
	}

	/**
	 * Do not change the list returned, unless you know what you are doing use
	 * addAcount method instead
	 */
	public List<UserAccount> getUserAccounts() {
		// Changes made directly to this list do not clear ids or the account indexes.
		if (userAccounts == null) {
			userAccounts = new ArrayList<UserAccount>();
		}
		return userAccounts;
	}

	public Set<APP> getUserAccountsAPPs() {
		// The set keeps the order of the accounts and lists each app once even when several
		// accounts share it.
		return new LinkedHashSet<APP>(Lists.transform(getUserAccounts(), FUNCTION.TO_APP));
	}

	/**
	 * Rebuilds both indexes when either one is null. Each account is filed under its app and under
	 * every capability of that app, in a synchronized multimap that keeps insertion order.
	 */
	private void ensureCaches() {
		if (appUserAccounts == null || capabilityUserAccounts == null) {
			capabilityUserAccounts = LinkedHashMultimap.create();
			capabilityUserAccounts = Multimaps.synchronizedMultimap(capabilityUserAccounts);
			appUserAccounts = LinkedHashMultimap.create();
			appUserAccounts = Multimaps.synchronizedMultimap(appUserAccounts);
			for (UserAccount userAccount : getUserAccounts()) {
				appUserAccounts.put(userAccount.getApp(), userAccount);
				for (CAPABILITY capability : userAccount.getApp().getCapabilities()) {
					capabilityUserAccounts.put(capability, userAccount);
				}
			}
		}
	}

	/**
	 * Returns a view of the capability index, empty when no account has that capability.
	 */
	public Collection<UserAccount> getUserAccounts(CAPABILITY capability) {
		ensureCaches();
		return capabilityUserAccounts.get(capability);
	}

	/**
	 * An account with the same app and app id already present is updated in place; otherwise the
	 * new account is appended, given this user as owner and its email merged into emails. The
	 * finally block clears ids and the APP index even if the lookup or update throws, and because
	 * ensureCaches rebuilds when either index is null, both indexes are rebuilt on next use.
	 */
	public void addAccount(UserAccount userAccount) {
		try {
			UserAccount oldUserAccount = getUserAccount(userAccount.getApp(), userAccount.getAppId());
			// found one existing update it
			if (userAccount.equals(oldUserAccount)) {
				// Only the token, token secret, expiry and user name are refreshed on the stored
				// account; other fields of the incoming account are dropped.
				oldUserAccount.setToken(userAccount.getToken());
				oldUserAccount.setTokenSecret(userAccount.getTokenSecret());
				oldUserAccount.setTokenExpire(userAccount.getTokenExpire());
				oldUserAccount.setUserName(userAccount.getUserName());
			} else {
				userAccounts.add(userAccount);
				// The owner check uses User.equals, so an unsaved user always reassigns ownership.
				if (!this.equals(userAccount.getOwner())) {
					userAccount.setOwner(this);
				}
				addEmail(userAccount.getEmail());
			}
		} finally {
			ids = null;
			appUserAccounts = null;
		}
	}

	public void setDateLastLogin(Date dateLastLogin) {
		this.dateLastLogin = dateLastLogin;
	}

	public Date getDateLastLogin() {
		return dateLastLogin;
	}

	/**
	 * A view of the APP index; a collection obtained before addAccount or removeUserAccount
	 * belongs to the replaced index and does not see later changes.
	 */
	public Collection<UserAccount> getUserAccounts(APP app) {
		ensureCaches();
		return appUserAccounts.get(app);
	}

	/**
	 * Null app or appId gives null; otherwise a linear scan of that app's accounts comparing app
	 * ids.
	 */
	public UserAccount getUserAccount(APP app, String appId) {
		if (app == null || appId == null) {
			return null;
		}
		for (UserAccount account : getUserAccounts(app)) {
			if (account.getAppId().equals(appId)) {
				return account;
			}
		}
		return null;
	}

	public void removeUserAccount(APP app, String appId) {
		try {
			UserAccount accountToRemove = getUserAccount(app, appId);
			if (accountToRemove != null) {
				// The fallback is the second account when the one being removed is first and
				// others remain, else the first. With [A, B, C], removing A falls back to B and
				// removing C falls back to A; with only [A], removing A falls back to A itself, so
				// the name and icon are kept. The test uses object identity.
				int defaultIndex = getUserAccounts().get(0) == accountToRemove && getUserAccounts().size() > 1 ? 1 : 0;
				// Default for buddy icon to select when removing it
				if (buddyIconUrl != null && buddyIconUrl.equals(accountToRemove.getBuddyIconUrl())) {
					buddyIconUrl = getUserAccounts().get(defaultIndex).getBuddyIconUrl();
				}
				// Default for username to select when removing it
				if (userName != null && userName.equals(accountToRemove.getUserName())) {
					userName = getUserAccounts().get(defaultIndex).getUserName();
				}
				// Contacts tied to this app and app id are dropped before the account leaves the
				// list.
				removeContacts(app, appId);
				userAccounts.remove(accountToRemove);
			}
		} finally {
			ids = null;
			appUserAccounts = null;
		}

	}

	public void setBuddyIconUrl(String buddyIconUrl) {
		// Blank input is ignored, so this setter cannot clear the icon.
		if (ToolString.isNotBlank(buddyIconUrl)) {
			this.buddyIconUrl = buddyIconUrl;
		}
	}

	public String getBuddyIconUrlDisplay() {
		// Shows the stored icon, or the computed default when it is blank.
		return ToolString.isBlank(buddyIconUrl) ? getBuddyIconUrlDefault() : buddyIconUrl;
	}

	public String getBuddyIconUrl() {
		return buddyIconUrl;
	}

	/**
	 * A user without an id hashes as 0. The result is
	 * an index from 0 to NB_BUDDY - 1; for id 40 it is 40 % 17 = 6, giving buddy/6.png. A negative
	 * hash such as -5 gives -5 % 17 = -5, and Math.abs turns it into 5.
	 */
	public String getBuddyIconUrlDefault() {
		int hashCode = null == id ? 0 : id.hashCode();
		// A guest with a primary email hashes that address instead of the id, so unsaved guests
		// still get different images.
		if (guest && ToolString.isNotBlank(getEmail())) {
			hashCode = getEmail().hashCode();
		}
		int buddyNb = Math.abs(hashCode % NB_BUDDY);
		return ToolString.toUrl("images", "buddy", buddyNb + ".png");
	}

	public boolean isGuest() {
		return guest;
	}

	@Override
	public String getDirectUrl(int reqWidth, int reqHeight) {
		// The requested size is ignored; the display icon URL is returned for every size.
		return getBuddyIconUrlDisplay();
	}

	@Override
	public String getThumbTitle() {
		// Blank or null names are shown as "empty".
		return userName != null && userName.trim().length() != 0 ? userName : "empty";
	}

	@Override
	public boolean equals(Object o) {
		boolean same;
		if (this == o) {
			same = true;
		} else if (!(o instanceof User)) {
			same = false;
		} else {
			User other = (User) o;
			// Two distinct instances are equal only when this one has an id and both ids match;
			// unsaved users equal only themselves.
			same = this.id != null && this.id.equals(other.id);
		}
		return same;
	}

	@Override
	public int hashCode() {
		int result = 17;

		// With id 40 the hash is 17 + 31 * 40 = 1257; without an id the identity hash is used,
		// matching equals. The value changes when an id is assigned.
		if (id != null) {
			result += 31 * id.hashCode();
		} else {
			result += 31 * super.hashCode();
		}
		return result;
	}

	@Override
	public String toString() {
		return getId() + "-" + getUserName();
	}

	public void clearInvitedContactIds() {
		invitedContactIds = null;
	}

	public void addInvitedContact(SimpleUser contact) {
		if (invitedContactIds == null) {
			invitedContactIds = new HashSet<String>();
		}
		// Invited contacts are stored by full app id, so inviting the same contact twice keeps one
		// entry.
		invitedContactIds.add(contact.getFullAppId());
	}

	public Set<String> getInvitedContactIds() {
		if (invitedContactIds == null) {
			invitedContactIds = new HashSet<String>();
		}
		// Read-only view; changes go through addInvitedContact and clearInvitedContactIds.
		return Collections.unmodifiableSet(invitedContactIds);
	}

	@Override
	public boolean isPersisted() {
		return id != null;
	}

	public List<String> getJSESSIONIDs() {
		if (JSESSIONIDs == null) {
			JSESSIONIDs = new ArrayList<String>();
		}
		return JSESSIONIDs;
	}

	public void addJSESSIONID(String JSESSIONID) {
		// The getter call also creates the list, so the field is non-null below.
		if (getJSESSIONIDs().contains(JSESSIONID)) {
			// do nothing
		} else {
			int cacheSize = 5;
			// keep only the 5 most recent entries
			if (JSESSIONIDs.size() >= cacheSize) {
				// When five ids are stored the oldest, at index 4, is dropped before the new one
				// goes to the head: [e,d,c,b,a] plus f gives [f,e,d,c,b]. A repeated id is neither
				// added nor moved.
				JSESSIONIDs.remove(cacheSize - 1);
			}
			JSESSIONIDs.add(0, JSESSIONID);
		}
	}

	public Collection<SimpleUser> getContacts(final APP app, final String appUserId) {
		// Lazily initialize contact collections
		if (contactsIdsMap == null || contactsIds == null) {
			// When either collection is null both are replaced, so any entries in the other are
			// dropped.
			contactsIds = new HashSet<String>();
			contactsIdsMap = new HashMap<String, SimpleUser>();
		}
		// A live filtered view over the map values; it reflects later additions and removals.
		// appUserId must not be null, as the predicate calls equals on it.
		return Collections2.filter(contactsIdsMap.values(), new Predicate<SimpleUser>() {

			@Override
			public boolean apply(SimpleUser simpleUser) {
				return simpleUser.getApp() == app && appUserId.equals(simpleUser.getAppUserId());
			}
		});
	}

	public SimpleUser getContact(APP app, String contactId) {
		// Builds the full app id from the app and contact id, then looks it up in the map.
		return getContact(ToolString.getFullAppId(app, contactId));
	}

	public SimpleUser getContact(String fullAppId) {
		// Lazily initialize contact collections
		if (contactsIdsMap == null || contactsIds == null) {
			contactsIds = new HashSet<String>();
			contactsIdsMap = new HashMap<String, SimpleUser>();
		}
		return contactsIdsMap.get(fullAppId);
	}

	/**
	 * Do not change the map returned
	 */
	public Map<String, SimpleUser> getContacts() {
		// Lazily initialize contact collections
		if (contactsIdsMap == null || contactsIds == null) {
			contactsIds = new HashSet<String>();
			contactsIdsMap = new HashMap<String, SimpleUser>();
		}
		return contactsIdsMap;
	}

	public Set<String> getContactsIds() {
		// Lazily initialize contact collections
		if (contactsIdsMap == null || contactsIds == null) {
			contactsIds = new HashSet<String>();
			contactsIdsMap = new HashMap<String, SimpleUser>();
		}
		// Ids added after the cap is reached are absent here, so this set can hold fewer entries
		// than getContacts.
		return contactsIds;
	}

	public void resetContactsBeforeSerialization() {
		// Drops both collections; the next contact call recreates them empty, so this instance no
		// longer holds any contacts.
		contactsIdsMap = null;
		contactsIds = null;
	}

	public void addContact(APP app, String appUserId, SimpleUser contact) {
		// Lazily initialize contact collections
		if (contactsIdsMap == null || contactsIds == null) {
			contactsIds = new HashSet<String>();
			contactsIdsMap = new HashMap<String, SimpleUser>();
		}
		// The contact's full app id is the key, so adding a contact with an existing id replaces
		// the earlier entry.
		String fullAppId = contact.getFullAppId();
		// cap the number of stored contact ids
		if (contactsIds.size() < 4900) {
			// Once the id set holds 4900 entries, new ids go only into the map.
			contactsIds.add(fullAppId);
		}
		// Overwrites the contact's owning app user id, which removeContacts and getContacts(app,
		// appUserId) match on.
		contact.setAppUserId(appUserId);
		contactsIdsMap.put(fullAppId, contact);
	}

	public void removeContacts(APP app, String appUserId) {
		// Lazily initialize contact collections
		if (contactsIdsMap == null || contactsIds == null) {
			contactsIds = new HashSet<String>();
			contactsIdsMap = new HashMap<String, SimpleUser>();
		}
		// Removes through the iterator so entries can go during the loop without a
		// ConcurrentModificationException; apps are compared by identity and appUserId must not be
		// null.
		for (Iterator<Map.Entry<String, SimpleUser>> it = contactsIdsMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, SimpleUser> entry = it.next();
			SimpleUser simpleUser = entry.getValue();
			if (app == simpleUser.getApp() && appUserId.equals(simpleUser.getAppUserId())) {
				contactsIds.remove(simpleUser.getFullAppId());
				it.remove();
			}
		}

	}

	public void addContactsAll(APP app, String appUserId, Collection<SimpleUser> contacts) {
		for (SimpleUser contact : contacts) {
			// Each contact goes through addContact, so the id cap and appUserId tagging apply to
			// every one.
			addContact(app, appUserId, contact);
		}
	}

	public void removeContact(SimpleUser contact) {
		// Lazily initialize contact collections
		if (contactsIdsMap == null || contactsIds == null) {
			contactsIds = new HashSet<String>();
			contactsIdsMap = new HashMap<String, SimpleUser>();
		}
		String fullAppId = contact.getFullAppId();
		// Removes the id from both the map and the set to keep them in step.
		contactsIdsMap.remove(fullAppId);
		contactsIds.remove(fullAppId);
	}

	public void setDateCreation(Date dateCreation) {
		this.dateCreation = dateCreation;
	}

	public Date getDateCreation() {
		return dateCreation;
	}

	@Override
	public boolean isUpdated() {
		// Calling getUserAccounts here creates the account list when it is null.
		return buddyIconUrl != null || userName != null || getUserAccounts().size() > 0 || password != null;
	}

	/**
	 * The list is cached until an account is added or removed, or copy runs. It holds the numeric
	 * id, the same id as a QUARERA full app id, and then the ids of every account.
	 */
	@Override
	public List<String> getIds() {
		if (ids == null) {
			ids = new ArrayList<String>();
			if (id != null) {
				ids.add(id.toString());
				ids.add(ToolString.getFullAppId(APP.QUARERA, id.toString()));
			}

			// Account ids follow the numeric ids in account-list order; duplicates are not
			// removed.
			for (UserAccount userAccount : getUserAccounts()) {
				ids.addAll(userAccount.getIds());
			}
		}
		return ids;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	public String getSupportedLanguage() {
		// Only "fr" maps to French; null or any other value gives "en".
		return "fr".equals(language) ? "fr" : "en";
	}

	@Override
	public User clone() {
		// The new user is built as a non-guest, and copy does not change the guest flag.
		User newUser = new User();
		newUser.copy(this);
		return newUser;
	}

	@Override
	public void copy(Model model) {
		// A model that is not a User throws ClassCastException. Collections are copied into new
		// containers, but their elements, such as SimpleUser and AndroidDevice values, are shared
		// with the source.
		User newUser = (User) model;
		this.id = newUser.id;
		this.ids = null;
		this.userName = newUser.userName;
		this.password = newUser.password;
		// Emails are copied before accounts so the addAccount calls below merge account emails
		// into this copy.
		this.emails = newUser.emails == null ? null : new ArrayList<String>(newUser.emails);
		this.language = newUser.language;
		this.country = newUser.country;
		this.referralCode = newUser.referralCode;
		this.dateCreation = newUser.dateCreation;
		// When the source has no account list, this object's list is kept as it is.
		if (newUser.userAccounts != null) {
			this.userAccounts = new ArrayList<UserAccount>();
			for (UserAccount tmpUserAccount : newUser.userAccounts) {
				// Each account is cloned and passed through addAccount, which makes this copy its
				// owner and clears the cached ids and index.
				addAccount(tmpUserAccount.clone());
			}
		}
		this.dateLastLogin = newUser.dateLastLogin;
		this.buddyIconUrl = newUser.buddyIconUrl;
		this.contactsIds = newUser.contactsIds == null ? null : new HashSet<String>(newUser.contactsIds);
		this.contactsIdsMap = newUser.contactsIdsMap == null ? null : new HashMap<String, SimpleUser>(newUser.contactsIdsMap);
		this.invitedContactIds = newUser.invitedContactIds == null ? null : new HashSet<String>(newUser.invitedContactIds);
		this.favoriteContactIds = newUser.favoriteContactIds == null ? null : new ArrayList<String>(newUser.favoriteContactIds);
		this.hiddenContactIds = newUser.hiddenContactIds == null ? null : new ArrayList<String>(newUser.hiddenContactIds);
		this.androidDevices = newUser.androidDevices == null ? null : new HashMap<String, AndroidDevice>(newUser.androidDevices);
		this.createdZestsCount = newUser.createdZestsCount;
		this.JSESSIONIDs = newUser.JSESSIONIDs == null ? null : new ArrayList<String>(newUser.JSESSIONIDs);
		this.featuresAcknowledged = newUser.featuresAcknowledged == null ? null : new HashSet<String>(newUser.featuresAcknowledged);
		this.photosLiked = newUser.photosLiked == null ? null : new LinkedHashSet<String>(newUser.photosLiked);
		this.photosReshared = newUser.photosReshared == null ? null : new LinkedHashSet<String>(newUser.photosReshared);
		this.playlistsIds = newUser.playlistsIds == null ? null : new ArrayList<String>(newUser.playlistsIds);
		this.hasFavoriteContact = newUser.hasFavoriteContact;
		this.dateLastFeedCheck = newUser.dateLastFeedCheck;
		this.timezoneOffset = newUser.timezoneOffset;
		this.features = newUser.features != null ? new HashSet<String>(newUser.features) : null;
		this.store = newUser.store == null ? null : new HashMap<String, String>(newUser.store);
	}

	public boolean isAllowedFeature(String feature) {
		// A null set means no feature is allowed.
		return features == null ? false : features.contains(feature);
	}

	public void addFeature(String feature) {
		if (features == null) {
			features = new HashSet<String>();
		}
		features.add(feature);
	}

	public void removeFeature(String feature) {
		if (features != null) {
			features.remove(feature);
		}
	}

	public Set<String> getFeatures() {
		if (features == null) {
			this.features = new HashSet<String>();
		}
		return features;
	}

	@Override
	public <T> T getField(Enum<?> field) {
		// Reads only the store, so only string-valued FIELD entries are found. Any enum other than
		// FIELD throws ClassCastException, and a missing value is logged and returned as null.
		String value = getString((FIELD) field);
		if (value == null) {
			System.out.println("User unmapped field : " + field);
		}
		// Unchecked cast: a caller expecting a type other than String gets a ClassCastException at
		// its assignment.
		return (T) value;
	}

	public void incrementCreatedZestsCount() {
		if (this.createdZestsCount == null) {
			// A null count starts at 0, so the first call yields 1.
			this.createdZestsCount = 0;
		}
		this.createdZestsCount++;
	}

	public void setCreatedZestsCount(Integer count) {
		createdZestsCount = count;
	}

	public Integer getZestsCreatedCount() {
		// Reading a null count stores 0 in the field.
		if (createdZestsCount == null) {
			createdZestsCount = 0;
		}
		return createdZestsCount;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public Set<String> getFeaturesAcknowledged() {
		if (featuresAcknowledged == null) {
			featuresAcknowledged = new HashSet<String>();
		}
		return featuresAcknowledged;
	}

	public void addFeatureAcknowledged(String feature) {
		if (featuresAcknowledged == null) {
			featuresAcknowledged = new HashSet<String>();
		}
		featuresAcknowledged.add(feature);
	}

	public void removeFeatureAcknowledged(String feature) {
		if (featuresAcknowledged != null) {
			featuresAcknowledged.remove(feature);
		}
	}

	public void addFavoriteContactId(String contactId) {
		if (favoriteContactIds == null) {
			favoriteContactIds = new ArrayList<String>();
		}
		if (!favoriteContactIds.contains(contactId)) {
			favoriteContactIds.add(contactId);
		}
		// Keeps hasFavoriteContact in step with the list after every add or remove.
		updateFavoriteContactNb();
	}

	public void removeFavoriteContactId(String contactId) {
		if (favoriteContactIds != null) {
			favoriteContactIds.remove(contactId);
		}
		updateFavoriteContactNb();
	}

	private void updateFavoriteContactNb() {
		if (favoriteContactIds != null) {
			// True only when the list exists and holds at least one id.
			this.hasFavoriteContact = !favoriteContactIds.isEmpty();
		} else {
			this.hasFavoriteContact = false;
		}
	}

	/**
	 * fullUserAppId
	 */
	public List<String> getFavoriteContactIds() {
		// Live list; changing it directly skips updateFavoriteContactNb, leaving
		// hasFavoriteContact unchanged.
		if (favoriteContactIds == null) {
			favoriteContactIds = new ArrayList<String>();
		}
		return favoriteContactIds;
	}

	/**
	 * @param app
	 * @return only favorites contact apps id
	 * @see getFavoriteContactIds
	 */
	public List<String> getFavoriteContactAppIds(APP app) {
		List<String> favoriteContactsAppIds = new ArrayList<String>();
		for (String fullAppId : getFavoriteContactIds()) {
			// Element 0 is the app name and element 1 the app-specific id; APP.valueOf throws
			// IllegalArgumentException for an unknown name.
			String[] parseFullAppId = ToolString.parseFullAppId(fullAppId);
			if (APP.valueOf(parseFullAppId[0]) == app) {
				favoriteContactsAppIds.add(parseFullAppId[1]);
			}
		}
		return favoriteContactsAppIds;
	}

	public void addHiddenContactId(String contactId) {
		if (hiddenContactIds == null) {
			hiddenContactIds = new ArrayList<String>();
		}
		// Each contact id is kept once.
		if (!hiddenContactIds.contains(contactId)) {
			hiddenContactIds.add(contactId);
		}
	}

	public void removeHiddenContactId(String contactId) {
		if (hiddenContactIds != null) {
			hiddenContactIds.remove(contactId);
		}
	}

	public List<String> getHiddenContactIds() {
		if (hiddenContactIds == null) {
			hiddenContactIds = new ArrayList<String>();
		}
		return hiddenContactIds;
	}

	public void addPlaylistId(String playlistId) {
		if (playlistsIds == null) {
			playlistsIds = new ArrayList<String>();
		}
		// No duplicate check, so the same playlist id can be added repeatedly.
		playlistsIds.add(playlistId);
	}

	public List<String> getPlaylistsIds() {
		if (playlistsIds == null) {
			playlistsIds = new ArrayList<String>();
		}
		return playlistsIds;
	}

	public Set<String> getPhotosLiked() {
		if (photosLiked == null) {
			// LinkedHashSet keeps ids in the order they were first added.
			photosLiked = new LinkedHashSet<String>();
		}
		return photosLiked;
	}

	public Set<String> getPhotosReshared() {
		if (photosReshared == null) {
			photosReshared = new LinkedHashSet<String>();
		}
		return photosReshared;
	}

	@Override
	public boolean isTemporary() {
		return false;
	}

	public String getCountry() {
		return country;
	}

	public int getNotificationFrequency(NOTIFICATION notification) {
		if (store != null) {
			// Frequencies are stored under the notification's name; setting 3600 stores "3600" and
			// reads back 3600. Non-numeric text throws NumberFormatException, and a missing entry
			// gives the notification's default in seconds.
			String frequency = store.get(notification.toString());
			if (frequency != null) {
				return Integer.valueOf(frequency).intValue();
			}
		}
		return notification.getDefaultFrequencySec();
	}
	

	public void setNotificationFrequency(NOTIFICATION notification, int frequency) {
		if (store == null) {
			store = new HashMap<String, String>();
		}
		store.put(notification.toString(), String.valueOf(frequency));
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void addAndroidDevice(AndroidDevice androidDevice) {
		if (androidDevice != null) {
			if (androidDevices == null) {
				androidDevices = new HashMap<String, AndroidDevice>();
			}
			// Keyed by device id, so adding a device with a known id replaces the earlier one;
			// null devices are ignored.
			androidDevices.put(androidDevice.getId(), androidDevice);
		}
	}

	public void removeAndroidDevice(AndroidDevice androidDevice) {
		if (androidDevice != null && androidDevices != null) {
			androidDevices.remove(androidDevice.getId());
		}
	}

	public int getNbInstalledAndroidDevices() {
		int nbInstalled = 0;
		if (androidDevices != null) {
			for (AndroidDevice androidDevice : androidDevices.values()) {
				// Only devices reporting the app as installed are counted.
				if (androidDevice.isAppInstalled()) {
					nbInstalled++;
				}
			}
		}
		return nbInstalled;
	}

	public Map<String, AndroidDevice> getAndroidDevices() {
		if (androidDevices == null) {
			androidDevices = new HashMap<String, AndroidDevice>();
		}
		return androidDevices;
	}

	public void setDateLastFeedCheck(Date dateLastFeedCheck) {
		this.dateLastFeedCheck = dateLastFeedCheck;
	}

	public Date getDateLastFeedCheck() {
		return dateLastFeedCheck;
	}

	public boolean containsSuggestedFavoriteContact(String fullAppOwnerId) {
		if (store != null) {
			String suggestedFavoriteContactIds = store.get(FIELD.suggestedFavoriteContactIds.toString());
			if (suggestedFavoriteContactIds != null) {
				// Tests the '|'-joined text with contains rather than comparing whole entries, so
				// with "ab|cd" stored, "b" also returns true.
				if (suggestedFavoriteContactIds.contains(fullAppOwnerId)) {
					return true;
				}
			}
		}
		return false;
	}

	public void addSuggestedFavoriteContact(String fullAppOwnerId) {
		if (store == null) {
			store = new HashMap<String, String>();
		}

		String suggestedFavoriteContactIds = store.get(FIELD.suggestedFavoriteContactIds.toString());
		List<String> suggestedFavoriteContactList = new ArrayList<String>();
		if (suggestedFavoriteContactIds != null) {
			// The stored text is split on '|', escaped because split takes a regular expression.
			suggestedFavoriteContactList.addAll(Arrays.asList(suggestedFavoriteContactIds.split("\\|")));
		}
		// An id already present is not added again: "a|b" plus "c" gives "a|b|c", and adding "b"
		// leaves "a|b".
		if (!suggestedFavoriteContactList.contains(fullAppOwnerId)) {
			suggestedFavoriteContactList.add(fullAppOwnerId);
		}
		store.put(FIELD.suggestedFavoriteContactIds.toString(), Joiner.on('|').join(suggestedFavoriteContactList));
	}

	public void set(FIELD field, Object value) {
		if (store == null) {
			store = new HashMap<String, String>();
		}
		// Only String, Integer and Long values are stored, numbers as decimal text. Anything else,
		// null included, is only printed and leaves any existing entry in place.
		if (value instanceof String) {
			store.put(field.toString(), (String) value);
		} else if (value instanceof Integer || value instanceof Long) {
			store.put(field.toString(), value + "");
		} else {
			System.out.println("cannot serialize : " + value);
		}
	}

	public String getString(FIELD field) {
		return store != null ? store.get(field.toString()) : null;
	}

	public Long getLong(FIELD field) {
		if (store != null) {
			String string = store.get(field.toString());
			if (string != null) {
				// A value stored as non-numeric text makes parseLong throw NumberFormatException.
				return Long.parseLong(string);
			}
		}
		return null;
	}

	public Long getLong(FIELD field, long defaultNb) {
		Long nb = getLong(field);
		if (nb == null) {
			nb = defaultNb;
		}
		return nb;
	}

	public int getTimezoneOffset() {
		// An unset offset reads as 0.
		return timezoneOffset == null ? 0 : timezoneOffset.intValue();
	}

	public void setTimezoneOffset(Integer timezoneOffset) {
		this.timezoneOffset = timezoneOffset;
	}

	public void remove(FIELD field) {
		if (store != null) {
			store.remove(field.toString());
		}
	}

	@Override
	public String getFullAppId() {
		// Requires a saved user: a null id makes id.toString() throw NullPointerException.
		return ToolString.getFullAppId(APP.QUARERA, id.toString());
	}

	public boolean isContact(SimpleUser simpleUser) {
		// Checks the map only, not the capped id set, and does not create the collections when
		// they are null.
		return contactsIdsMap != null && contactsIdsMap.containsKey(simpleUser.getFullAppId());
	}

	public String getReferralCode() {
		return referralCode;
	}

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public boolean isNotGuest() {
		return !guest;
	}

}
