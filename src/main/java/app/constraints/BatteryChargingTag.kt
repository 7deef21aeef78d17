/*
 * Supplies the WorkManager-prefixed log tag used when tracking battery charging.
 */
package app.constraints

import androidx.work.Logger

object BatteryChargingTag {
    val TAG: String = Logger.tagWithPrefix("BatteryChrgTracker")
}
