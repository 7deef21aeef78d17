/*
 * Read-mostly map view over a list of parameter keys and a positional values array, where a slot
 * holding the Sentinel object counts as absent.
 */
package json.binding

import av.t0_2
import collect.h_2
import java.util.AbstractMap
import xu.o_2

internal class ParameterMap(
	val parameterKeys: List<o_2>,
	val values: Array<Any?>
) : h_2() {
	/**
	 * Pairs each key with the value at the same list position, then drops Sentinel slots, so such
	 * keys appear in no entry.
	 */
	override val a: Set<Map.Entry<Any?, Any?>> get() {
		return parameterKeys.mapIndexed { index, parameterKey ->
			AbstractMap.SimpleEntry(parameterKey, values[index])
		}.filterTo(mutableSetOf()) { (_, value) ->
			value !== Sentinel
		}
	}

	override fun containsKey(key: Any?): Boolean {
		// Finds the slot by the index field read from the key, not by list position.
		return key is o_2 && values[(key as t0_2).b] !== Sentinel
	}

	override fun get(key: Any?): Any? {
		if (key !is o_2) return null

		return values[(key as t0_2).b].takeIf { it !== Sentinel }
	}

	override fun getOrDefault(key: Any?, defaultValue: Any?): Any? {
		return if (key is o_2) super.getOrDefault(key, defaultValue) else defaultValue
	}

	/**
	 * Stores nothing and always returns null.
	 */
	override fun put(key: o_2, value: Any?): Any? = null
	
	override fun remove(key: Any?): Any? {
		return if (key is o_2) super.remove(key) else null
	}
	
	override fun remove(key: Any?, value: Any?): Boolean {
		return if (key is o_2) super.remove(key, value) else false
	}
}
