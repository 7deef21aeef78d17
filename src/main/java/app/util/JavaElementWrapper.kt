/*
 * Wraps an r element for l0_2 and prints it after this class's name prefix.
 */
package app.util

import gv.l0_2
import mv.r
import text.StringHelpers

class JavaElementWrapper(val javaElement: r) : l0_2 {
	override fun toString(): String {
		val builder = StringBuilder()
		StringHelpers.appendClassPrefix(JavaElementWrapper::class.java, builder, ": ")
		return builder.append(javaElement).toString()
	}
}
