/*
 * Immutable record tying a JSON name to an adapter, a property, an optional parameter and an
 * index, compared and hashed across all five fields.
 */
package json.binding

import xu.o_2
import xu.u_2
import zs.q_2

/**
 * A single property binding.
 */
class JsonBinding internal constructor(
	val jsonName: String,
	val adapter: q_2,
	val property: u_2,
	val parameter: o_2?,
	val propertyIndex: Int
) {
	override fun equals(other: Any?): Boolean = when {
		this === other -> true
		other !is JsonBinding -> false
		jsonName != other.jsonName -> false
		adapter != other.adapter -> false
		property != other.property -> false
		parameter != other.parameter -> false
		else -> propertyIndex == other.propertyIndex
	}

	override fun hashCode(): Int {
		var result = jsonName.hashCode()
		result = result * 31 + adapter.hashCode()
		result = result * 31 + property.hashCode()
		// A missing parameter contributes 0, so two bindings without one still hash alike.
		result = result * 31 + (parameter?.hashCode() ?: 0)
		// An Int's hash is its own value, so index 3 adds exactly 3 here.
		result = result * 31 + propertyIndex.hashCode()
		return result
	}

	override fun toString(): String =
		"Binding(jsonName=$jsonName, adapter=$adapter, property=$property, " +
			"parameter=$parameter, propertyIndex=$propertyIndex)"
}
