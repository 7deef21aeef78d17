/*
 * Contract for objects with a readable, settable title text.
 */
package com.quarera.common.interfaces;

public interface HasTitle {

	public String getTitle();

	public void setTitle(String title);

}
