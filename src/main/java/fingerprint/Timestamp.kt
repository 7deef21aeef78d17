/*
 * Pairs two timestamp strings; generated equality and hashing use both.
 */
package fingerprint

data class Timestamp(
    val global: String,
    val subscription: String,
)
