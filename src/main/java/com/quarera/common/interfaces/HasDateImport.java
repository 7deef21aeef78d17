/*
 * Model whose import date can be read and set.
 */
package com.quarera.common.interfaces;

import java.util.Date;

public interface HasDateImport extends Model {

	public Date getDateImport();

	public void setDateImport(Date dateImport);

}
