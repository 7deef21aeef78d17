package com.quarera.pixel.abtesting

/**
 * A test with a true or false value. The assignment is derived from the deviceId and the key, and
 * is stored on the device, so it is sticky provided the deviceId is kept identical between installs.
 *
 * @param key a key to an AB Test
 * @param variantValue the [0..1] default probability to feature A
 */
class ABTest(key: String, val variantValue : Double = .5) : MultiTest(key) {

	/**
	 * One bound: index 0 (A) when the device position is at most variantValue, otherwise 1.
	 */
	override fun getVariants() = doubleArrayOf(variantValue)


	/**
	 * If isA(this) == false one must refrain from initiating this feature
	 */
	fun isA() = AbTestManager.isA(this)

}
