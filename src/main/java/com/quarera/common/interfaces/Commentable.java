/*
 * Declares a model type that reports whether it carries likes and comments.
 */
package com.quarera.common.interfaces;

public interface Commentable extends AppModel{
	boolean hasLikes();
	boolean hasComments();
}
