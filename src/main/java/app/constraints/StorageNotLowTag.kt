package app.constraints

import androidx.work.Logger

object StorageNotLowTag {
    /**
     * Log tag for the storage-not-low tracker, built with the shared prefix.
     */
    val TAG: String = Logger.tagWithPrefix("StorageNotLowTracker")
}
