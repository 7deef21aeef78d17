/*
 * Contract for objects that take added index strings and return one index.
 */
package com.quarera.common.interfaces;

public interface HasIndex {

	public void addIndex(String index);

	public String getIndex();

}
