/*
 * Represents one person in one app, identified only by the pair of app and appId, which drives
 * equals, hashCode and the set of linked accounts. Built from a User, it becomes a Quarera entry
 * whose linked accounts are turned into child SimpleUsers and merged by addAccount. A lowercase
 * search index is cached on first use and cleared when copy or addAccount change the data it is
 * built from. The picture shown comes from the live User if there is one, then the stored URL,
 * then a per-app or hashed default.
 */
package com.quarera.common.datamodel;

import com.google.common.collect.Collections2;
import com.quarera.common.FUNCTION;
import com.quarera.common.enums.APP;
import com.quarera.common.interfaces.AppModel;
import com.quarera.common.interfaces.HasIndex;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SimpleUser implements Serializable, Thumbable, AppModel, HasIndex {

    /**
     * Only app is mapped by getField; the other constants make getField print a message and return
     * null.
     */
    public enum FIELD {
        all,
        app,
        appUserId,
        type
    }

    public enum TYPE {
        contact, contact_of_contact, fake, add_account
    }

    private static final long serialVersionUID = 1L;

    private String username;
    private String buddyIconUrl;
    private String appUserId;
    /**
     * Null means the search index has not been built yet; getIndex fills it.
     */
    private String index = null;

    /**
     * Being transient, this is lost on serialization, so a deserialized entry falls back to the
     * stored buddyIconUrl for display.
     */
    private transient User user;

    /**
     * Stays null until addAccount or getAccounts creates it; children are held in a HashSet, so a
     * child with the same app and appId counts as a duplicate.
     */
    private Set<SimpleUser> accounts;

    private APP app;
    private String appId;

    private TYPE type;

    private String realName;

    /**
     * Leaves app and appId null, so equals, hashCode and getBuddyIconUrlDefault need setAppId,
     * setId or copy to run first.
     */
    protected SimpleUser() {
    }

    /**
     * A Quarera user keyed by its own id. Each linked account becomes a child SimpleUser, and
     * duplicates are merged by addAccount.
     */
    public SimpleUser(User currentUser) {
        setAppId(APP.QUARERA, currentUser.getId());
        this.user = currentUser;
        this.username = currentUser.getUserName();
        this.buddyIconUrl = currentUser.getBuddyIconUrl();

        for (UserAccount userAccount : currentUser.getUserAccounts()) {
            addAccount(new SimpleUser(userAccount));
        }
    }

    public SimpleUser(UserAccount userAccount) {
        setAppId(userAccount.getApp(), userAccount.getAppId());
        this.username = userAccount.getUserName();
        this.buddyIconUrl = userAccount.getBuddyIconUrl();
        // For an account-built entry the appUserId is the same value as its appId.
        this.appUserId = userAccount.getAppId();
    }

    public SimpleUser(APP app, String appId) {
        super();
        setAppId(app, appId);

    }

    /**
     * An id starting with "APPID" is split into app and appId; any other id is taken as a
     * Quarera id. Null is ignored. This mirrors getId.
     */
    @Override
    @Deprecated
    public void setId(String quareraId) {
        if (quareraId != null) {
            if (quareraId.startsWith("APPID")) {
                // The first element must match an APP constant name exactly, or APP.valueOf throws
                // IllegalArgumentException; the second becomes the appId.
                final String[] fullAppId = ToolString.parseFullAppId(quareraId);
                setAppId(APP.valueOf(fullAppId[0]), fullAppId[1]);
            } else {
                setAppId(APP.QUARERA, quareraId);
            }
        }

    }

    public void setBuddyIconUrl(String buddyIconUrl) {
        // Blank input is ignored, so a known URL is never replaced by an empty one.
        if (ToolString.isNotBlank(buddyIconUrl)) {
            this.buddyIconUrl = buddyIconUrl;
        }

    }

    public String getBuddyIconUrlDisplay() {
        String buddyIconUrlDisplay;
        // A live User takes precedence over anything stored here.
        if (user != null) {
            buddyIconUrlDisplay = user.getBuddyIconUrlDisplay();
        } else if (ToolString.isBlank(buddyIconUrl)) {
            if (app == APP.FACEBOOK) {
                buddyIconUrlDisplay = "https://graph.facebook.com/" + appId + "/picture";
            } else {
                buddyIconUrlDisplay = getBuddyIconUrlDefault();
            }
        } else {
            buddyIconUrlDisplay = buddyIconUrl;
        }
        return buddyIconUrlDisplay;
    }

    public String getBuddyIconUrl() {
        return this.buddyIconUrl;
    }

    public String getBuddyIconUrlDefault() {
        // Default buddy icon picked from the appId hashcode
        final int buddyNb = Math.abs(appId.hashCode() % 17);
        // The remainder lies in -16..16 and abs maps it to 0..16; a hashCode of -40 gives -40 % 17
        // = -6, so picture number 6.
        return ToolString.toUrl("images", "buddy", buddyNb + ".png");
    }

    public void setUserName(String userName) {
        this.username = userName;
    }

    public String getUserName() {
        return this.username;
    }

    @Override
    public APP getApp() {
        return app;
    }

    @Override
    public String getDirectUrl(int reqWidth, int reqHeight) {
        // The requested width and height are ignored; every size gets the same URL.
        return getBuddyIconUrlDisplay();
    }

    @Override
    public String getThumbTitle() {
        // A non-blank realName wins over the username.
        return ToolString.isNotBlank(realName) ? realName : getUserName();
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this != o) {
            if (!(o instanceof SimpleUser)) {
                equal = false;
            } else {
                SimpleUser lhs = (SimpleUser) o;
                // Only app and appId are compared; names, pictures and accounts do not affect
                // equality, and appId must be non-null.
                if (app != lhs.app || !appId.equals(lhs.appId)) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Hashes the same two fields that equals compares, so equal entries hash alike.
        result = 31 * result + app.hashCode();
        result = 31 * result + appId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return app + "-" + appId + " (" + appUserId + ") -" + username;
    }

    @Override
    public boolean isUpdated() {
        // True as soon as either a picture URL or a username is present.
        return buddyIconUrl != null || username != null;
    }

    @Override
    public List<String> getIds() {
        List<String> ids = new ArrayList<String>();
        ids.add(getId());
        if (accounts != null) {
            // Collections2.transform gives a lazy view, and addAll takes the account ids as they
            // are at this moment.
            Collection<String> accountIds = Collections2.transform(accounts, FUNCTION.TO_FULLAPPID);
            ids.addAll(accountIds);
        }
        return ids;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    @Deprecated
    public String getId() {
        // Quarera users expose the bare appId, and all others expose the "APPID-<app>-<appId>"
        // form parsed by setId.
        return app == APP.QUARERA ? appId : getFullAppId();
    }

    @Override
    public String getFullAppId() {
        return "APPID" + "-" + app + "-" + appId;
    }

    @Override
    public void copy(Model model) {
        SimpleUser simpleUser = (SimpleUser) model;
        // A Quarera user receiving another app's data merges it into the linked account of that
        // app. If there is none, nothing changes.
        if (app == APP.QUARERA && simpleUser.app != APP.QUARERA) {
            // With no accounts, or no account of the incoming app, the incoming data is dropped.
            if (accounts != null) {
                SimpleUser account = getAccount(simpleUser.app);
                if (account != null) {
                    account.copy(simpleUser);
                    // The cached index holds account appIds and names for Quarera users, so it
                    // must be rebuilt.
                    index = null;
                }
            }
        } else {
            // Identity and display fields are overwritten; the transient user and the type are
            // left as they were.
            this.app = simpleUser.app;
            this.appId = simpleUser.appId;
            this.appUserId = simpleUser.appUserId;

            this.buddyIconUrl = simpleUser.buddyIconUrl;
            this.username = simpleUser.username;
            this.realName = simpleUser.realName;
            this.index = null;
            if (simpleUser.accounts != null) {
                if (accounts == null) {
                    // The other object's set is taken by reference, so both entries then hold the
                    // same set instance.
                    this.accounts = simpleUser.accounts;
                } else {
                    // Clearing and refilling keeps this entry's own set instance.
                    accounts.clear();
                    accounts.addAll(simpleUser.accounts);
                }
            }
        }
    }

    @Override
    public boolean isPersisted() {
        return true;
    }

    @Override
    public <T> T getField(Enum<?> field) {
        T value = null;
        if (field == FIELD.app) {
            // The cast is unchecked; asking for a type other than APP fails with
            // ClassCastException at the caller.
            value = (T) getApp();
        } else {
            System.out.println("SimpleUser unmapped field : " + field);
        }
        return value;
    }

    private SimpleUser getAccount(APP app) {
        if (accounts != null) {
            for (SimpleUser account : accounts) {
                // Returns the first match in HashSet order, which is unspecified if several
                // accounts share one app.
                if (account.getApp() == app) {
                    return account;
                }
            }
        }
        return null;
    }

    private void addAccount(SimpleUser account) {
        if (accounts == null) {
            accounts = new HashSet<SimpleUser>();
        }
        // A duplicate is merged into the entry already in the set, because HashSet.add would keep
        // the old element and discard the new data.
        for (SimpleUser simpleUser : accounts) {
            if (simpleUser.equals(account)) {
                simpleUser.copy(account);
                return;
            }
        }
        accounts.add(account);
        index = null;
    }

    public Collection<SimpleUser> getAccounts() {
        // Creating an empty set gives callers an empty view instead of null; the view is
        // read-only, so changes go through addAccount.
        if (accounts == null) {
            accounts = new HashSet<SimpleUser>();
        }
        return Collections.unmodifiableCollection(accounts);
    }

    /**
     * Extra index values are not stored; getIndex builds the whole index itself.
     */
    @Override
    public void addIndex(String value) {
    }

    /**
     * Built once and cached: lowercased with accents replaced. For Quarera users it also
     * includes each linked account's appId and name, so searches match those too.
     */
    @Override
    public String getIndex() {
        if (index == null) {
            String key = app + " " + appId + " " + username;
            if (app == APP.QUARERA) {
                for (SimpleUser account : getAccounts()) {
                    // No separator is added before each account, so appId u1 and name Zoe with an
                    // account 42 named Ann give app, then " u1 Zoe42 Ann".
                    key += account.getAppId() + " " + account.getUserName();
                }
            }
            index = ToolString.replaceAccents(key.toLowerCase());
        }

        return index;
    }

    @Override
    public void setAppId(APP app, String appId) {
        this.app = app;
        // Neither index nor accounts are touched here.
        this.appId = appId;
    }

    @Override
    public boolean isTemporary() {
        return false;
    }

    @Override
    public String getAppUserId() {
        return appUserId;
    }

    @Override
    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public TYPE getType() {
        // An unset type reads as contact.
        return type == null ? TYPE.contact : type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public boolean isUser(User currentUser) {
        // Since && binds tighter than ||, a LOCAL entry always matches, even when currentUser is
        // null; any other entry matches only if currentUser's ids contain its full app id.
        return app == APP.LOCAL || currentUser != null && currentUser.getIds().contains(getFullAppId());
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

}
