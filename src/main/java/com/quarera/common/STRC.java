/*
 * String constants inherited by STR: short lower-case keys, upper-case tokens, e-mail addresses
 * and two package-style identifiers, all static final literals copied into referencing code.
 */
package com.quarera.common;

/**
 * Shared constants and keys
 */
public class STRC {

	/**
	 * The capitalised field name Private avoids the reserved word private, while the value stays
	 * lower-case.
	 */
	public static final String Private = "private";
	public static final String playlists = "playlists";
	public static final String images = "images";
	public static final String reset = "reset";
	public static final String connect_openid = "connect_openid";
	public static final String referral = "referral";
	public static final String print = "print";
	public static final String data_callback = "data_callback";
	public static final String buddy = "buddy";
	public static final String fb_timeline = "fb_timeline";
	public static final String twitter_autoshare = "twitter_autoshare";
	public static final String user_update = "user_update";
	public static final String playlists_update = "playlists_update";
	public static final String share_discovery = "share_discovery";
	public static final String clear_notifications = "clear_notifications";
	public static final String android_rateApp = "android_rateApp";
	/**
	 * APPID, CATEGORY and TRASHED keep upper-case values, unlike the lower-case keys above.
	 */
	public static final String APPID = "APPID";
	public static final String CATEGORY = "CATEGORY";
	public static final String token = "token";
	public static final String auth = "auth";
	public static final String TRASHED = "TRASHED";
	/**
	 * STR declares its own contactEmail, which hides this one when it is accessed through STR.
	 */
	public static final String contactEmail = "contact@photos.example";
	public static final String rafalaxAdminEmail = "admin2@mail.example";
	public static final String pelreDorEmail = "photo.print@photos.example";
	public static final String maryEmail = "staff@photos.example";
	public static final String adminEmail = "admin@photos.example";
	
	public static final String TMPID = "11111111111";
	
	/**
	 * Both values follow reverse-domain package form and differ only in their last segment.
	 */
	public static final String com_quarera_pelredor = "com.quarera.pelredor";
	public static final String com_quarera_android = "com.quarera.android";
}
