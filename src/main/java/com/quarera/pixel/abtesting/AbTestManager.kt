/*
 * Keeps each device's A/B and A/B/C test assignments in shared preferences. An assignment comes
 * from hashing the deviceId plus the test key to a position in [0..1] and comparing it against the
 * test's cumulative variant probabilities. isA and getValue read the stored assignment first and
 * only compute, store and track it when none exists, so later calls return the same answer; the
 * WithoutCompute readers never write. A server-supplied feature map is held in mABFeatures,
 * fetched by updateABFeatures, persisted by setABFeaturesMap and reloaded from that file by the
 * init block. The debug-only methods force or remove stored values.
 */
package com.quarera.pixel.abtesting

import android.text.format.DateUtils
import com.quarera.common.tool.ToolException
import com.quarera.pixel.Quarera
import com.quarera.pixel.PixelSTR
import com.quarera.pixel.tools.Config
import com.quarera.pixel.tools.DeviceManager
import com.quarera.pixel.tools.RPC
import com.quarera.pixel.tools.SharedPreferencesManager
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.androidannotations.api.BackgroundExecutor
import timber.log.Timber
import org.apache.commons.io.IOUtils

object AbTestManager {

	/**
	 * Name of the file in the app's internal files directory; setABFeaturesMap writes to this name
	 * plus ".tmp" first and then renames it.
	 */
	private var mABFeaturesFileName = "abfeatures"
	/**
	 * Stays null until the init load finishes or setABFeaturesMap assigns it, and both of those
	 * can run on background threads.
	 */
	private var mABFeatures : Map<String, Double>? = null

	/**
	 * Runs when the object is first used, but the load is asynchronous, so mABFeatures can still
	 * be null right after that first access.
	 */
	init {
		BackgroundExecutor.execute(Runnable {
			// load ab features from file persisted
			var objectInput: ObjectInputStream? = null
			try {
				val t = System.currentTimeMillis()
				objectInput = ObjectInputStream(Quarera.appContext.openFileInput(mABFeaturesFileName))
				// If anything fails other than a missing file, the error is logged and mABFeatures
				// keeps its previous value.
				val res = objectInput.readObject() as Map<String, Double>
				Timber.d(res.size.toString() + " mABFeatures loaded in " + (System.currentTimeMillis() - t) + " ms")
				mABFeatures = res
			} catch (ex: FileNotFoundException) {
				Timber.i("no file $mABFeaturesFileName persisted")
			} catch (er: Throwable) {
				Timber.e(ToolException.stack2string(er))
			} finally {
				IOUtils.closeQuietly(objectInput)
			}
		})
	}

	internal fun refreshLocalValues() {
	}

	/**
	 * Stored long 1 means A, -1 means not A, and 0 means not assigned yet. Unassigned keys are
	 * left for isA, and an existing value is rewritten only when recomputing it with the given
	 * deviceId disagrees.
	 */
	private fun refreshLocalValue(keyAB: ABTest, deviceId : String = DeviceManager.getDeviceId()) {

		// retrieve current stored valueAB
		val valueAB = SharedPreferencesManager.getLongProperty(keyAB.key).toInt()
		if (valueAB == 0) return

		// value computed from the deviceId
		val value = computeAB(keyAB, deviceId) == 0

		val previousValue = valueAB == 1
		if (previousValue != value) {
			val newValue = if (value) { 1 } else { -1 }
			SharedPreferencesManager.setLongProperty(keyAB.key, newValue.toLong())
		}
	}

	@JvmStatic
	fun updateABFeatures() {
		// has it been at least one day
		if (SharedPreferencesManager.getLongProperty(PixelSTR.lastABFeaturesUpdate) + DateUtils.DAY_IN_MILLIS < System.currentTimeMillis()) {
			BackgroundExecutor.execute(Runnable {
				// A null response leaves both the in-memory map and the timestamp unchanged.
				val abFeatures = RPC.getRpcService().getABFeatures()
				if (abFeatures != null) setABFeaturesMap(abFeatures)
			})
		}
	}

	/**
	 * Removes the stored value, in debug only
	 */
	@JvmStatic
	fun removeValue(key: String) {
		if (Config.isDebug()) {
			SharedPreferencesManager.removeProperty(key)
		}
	}

	@JvmStatic
	fun forceValue(abKey: String, valueAB: Boolean) {

		// to test locally
		if (Config.isDebug()) SharedPreferencesManager.setLongProperty(abKey, if (valueAB) 1 else -1.toLong())
	}

	@JvmStatic
	fun forceABCValue(abcKey: String, value : ABCTest.Value) {

		// to test locally
		if (Config.isDebug()) SharedPreferencesManager.setStringProperty(abcKey, value.name)
	}

