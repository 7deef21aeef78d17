/*
 * Supplies the WorkManager-prefixed log tag used when tracking the battery-not-low state.
 */
package app.constraints

import androidx.work.Logger

object BatteryNotLowTag {
    val TAG: String = Logger.tagWithPrefix("BatteryNotLowTracker")
}
