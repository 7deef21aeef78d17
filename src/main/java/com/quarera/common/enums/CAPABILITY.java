package com.quarera.common.enums;

/**
 * What a photo source (APP) can do for the user.
 */
public enum CAPABILITY {
	/** The source lists the user's albums. */
	ALBUMS,
	/** Public photos can be read without a linked account. */
	PUBLIC_PHOTOS,
	/** Photos can be searched by tag. */
	TAG_SEARCH,
	/** The source gives a feed of the friends' photos. */
	FRIENDS_FEED,
	/** Comments and likes can be posted. */
	CREATE_COMMENT,
	/** Every photo of the source is public. */
	ALL_PUBLIC
}
