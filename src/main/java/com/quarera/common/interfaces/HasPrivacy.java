package com.quarera.common.interfaces;

import com.quarera.common.enums.PRIVACY;

/**
 * An object whose visibility is given by a PRIVACY value.
 */
public interface HasPrivacy {
	
	/**
	 * Get the privacy
	 * @return
	 */
	PRIVACY getPrivacy();
	
	/**
	 * Set the privacy
	 */
	void setPrivacy(PRIVACY privacy);
}
