package com.quarera.common.enums;

/**
 * The kinds of comment on a photo or an album: a written comment or a like.
 */
public enum COMMENT {
	COMMENT,
	LIKE
}
