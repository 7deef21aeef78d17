package com.quarera.common.enums;

/**
 * Who may see a photo, an album or a zest, as the source apps tell it.
 */
public enum PRIVACY {
	PUBLIC,
	PRIVATE,
	GOOGLE_USERS_WITH_LINK,
	FLICKR_FRIENDS_ONLY,
	FLICKR_FAMILY_ONLY,
	FLICKR_FAMILY_AND_FRIENDS_ONLY,
	FACEBOOK_SOME_FRIENDS,
	FACEBOOK_FRIENDS_ONLY,
	FACEBOOK_FRIENDS_AND_THEIR_FRIENDS
}
