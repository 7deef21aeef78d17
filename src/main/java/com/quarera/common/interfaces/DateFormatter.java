/*
 * Declares a single conversion from a Date value to text.
 */
package com.quarera.common.interfaces;

import java.util.Date;

public interface DateFormatter {
	String format(Date d);
}