	/**
	 * Returns true if the device is in variant A, computing and storing the assignment on the first call
	 */
	fun isA(ab:ABTest, deviceId: String = DeviceManager.getDeviceId()): Boolean {

		// retrieve current stored valueAB
		var valueABInt = SharedPreferencesManager.getLongProperty(ab.key).toInt()

		// Because the result is stored, later calls find a nonzero value and skip both the
		// computation and the tracking event.
		if (valueABInt == 0) {
			val isA = computeAB(ab, deviceId) == 0

			valueABInt = if (isA) 1 else -1
			SharedPreferencesManager.setLongProperty(ab.key, valueABInt.toLong())

			// track
			com.quarera.pixel.abtesting.AbTestAnalytics.trackABTestingEvent(ab.key, isA)
		}

		return valueABInt == 1
	}

	/**
	 * Returns the ABCTest A/B/C value
	 */
	fun getValue(abcTest:ABCTest, deviceId: String = DeviceManager.getDeviceId()): ABCTest.Value {

		// retrieve current stored valueAB
		val storedValue: ABCTest.Value
		// Any string other than the three value names, including a missing one, falls through to
		// computation.
		val valueABString = SharedPreferencesManager.getStringProperty(abcTest.key)
		if (valueABString == ABCTest.Value.A.name) {
			storedValue = ABCTest.Value.A
		} else if (valueABString == ABCTest.Value.B.name) {
			storedValue = ABCTest.Value.B
		} else if (valueABString == ABCTest.Value.C.name) {
			storedValue = ABCTest.Value.C
		} else {
			val value = computeAB(abcTest, deviceId)
			// computeAB returns 0 or 1 when the position falls within the A or B share, and 2 when
			// it is past both, which maps to C.
			storedValue = when(value) {
				0 -> ABCTest.Value.A
				1 -> ABCTest.Value.B
				else -> ABCTest.Value.C
			}

			// track
			com.quarera.pixel.abtesting.AbTestAnalytics.trackABTestingEvent(abcTest.key, storedValue.name)

			SharedPreferencesManager.setStringProperty(abcTest.key, storedValue.name)
		}

		return storedValue

	}

	fun computeAB(multiTest: MultiTest, deviceId: String): Int {

		// position of the device in [0..1], derived from the deviceId and the key
		val hashKey = (deviceId + multiTest.key).hashCode()
		// Dividing by Int.MAX_VALUE scales the hash. For example, a hash of -1073741824 gives
		// 1073741824 / 2147483647 ≈ 0.5.
		val deviceAB = Math.abs(hashKey).toDouble() / Int.MAX_VALUE

		var variantSum = 0.0
		val variants = multiTest.getVariants()

		for ((index, variant) in variants.withIndex()) {
			variantSum += variant

			// Each variant's probability is added to a running bound. With ABCTest's defaults the
			// bounds are 0.333 and 0.667, so 0.5 returns 1 (B) and 0.9 falls through.
			if (deviceAB <= variantSum) {
				return index
			}
		}

		// A position past every bound selects the implicit last variant: 1 for ABTest, 2 for
		// ABCTest.
		return variants.size
	}

	@JvmStatic
	fun getABCValueWithoutCompute(abcTest:ABCTest): ABCTest.Value? {

		// retrieve current stored valueAB
		val valueABString = SharedPreferencesManager.getStringProperty(abcTest.key)
		return if (valueABString == ABCTest.Value.A.name) {
			ABCTest.Value.A
		} else if (valueABString == ABCTest.Value.B.name) {
			ABCTest.Value.B
		} else if (valueABString == ABCTest.Value.C.name) {
			ABCTest.Value.C
		} else {
			// not determined
			null
		}

	}

	/**
	 * @return null if isA has not been determined
	 */
	@JvmStatic
	fun isAWithoutCompute(ab:ABTest): Boolean? {

		// retrieve current stored valueAB
		val valueABInt = SharedPreferencesManager.getLongProperty(ab.key).toInt()
		// A stored 0, meaning never assigned, maps to null rather than false.
		return when(valueABInt) {
			-1 -> false
			1 -> true
			else -> null
		}

	}

	fun setABFeaturesMap(abFeatures : Map<String, Double>?) {
		// The new map is visible in memory at once, before the file write on the background thread
		// completes.
		mABFeatures = abFeatures
		BackgroundExecutor.execute(Runnable {

			// persist feature list
			var objectOutput: ObjectOutputStream? = null
			try {
				val abFeaturesTmp = File(Quarera.appContext.filesDir, "$mABFeaturesFileName.tmp")
				objectOutput = ObjectOutputStream(FileOutputStream(abFeaturesTmp))
				objectOutput.writeObject(abFeatures)
				val abFeaturesFile = File(Quarera.appContext.filesDir, mABFeaturesFileName)
				// Writing to the temp name first means the file that init reads is replaced only
				// after writeObject has returned.
				abFeaturesTmp.renameTo(abFeaturesFile)
				Timber.i("persisted mABFeatures file: $abFeaturesFile")
				SharedPreferencesManager.setLongProperty(PixelSTR.lastABFeaturesUpdate, System.currentTimeMillis())

				refreshLocalValues()
			} catch (er: Throwable) {
				Timber.e(ToolException.stack2string(er))
			} finally {
				IOUtils.closeQuietly(objectOutput)
			}
		}, "mABFeatures", "mABFeatures")
	}
}
