/*
 * Returns the parsed JSON UTF-8 media type on each call, or null if parsing throws.
 */
package brimelio.support

import mediatype.MediaTypes

object JsonMediaTypeProvider: () -> Any? {
    override fun invoke(): Any? {
        return runCatching {
            MediaTypes.parse("application/json; charset=utf-8")
        }.getOrElse {
            null
        }
    }
}
