package com.quarera.pixel.abtesting

/**
 * A test with three variants A, B and C. The assignment is derived from the deviceId and the key, and
 * is stored on the device, so it is sticky provided the deviceId is kept identical between installs.
 *
 * @param key a key to an ABC Test
 * @param aVariant the [0..1] default probability to feature a
 * @param bVariant the [0..1] default probability to feature b
 */
class ABCTest(key: String, val aVariant : Double = 1.0 / 3.0, val bVariant : Double = 1.0 / 3.0) : MultiTest(key) {

	/**
	 * Stored as the constant name, so renaming a constant makes existing assignments unrecognised
	 * and recomputed.
	 */
	enum class Value { A, B, C }

	/**
	 * Only A and B are listed; C takes the remaining probability, 1/3 with the defaults.
	 */
	override fun getVariants() = doubleArrayOf(aVariant, bVariant)

	/**
	 * Returns the stored value, computing and storing it on the first call
	 */
	fun getValue() = AbTestManager.getValue(this)

}
