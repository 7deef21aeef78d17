package com.quarera.pixel.abtesting

/**
 * A test split into variants by cumulative probability bounds (see AbTestManager.computeAB).
 *
 * @param key a key to the test, also the key of its stored assignment
 */
abstract class MultiTest(val key: String) {

	/**
	 * The [0..1] probability of each variant but the last, which takes what remains.
	 */
	abstract fun getVariants(): DoubleArray
}
