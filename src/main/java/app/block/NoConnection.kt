/*
 * A data-class Throwable whose message defaults to "No connection" when none is given.
 */
package app.block

data class NoConnection(val msg: String = "No connection"): Throwable(msg)
