package com.quarera.common.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The photo sources and partner services an account, a photo or an album comes from.
 */
public enum APP {
	QUARERA("Quarera"),
	LOCAL("Phone"),
	GOOGLE("Google", new OAuth2("https://picasaweb.google.com/data/ https://www.google.com/m8/feeds/ https://www.googleapis.com/auth/userinfo.email"),
			CAPABILITY.ALBUMS),
	FACEBOOK("Facebook", new OAuth2("user_photos,friends_photos,email,publish_stream"),
			CAPABILITY.ALBUMS, CAPABILITY.FRIENDS_FEED, CAPABILITY.CREATE_COMMENT),
	LIVE("Windows Live", new OAuth2("wl.basic wl.photos wl.offline_access wl.emails"),
			CAPABILITY.ALBUMS),
	FLICKR("Flickr",
			CAPABILITY.ALBUMS, CAPABILITY.PUBLIC_PHOTOS, CAPABILITY.TAG_SEARCH, CAPABILITY.FRIENDS_FEED, CAPABILITY.CREATE_COMMENT),
	DROPBOX("Dropbox",
			CAPABILITY.ALBUMS),
	TUMBLR("Tumblr",
			CAPABILITY.PUBLIC_PHOTOS, CAPABILITY.TAG_SEARCH, CAPABILITY.FRIENDS_FEED, CAPABILITY.ALL_PUBLIC),
	INSTAGRAM("Instagram", new OAuth2("basic comments likes"),
			CAPABILITY.PUBLIC_PHOTOS, CAPABILITY.TAG_SEARCH, CAPABILITY.FRIENDS_FEED, CAPABILITY.CREATE_COMMENT, CAPABILITY.ALL_PUBLIC),
	PRIVEREX("Priverex",
			CAPABILITY.ALBUMS),
	PHOTOBUCKET("Photobucket",
			CAPABILITY.ALBUMS),
	YAHOO("Yahoo"),
	OTHER("Other"),
	PX500("500px",
			CAPABILITY.PUBLIC_PHOTOS, CAPABILITY.TAG_SEARCH, CAPABILITY.FRIENDS_FEED, CAPABILITY.ALL_PUBLIC),
	TWITTER("Twitter",
			CAPABILITY.ALL_PUBLIC),
	LOCKERZ("Lockerz",
			CAPABILITY.ALBUMS, CAPABILITY.ALL_PUBLIC),
	WALGREENS("Walgreens"),
	MOBY("Mobypicture",
			CAPABILITY.ALL_PUBLIC);

	/**
	 * OAuth2 settings of a source signed in through OAuth2.
	 */
	public static class OAuth2 {
		private final String scope;

		OAuth2(String scope) {
			this.scope = scope;
		}

		/** The scopes asked for, as the source's authorize request takes them. */
		public String getScope() {
			return scope;
		}
	}

	private final String simpleName;
	private final OAuth2 oAuth2;
	private final List<CAPABILITY> capabilities;

	APP(String simpleName, CAPABILITY... capabilities) {
		this(simpleName, null, capabilities);
	}

	APP(String simpleName, OAuth2 oAuth2, CAPABILITY... capabilities) {
		this.simpleName = simpleName;
		this.oAuth2 = oAuth2;
		this.capabilities = Collections.unmodifiableList(Arrays.asList(capabilities));
	}

	/** The name shown to the user. */
	public String getSimpleName() {
		return simpleName;
	}

	/** Null for a source that is not signed in through OAuth2. */
	public OAuth2 getoAuth2() {
		return oAuth2;
	}

	public List<CAPABILITY> getCapabilities() {
		return capabilities;
	}

	public boolean isCapable(CAPABILITY capability) {
		return capabilities.contains(capability);
	}

	/** The sources having the capability, in declaration order. */
	public static List<APP> getApps(CAPABILITY capability) {
		List<APP> apps = new ArrayList<APP>();
		for (APP app : values()) {
			if (app.isCapable(capability)) {
				apps.add(app);
			}
		}
		return apps;
	}
}
