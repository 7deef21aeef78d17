/*
 * Model giving a direct image URL within a maximum width and height, plus a title.
 */
package com.quarera.common.interfaces;

public interface Thumbable extends Model {

	public String getDirectUrl(int max_w, int max_h);

	public String getThumbTitle();

}
