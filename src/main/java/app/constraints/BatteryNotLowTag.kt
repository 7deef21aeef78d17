package app.constraints

import logging.Logger

object BatteryNotLowTag {
    /**
     * Log tag for the battery-not-low tracker, built with the shared prefix.
     */
    val TAG: String = Logger.tagWithPrefix("BatteryNotLowTracker")
}
