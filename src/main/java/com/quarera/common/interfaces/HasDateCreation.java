/*
 * Contract for objects with a readable, settable creation date.
 */
package com.quarera.common.interfaces;

import java.util.Date;

public interface HasDateCreation {

	public Date getDateCreation();

	public void setDateCreation(Date dateCreation);

}
