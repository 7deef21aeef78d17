/*
 * Declares a single conversion from text back to a Date value.
 */
package com.quarera.common.interfaces;

import java.util.Date;

public interface DateParser {
	Date parse(String s);
}
