/*
 * Contract for objects with a readable, settable description text.
 */
package com.quarera.common.interfaces;

public interface HasDescription {

	public String getDescription();

	public void setDescription(String description);

}
