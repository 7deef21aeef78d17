/*
 * Wraps a Class together with its j_2 info, and identity depends only on the class. This lets two
 * keys with different info match in maps and sets.
 */
package app.util

import e6.j_2
import text.StringHelpers

class ClassKey(
	val clazz: Class<*>,
	val classInfo: j_2
) {
	/**
	 * For example, a.b.C gives a/b/C.class.
	 */
	val resourcePath: String
		get() = clazz.name.replace(
			'.', '/'
		) + ".class"

	override fun equals(other: Any?): Boolean {
		// classInfo is not compared, which keeps equals in step with hashCode.
		return (other is ClassKey) && clazz == other.clazz
	}

	override fun hashCode(): Int {
		return clazz.hashCode()
	}

	override fun toString(): String {
		val builder = StringBuilder()
		StringHelpers.appendClassPrefix(ClassKey::class.java, builder, ": ")
		return builder.append(clazz).toString()
	}
}
