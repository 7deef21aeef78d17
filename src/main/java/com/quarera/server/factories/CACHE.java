/*
 * Names cache regions as static CACHE constants, the type that CMF's calls take first; every
 * constant here is null, so none can be told apart by identity.
 */
package com.quarera.server.factories;

public class CACHE {
	public static final CACHE USER_PHOTO_FEED = null;
	public static final CACHE CHANNEL_TIMESTAMP = null;
	public static final CACHE CHANNEL_OBJECT = null;
	public static final CACHE FEED_PHOTOS = null;
	public static final CACHE CONTACT_INFOS = null;
	public static final CACHE PUBLIC_ALBUMS = null;
	public static final CACHE PUBLIC_PHOTO_FEED = null;
	public static final CACHE WALGREEN_STORES_LAST_UPDATE = null;
}
