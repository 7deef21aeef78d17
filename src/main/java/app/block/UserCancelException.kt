/*
 * A data-class Throwable whose message defaults to "Cancelled" when none is given.
 */
package app.block

data class UserCancelException(val msg: String = "Cancelled"): Throwable(msg)
