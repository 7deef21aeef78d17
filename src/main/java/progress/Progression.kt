/*
 * Current step of a running task, with an optional total count.
 */
package progress

data class Progression(val current: Int, val total: Int?)
