/*
 * Supplies the WorkManager-prefixed log tag for broadcast-receiver constraint tracking.
 */
package app.constraints

import androidx.work.Logger

object BroadcastReceiverTag {
    val TAG: String = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
}
