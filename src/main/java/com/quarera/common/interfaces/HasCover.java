package com.quarera.common.interfaces;

import com.quarera.common.datamodel.Photo;

/**
 * An object which has a cover.
 * 
 *
 */
public interface HasCover {	
	/**
	 * Get a photo which represents the object. <br />
	 * Could be null if the object doesn't have a cover. Check isCoverSet() to see if there is a Cover.
	 * @return
	 */
	Photo getCover();
	
	/**
	 * Set the cover
	 * @param cover
	 */
	void setCover(Photo cover);

	/**
	 * Check if a cover has been set (it could be without url though)
	 * @return
	 */
	boolean isCoverSet();
}
