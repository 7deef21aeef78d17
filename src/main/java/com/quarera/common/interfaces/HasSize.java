/*
 * Contract for objects that report their size as an int.
 */
package com.quarera.common.interfaces;

public interface HasSize {

	public int getSize();

}
