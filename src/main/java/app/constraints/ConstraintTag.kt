/*
 * Supplies the WorkManager-prefixed log tag shared by constraint trackers in general.
 */
package app.constraints

import androidx.work.Logger

object ConstraintTag {
    val TAG: String = Logger.tagWithPrefix("ConstraintTracker")
}
