/*
 * Logger that discards every message; log has an empty body.
 */
package brimelio.support

class NoopLogger: BrimeLioLogger {
    override fun log(message: String) { }
}
